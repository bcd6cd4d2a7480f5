/*
 * Checks that Video reads its JSON into fields and keeps defaults for missing or bad values. It
 * also checks that setters write back into the JSON and tell listeners. Private fields are read
 * through reflection because they have no accessors.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

  /**
   * One fixture sets every key. The mixed-case values ("High", "TopLeft") and the unknown "other"
   * file type test how names map to enums.
   */
  static final String VIDEO_JSON = "{\"kind\":\"video\",\"id\":7,\"likes_count\":3,\"comment_count\":2,"
      + "\"user_liked\":true,\"title\":\"Run\",\"hidden\":true,\"base_url\":\"http://cdn/\","
      + "\"camera_corner\":\"TopLeft\",\"created_at\":\"2018-09-12T18:00:00+02:00\","
      + "\"game\":{\"kind\":\"game\"},\"user\":{\"kind\":\"user\"},"
      + "\"video_files\":{\"hls\":\"v.m3u8\",\"High\":\"v.mp4\",\"other\":\"x\"},"
      + "\"thumbnail_files\":{\"low\":\"t.jpg\"},\"camera_status\":\"Finished\","
      + "\"camera_files\":{\"low\":\"c.mp4\"},\"camera_thumbnail_files\":{\"medium\":\"ct.jpg\"},"
      + "\"metadata\":{\"level\":4}}";

  private static Object field(Video video, String name) {
    return ReflectionHelpers.getField(video, name);
  }

  @Test
  public void parsesVideoJson() throws Exception {
    Video video = new Video(new JSONObject(VIDEO_JSON));

    assertEquals("video", video.kind);
    assertEquals(7, video.videoId);
    assertEquals(3, video.likesCount);
    assertEquals(2, video.commentCount);
    // The JSON has no user_id, and userId stays 0, while a missing id gives -1.
    assertEquals(0, video.userId);
    assertTrue(video.userLiked);
    assertEquals("Run", video.title);
    assertEquals(true, field(video, "hidden"));
    assertEquals(Video.CameraCorner.TOP_LEFT, field(video, "cameraCorner"));
    // The +02:00 offset is taken out, so 18:00 there becomes the 16:00 UTC instant, 1536768000000
    // ms.
    assertEquals(new Date(1536768000000L), field(video, "createdAt"));
    // Nested "game" and "user" objects become their own models, each reading its own kind.
    assertEquals("game", video.game.kind);
    assertEquals("user", video.user.kind);
    // base_url is joined directly to the file name, with no separator added; the "/" comes from
    // base_url itself.
    assertEquals("http://cdn/v.m3u8", video.getVideoFileUrl(Video.VideoFileType.HLS));
    assertEquals("http://cdn/v.mp4", video.getVideoFileUrl(Video.VideoFileType.HIGH));
    // "other" matches no type and is dropped, and no "low" entry was given, so LOW has no URL.
    assertNull(video.getVideoFileUrl(Video.VideoFileType.LOW));
    // Thumbnail entries keep the bare file name, not joined to base_url.
    assertEquals("t.jpg", video.thumbnailFiles.get(Video.ThumbnailSize.LOW));
    assertEquals("c.mp4", ((Map<?, ?>) field(video, "cameraFiles")).get(Video.VideoFileType.LOW));
    assertEquals("ct.jpg",
        ((Map<?, ?>) field(video, "cameraThumbnailFiles")).get(Video.ThumbnailSize.MEDIUM));
    // Metadata values keep their JSON types; level stays the Integer 4.
    assertEquals(4, ((Map<?, ?>) field(video, "metadata")).get("level"));
  }

  @Test
  public void missingOrUnknownValuesKeepTheirDefaults() throws Exception {
    JSONObject json = new JSONObject(VIDEO_JSON);
    json.remove("id");
    json.remove("game");
    // Wrong case stops the enum from matching, but the raw text is still kept.
    json.put("camera_corner", "topleft");
    json.put("created_at", "12 Sep 2018");
    json.put("camera_status", "encoding");
    // A non-numeric count falls back to 0.
    json.put("likes_count", "many");
    json.remove("video_files");
    json.remove("thumbnail_files");
    Video video = new Video(json);

    // A missing id gives -1.
    assertEquals(-1, video.videoId);
    assertEquals(0, video.likesCount);
    // A missing "game" still gives a Game object, with null kind, so callers never get a null
    // game.
    assertNull(video.game.kind);
    assertNull(field(video, "cameraCorner"));
    assertEquals("topleft", field(video, "cameraCornerRaw"));
    assertNull(field(video, "createdAt"));
    // camera_status is not "Finished" here, so the camera file maps stay null even though their
    // keys are present.
    assertNull(field(video, "cameraFiles"));
    assertNull(field(video, "cameraThumbnailFiles"));
    assertNull(video.getVideoFileUrl(Video.VideoFileType.HLS));
    // Missing thumbnail_files gives an empty map, but missing video_files gives no URL.
    assertTrue(video.thumbnailFiles.isEmpty());
  }

  @Test
  public void settersWriteJsonAndTellListeners() throws Exception {
    Video video = new Video(new JSONObject(VIDEO_JSON));
    final ArrayList<String> told = new ArrayList<String>();
    ModelListener listener = new ModelListener() {
      @Override
      public void onModelChanged(BaseJsonModel model, String[] keys) {
        told.addAll(java.util.Arrays.asList(keys));
      }
    };
    ModelListener removed = new ModelListener() {
      @Override
      public void onModelChanged(BaseJsonModel model, String[] keys) {
        told.add("removed listener told");
      }
    };
    video.addListener(listener);
    video.addListener(removed);
    // If the removed listener were told, its marker would appear in told and break the final
    // check.
    video.removeListener(removed);

    video.setLikesCount(4);
    video.setUserLiked(false);
    // Reloading from getJson proves the setters changed the JSON, not just the fields.
    Video reloaded = new Video(video.getJson());
    assertEquals(4, reloaded.likesCount);
    assertFalse(reloaded.userLiked);

    video.setUserLiked(true);
    assertTrue(new Video(video.getJson()).userLiked);
    // Each setter call notifies once with one key, even for a repeated key, so the order of the
    // keys is checked as well.
    assertArrayEquals(new String[] { "likes_count", "user_liked", "user_liked" }, told.toArray());
  }
}
