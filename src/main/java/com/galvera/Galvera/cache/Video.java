/*
 * Video record model parsed from one JSON object: counters, ids, URLs, flags, the creation date,
 * nested Game and User models, and maps from quality or size keys to file paths. The constructor
 * stores the object and parse copies values into fields through the opt helpers of BaseJsonModel.
 * setLikesCount and setUserLiked change a field, write the same value back into the stored JSON so
 * getJson stays in step, and then notify listeners with the changed key. getVideoFileUrl joins
 * baseUrl with a stored file path.
 */
package com.galvera.Galvera.cache;

import com.galvera.Galvera.DateParser;
import com.galvera.Galvera.logging.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Video extends BaseJsonModel {

  /**
   * This and ThumbnailSize are matched against JSON keys after upper-casing, so "hls" or "Low"
   * both map; other keys are skipped.
   */
  public static enum VideoFileType {
    HLS, LOW, MEDIUM, HIGH,
  }

  public static enum ThumbnailSize {
    LOW, MEDIUM, HIGH,
  }

  public static enum CameraCorner {
    BOTTOM_RIGHT("BottomRight"),
    BOTTOM_LEFT("BottomLeft"),
    TOP_RIGHT("TopRight"),
    TOP_LEFT("TopLeft");

    /**
     * Exact spelling used by the "camera_corner" JSON value.
     */
    private String label;

    private CameraCorner(String label) {
      this.label = label;
    }

    /**
     * Case-sensitive; null input or an unknown label gives null.
     */
    public static CameraCorner fromLabel(String label) {
      if (label == null) {
        return null;
      }
      for (CameraCorner type : CameraCorner.values()) {
        if (label.equals(type.label)) {
          return type;
        }
      }
      return null;
    }
  }

  /**
   * These initial values hold only until parse runs, which, for a non-null json, sets every int
   * field except videoId to 0 when its key is absent, and videoId to -1.
   */
  private int sharedToCount = -1;
  private int shareCount = -1;
  public int commentCount = -1;
  private int views = -1;
  private int contentRating = -1;
  public int likesCount = -1;
  public boolean userLiked = false;
  public int videoId = -1;
  private int copiedFromUserId = -1;
  private int copiedFromVideoId = -1;
  private int copiedTo = 1;
  public int userId = -1;
  public int gameId = -1;
  private int width = -1;
  private int height = -1;
  private int duration = -1;
  public int startTime = 0;
  private String previewThumbnail = null;
  public String baseUrl = null;
  private String sessionId = null;
  private String encodingJobId = null;
  private String legend = null;
  private String tagList = null;
  private String moderationFlag = null;
  public String title = null;
  public String status = null;
  private String permalink = null;
  private String deviceType = null;
  private String microphoneUrl = null;
  private boolean notListed = false;
  private boolean hidden = false;
  /**
   * Starts true, but parse sets it from optBoolean, so an absent "camera_crop" key makes it false.
   */
  private boolean cameraCrop = true;
  private CameraCorner cameraCorner = null;
  /**
   * Keeps the JSON string even when fromLabel finds no match and cameraCorner stays null.
   */
  private String cameraCornerRaw = null;
  private Date createdAt = null;
  private String createdAtRaw = null;

  public Game game = null;
  public User user = null;

  public String videoUrl = null;

  /**
   * Enum key to a file path relative to baseUrl; empty but non-null after parse.
   */
  private HashMap<VideoFileType, String> videoFiles = null;
  public HashMap<ThumbnailSize, String> thumbnailFiles = null;
  private String cameraStatus = null;
  /**
   * Camera maps stay null unless camera_status is "finished" in any case and camera_files is
   * present.
   */
  private HashMap<VideoFileType, String> cameraFiles = null;
  private HashMap<ThumbnailSize, String> cameraThumbnailFiles = null;
  private HashMap<String, Object> metadata = null;

  public Video(JSONObject json) {
    super(json);
    parse(json);
  }

  private boolean isCameraFinished() {
    return cameraStatus != null && cameraStatus.equalsIgnoreCase("finished");
  }

  /**
   * Field, stored JSON and listeners are updated in that order, so a listener reading getJson
   * already sees the new count.
   */
  public final void setLikesCount(int count) {
    this.likesCount = count;
    try {
      this.json.put("likes_count", count);
    } catch (JSONException e) {
    }
    notifyListeners(new String[] { "likes_count" });
  }

  /**
   * Concatenates without adding a separator: baseUrl "v/12/" and a LOW entry "low.mp4" give
   * "v/12/low.mp4"; null when parse found no entry for the type.
   */
  public final String getVideoFileUrl(VideoFileType type) {
    if (this.videoFiles != null && this.videoFiles.containsKey(type)) {
      return this.baseUrl + this.videoFiles.get(type);
    } else {
      return null;
    }
  }

  public final void setUserLiked(boolean userLiked) {
    this.userLiked = userLiked;
    try {
      this.json.put("user_liked", userLiked);
    } catch (JSONException e) {
    }
    notifyListeners(new String[] { "user_liked" });
  }

  /**
   * Does nothing beyond super.parse when json is null.
   */
  @Override
  protected final void parse(JSONObject json) {
    super.parse(json);
    if (json != null) {
      this.sharedToCount = this.optInt("shared_to_count", 0);
      this.shareCount = this.optInt("share_count", 0);
      this.commentCount = this.optInt("comment_count", 0);
      this.views = this.optInt("views", 0);
      this.contentRating = this.optInt("content_rating", 0);
      this.likesCount = this.optInt("likes_count", 0);
      this.userLiked = this.optBoolean("user_liked");
      // Unlike the counters, a missing id gives -1, so an absent id is told apart from 0.
      this.videoId = this.optInt("id", -1);
      this.copiedFromUserId = this.optInt("copied_from_user_id", 0);
      this.copiedFromVideoId = this.optInt("copied_from_video_id", 0);
      this.copiedTo = this.optInt("copied_to", 0);
      this.userId = this.optInt("user_id", 0);
      this.gameId = this.optInt("game_id", 0);
      this.width = this.optInt("width", 0);
      this.height = this.optInt("height", 0);
      this.duration = this.optInt("duration", 0);

      this.previewThumbnail = this.optString("preview_thumbnail");
      this.baseUrl = this.optString("base_url");
      this.sessionId = this.optString("session_id");
      this.encodingJobId = this.optString("encoding_job_id");
      this.legend = this.optString("legend");
      this.tagList = this.optString("tag_list");
      this.moderationFlag = this.optString("moderation_flag");
      this.title = this.optString("title");
      this.status = this.optString("status");
      this.permalink = this.optString("permalink");
      this.deviceType = this.optString("device_type");
      this.notListed = this.optBoolean("not_listed");
      this.hidden = this.optBoolean("hidden");
      this.cameraCrop = this.optBoolean("camera_crop");
      this.microphoneUrl = this.optString("microphone_url");
      this.videoUrl = this.optString("video_url");
      this.startTime = this.optInt("start_time", 0);

      // cameraCorner is set only when the key exists; an unknown label still leaves it null.
      String cameraCornerInput = this.optString("camera_corner");
      this.cameraCornerRaw = cameraCornerInput;
      if (cameraCornerInput != null) {
        this.cameraCorner = CameraCorner.fromLabel(cameraCornerInput);
      }
      // createdAt stays null when the key is absent; otherwise DateParser converts the text.
      String createdAtInput = this.optString("created_at");
      this.createdAtRaw = createdAtInput;
      if (createdAtInput != null) {
        this.createdAt = DateParser.parseDate(createdAtInput);
      }

      // Game and User are always constructed, with null passed when the key is missing, so both
      // fields are non-null after parse.
      this.game = new Game(this.optJsonObject("game"));
      this.user = new User(this.optJsonObject("user"));

      JSONObject fetchedVideoFiles = this.optJsonObject("video_files");
      // An absent object gives an empty iterator, so the loop does nothing and videoFiles ends up
      // empty instead of null.
      Iterator<String> jsonKeys = fetchedVideoFiles != null ? fetchedVideoFiles.keys()
          : new JSONObject().keys();
      this.videoFiles = new HashMap<VideoFileType, String>();
      while (jsonKeys.hasNext()) {
        String key = jsonKeys.next();
        VideoFileType type = null;
        try {
          // valueOf throws for keys outside the enum, for example "source"; the catch leaves type
          // null so that entry is skipped, while "medium" becomes MEDIUM.
          type = VideoFileType.valueOf(key.toUpperCase());
        } catch (IllegalArgumentException e) {
        }
        if (type != null) {
          try {
            this.videoFiles.put(type, fetchedVideoFiles.getString(key));
          } catch (Exception e) {
            Logger.error("Couldn't get data for type: " + type);
          }
        }
      }

      // Same conversion as video_files, keyed by ThumbnailSize; thumbnailFiles is always non-null
      // after parse.
      JSONObject fetchedThumbnailFiles = this.optJsonObject("thumbnail_files");
      jsonKeys = fetchedThumbnailFiles != null ? fetchedThumbnailFiles.keys()
          : new JSONObject().keys();
      this.thumbnailFiles = new HashMap<ThumbnailSize, String>();
      while (jsonKeys.hasNext()) {
        String key = jsonKeys.next();
        ThumbnailSize size = null;
        try {
          size = ThumbnailSize.valueOf(key.toUpperCase());
        } catch (IllegalArgumentException e) {
        }
        if (size != null) {
          try {
            this.thumbnailFiles.put(size, fetchedThumbnailFiles.getString(key));
          } catch (Exception e) {
            Logger.error("Couldn't get data for type: " + size);
          }
        }
      }

      this.cameraStatus = this.optString("camera_status");

      JSONObject fetchedCameraFiles = this.optJsonObject("camera_files");
      // Camera thumbnails are read only inside this branch, so they too need a finished camera
      // status.
      if (isCameraFinished() && fetchedCameraFiles != null) {
        jsonKeys = fetchedCameraFiles.keys();
        this.cameraFiles = new HashMap<VideoFileType, String>();
        while (jsonKeys.hasNext()) {
          String key = jsonKeys.next();
          VideoFileType type = null;
          try {
            type = VideoFileType.valueOf(key.toUpperCase());
          } catch (IllegalArgumentException e) {
          }
          if (type != null) {
            try {
              this.cameraFiles.put(type, fetchedCameraFiles.getString(key));
            } catch (Exception e) {
              Logger.error("Couldn't get data for type: " + type);
            }
          }
        }
        JSONObject fetchedCameraThumbnailFiles = this.optJsonObject("camera_thumbnail_files");
        if (fetchedCameraThumbnailFiles != null) {
          jsonKeys = fetchedCameraThumbnailFiles.keys();
          this.cameraThumbnailFiles = new HashMap<ThumbnailSize, String>();
          while (jsonKeys.hasNext()) {
            String key = jsonKeys.next();
            ThumbnailSize size = null;
            try {
              size = ThumbnailSize.valueOf(key.toUpperCase());
            } catch (IllegalArgumentException e) {
            }
            if (size != null) {
              try {
                this.cameraThumbnailFiles.put(size, fetchedCameraThumbnailFiles.getString(key));
              } catch (Exception e) {
                Logger.error("Couldn't get data for type: " + size);
              }
            }
          }
        }
      }

      // Values are copied as org.json returns them, so nested objects, arrays and JSONObject.NULL
      // keep their JSON types.
      JSONObject fetchedMetadata = this.optJsonObject("metadata");
      if (fetchedMetadata != null) {
        jsonKeys = fetchedMetadata.keys();
        this.metadata = new HashMap<String, Object>();
        while (jsonKeys.hasNext()) {
          String key = jsonKeys.next();
          try {
            this.metadata.put(key, fetchedMetadata.get(key));
          } catch (Exception e) {
            Logger.error("Couldn't get data for key: " + key);
          }
        }
      }
    }
  }
}
