/*
 * Drives the library end to end under Robolectric, the way a host app would. It hands in an
 * Activity and native values, signs the package, and loads a video and a menu item from the JSON
 * files named by system properties. It then changes the video through its setters and prints the
 * results, saves its JSON to the data folder, and prints the cache folders, theme colours and
 * package checks. The setup must come first, because the cache paths and signature results come
 * from the held Activity, the bridge values and the package's certificate.
 */
package com.galvera.Galvera.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.galvera.Galvera.cache.BaseJsonModel;
import com.galvera.Galvera.cache.FileUtils;
import com.galvera.Galvera.cache.MenuItem;
import com.galvera.Galvera.cache.ModelListener;
import com.galvera.Galvera.cache.PackageUtils;
import com.galvera.Galvera.cache.ThemeColors;
import com.galvera.Galvera.cache.Video;
import com.galvera.Galvera.communication.ActivityHolder;
import com.galvera.Galvera.communication.GalveraNativeBridge;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Uses the library as an app does, on the JSON files named by -Dvideo and -Dmenu. Run it with
 * mvn -q test -Dtest=GalveraExample -Dvideo=video.json -Dmenu=menu.json
 */
@RunWith(RobolectricTestRunner.class)
public class GalveraExample {

  @Test
  public void run() throws Exception {
    // What the app hands in: its Activity and the native side's values.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Until this is set, FileUtils cannot build paths from the app's files dir.
    ActivityHolder.setActivity(activity);
    GalveraNativeBridge.setString("package_name", activity.getPackageName());
    // The driver folder ends in this value.
    GalveraNativeBridge.setString("ndkArch", "arm64-v8a");
    // A real device's package has a signing certificate; Robolectric's gets one here.
    InputStream in = getClass().getResourceAsStream("/certs/release.der");
    // This gives the package the release certificate, so the signature check printed at the end
    // reports release signed.
    shadowOf(activity.getPackageManager())
        .getInternalMutablePackageInfo(activity.getPackageName())
        .signatures = new Signature[] { new Signature(in.readAllBytes()) };
    in.close();

    // readFile gives null for a missing file, so a wrong -Dvideo path makes the run fail before
    // any output.
    Video video = new Video(new JSONObject(FileUtils.readFile(System.getProperty("video"), true)));
    MenuItem menuItem =
        new MenuItem(new JSONObject(FileUtils.readFile(System.getProperty("menu"), true)));
    // The listener is added before the setters, so each setter prints one "changed:" line, first
    // for likes_count and then for user_liked.
    video.addListener(new ModelListener() {
      @Override
      public void onModelChanged(BaseJsonModel model, String[] keys) {
        System.out.println("changed: " + Arrays.toString(keys));
      }
    });
    // likesCount is read before the call, so the saved count is one higher than the file's.
    video.setLikesCount(video.likesCount + 1);
    video.setUserLiked(true);

    System.out.println("title: " + video.title);
    System.out.println("likes: " + video.likesCount + ", liked: " + video.userLiked);
    // Video keeps its parsed date in a field without an accessor.
    System.out.println("created: " + ReflectionHelpers.getField(video, "createdAt"));
    // Every file type is printed, and types with no file print null.
    for (Video.VideoFileType type : Video.VideoFileType.values()) {
      System.out.println(type + " file: " + video.getVideoFileUrl(type));
    }
    System.out.println("thumbnails: " + video.thumbnailFiles);
    System.out.println("menu item: " + menuItem.text + ", badge: " + menuItem.badge);

    // getDataPath creates the galvera folder under files dir if needed, so the write has a parent.
    String saved = FileUtils.getDataPath() + "/video.json";
    // The true or false result of the write is not checked here.
    FileUtils.writeFile(saved, video.getJson().toString());
    System.out.println("saved: " + saved);
    // The cache path is worked out once per process and then reused.
    System.out.println("cache: " + FileUtils.getCachePath());
    System.out.println("images: " + FileUtils.getImagesPath());
    System.out.println("prefetch: " + FileUtils.getPrefetchPath());
    System.out.println("driver: " + FileUtils.getDriverPath());
    // Keys print with a leading "@", as ThemeColorsTest shows.
    System.out.println("colours: " + ThemeColors.toJson(ThemeColors.getColors()));
    System.out.println("package: " + PackageUtils.getPackageName(activity));
    System.out.println("signature: " + PackageUtils.getSignatureHash(activity)
        + ", release signed: " + PackageUtils.isReleaseSigned(activity));
  }
}
