/*
 * Checks under Robolectric where FileUtils places each cache folder. Data, analytics and prefetch
 * go under the app's files dir, sessions under the external cache dir, and images, driver and the
 * per-package cache under a hidden folder on external storage. The per-package folder takes its
 * name from the held Activity, then the bridge's "package_name", then a fixed name. That choice is
 * kept in a static field, which resolveCachePath clears. tearDown resets the static holders so
 * tests can run in either order.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.galvera.Galvera.communication.ActivityHolder;
import com.galvera.Galvera.communication.GalveraNativeBridge;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CachePathsTest {

  /**
   * Checking for .nomedia proves the getter created the folder as well as naming it.
   */
  private static void assertCacheDir(String expected, String path) {
    assertEquals(expected, path);
    assertTrue(new File(path, ".nomedia").isFile());
  }

  /** getCachePath resolves once per process: forget it so that each case resolves anew. */
  private static String resolveCachePath() {
    // Without clearing "cacheRoot" by reflection, a path resolved in an earlier test would be
    // returned again, because the static survives across tests in one process.
    ReflectionHelpers.setStaticField(FileUtils.class, "cacheRoot", null);
    return FileUtils.getCachePath();
  }

  @After
  public void tearDown() {
    // The empty package name and "unknown" arch are the values the fallback test expects when
    // nothing useful is handed in.
    ActivityHolder.setActivity(null);
    GalveraNativeBridge.setString("package_name", "");
    GalveraNativeBridge.setString("ndkArch", "unknown");
  }

  @Test
  public void makesEachCacheFolder() {
    // A set-up Robolectric Activity supplies the files dir, external cache dir and package name
    // that the paths are built from.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ActivityHolder.setActivity(activity);
    GalveraNativeBridge.setString("ndkArch", "arm64-v8a");
    String files = activity.getApplicationContext().getFilesDir().getPath();
    String external = Environment.getExternalStorageDirectory() + "/.GalveraCache";

    assertCacheDir(files + "/galvera", FileUtils.getDataPath());
    assertCacheDir(files + "/galvera/analytics", FileUtils.getAnalyticsPath());
    assertCacheDir(files + "/galvera/prefetch", FileUtils.getPrefetchPath());
    // Once getPrefetchPath has made the folder, prefetch counts as ready.
    assertTrue(FileUtils.isPrefetchReady());
    // Clearing the "cacheReady" flag and asking again shows that readiness comes back from a
    // folder that already exists, not only from creating it.
    ReflectionHelpers.setStaticField(FileUtils.class, "cacheReady", false);
    FileUtils.getPrefetchPath();
    assertTrue("a prefetch folder from an earlier run is ready", FileUtils.isPrefetchReady());
    assertCacheDir(activity.getApplicationContext().getExternalCacheDir() + "/sessions",
        FileUtils.getSessionsPath());
    assertCacheDir(external, FileUtils.getExternalCachePath());
    assertCacheDir(external + "/images", FileUtils.getImagesPath());
    assertCacheDir(external + "/driver/arm64-v8a", FileUtils.getDriverPath());
    // With an Activity held, its package name wins over any bridge value.
    assertCacheDir(external + "/" + activity.getPackageName(), resolveCachePath());
  }

  @Test
  public void cachePathFallsBackToBridgeThenFixedFolder() {
    String external = Environment.getExternalStorageDirectory() + "/.GalveraCache";
    // No Activity is held here, so the bridge's "package_name" names the folder.
    GalveraNativeBridge.setString("package_name", "com.example.game");
    assertCacheDir(external + "/com.example.game", resolveCachePath());

    // An empty package name counts as absent and drops through to the fixed folder name.
    GalveraNativeBridge.setString("package_name", "");
    assertCacheDir(external + "/com.galvera.everyplayapp", resolveCachePath());
    // With no arch handed in by this test, the driver folder ends in "unknown".
    assertCacheDir(external + "/driver/unknown", FileUtils.getDriverPath());
  }
}
