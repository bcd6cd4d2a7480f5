/*
 * Static helpers that wrap java.io.File by path string for reading, writing, deleting and
 * renaming, plus getters that resolve the app's cache folders. Folder getters build paths from the
 * current activity in ActivityHolder (internal files dir, external cache dir), from the external
 * storage root, or from values the native bridge reports. Each folder getter passes its path
 * through ensureCacheDir, which creates the folder and a .nomedia marker. Static state is shared:
 * cacheRoot memoizes getCachePath, and cacheReady records that the prefetch folder exists and is
 * what isPrefetchReady reports. Errors are swallowed, so readers return null or empty data and
 * writers return false.
 */
package com.galvera.Galvera.cache;

import android.app.Activity;
import android.os.Environment;

import com.galvera.Galvera.communication.ActivityHolder;
import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.config.BuildFlags;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public  final class FileUtils {

    /**
     * Name of the subfolder appended to the app's internal files directory.
     */
    private static String appDirName = "galvera";
    private static boolean pathResolved = false;
    /**
     * Set only by getPrefetchPath once the prefetch folder exists as a directory.
     */
    private static boolean cacheReady = false;

    /**
     * Memo for getCachePath; stays null until its first call.
     */
    private static String cacheRoot = null;

    public static boolean isPrefetchReady() {
        return cacheReady;
    }

    public static File toFile(String localPath) {
        return new File(localPath);
    }

    public static boolean exists(String localPath) {
        boolean ret = false;
        File file = toFile(localPath);
        if (file.exists()) {
            ret = true;
        }
        return ret;
    }

    /**
     * @param localPath The local path of the asset.
     * @param preserveLineBreaks Boolean value whether new lines should be kept in the final
     *                           String.
     * @return Returns null if failed.
     */
    public static String readFile(String localPath, boolean preserveLineBreaks) {

        // readLine strips each terminator, so with preserveLineBreaks every line, the last
        // included, ends in '\n': a file "a\r\nb" reads back as "a\nb\n", and without it as "ab".
        // A missing or unreadable file, or a read error, gives null.
        File file = toFile(localPath);
        String readData = null;

        if (file.exists() && file.canRead()) {
            BufferedReader input = null;
            StringBuilder builder = new StringBuilder();
            try {
                input = new BufferedReader(new FileReader(file));
                String line = null;

                while ((line = input.readLine()) != null) {
                    builder.append(line);
                    if (preserveLineBreaks) {
                        builder.append('\n');
                    }
                }
                readData = builder.toString();
            } catch (Exception e) {
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return readData;
    }

    /**
     * Replaces any existing content, encoding with the platform default charset; returns false on
     * any failure, including null content.
     */
    public static boolean writeFile(String localPath, String content) {

        File file = toFile(localPath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
            outputStream.flush();
            return true;
        } catch (Exception e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Deletes a file at localPath.
     */
    public static void deletePath(String localPath) {
        // File.delete removes only a file or an empty directory; deleteRecursive handles a whole
        // tree.
        File file = toFile(localPath);
        deleteIfExists(file);

    }

    /**
     * Reads in 4096-byte chunks. The buffer exists before the file is opened, so a missing file or
     * read error returns the bytes gathered so far, an empty array for a missing file.
     */
    public static byte[] readBytes(String localPath) {

        File file = toFile(localPath);
        ByteArrayOutputStream buffer = null;
        InputStream inputStream = null;
        try {
            byte[] tempBuffer = new byte[4096];
            int bytesReadCount = 0;
            buffer = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);
            while ((bytesReadCount = inputStream.read(tempBuffer)) != -1) {
                buffer.write(tempBuffer, 0, bytesReadCount);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer.toByteArray();
    }

    /**
     * The caller owns the returned stream and must close it; null when the file cannot be opened.
     */
    public static FileOutputStream openOutputStream(String localPath) {
        File file = new File(localPath);
        try {
            return new FileOutputStream(file);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gives "<internal files dir>/galvera/prefetch"; the folder is not created here.
     */
    private static String getPrefetchBase() {
        return getFilesDirPath() + "/prefetch";
    }

    /**
     * Needs an activity from ActivityHolder to find the app's internal files directory.
     */
    private static String getFilesDirPath() {
        Activity activity = ActivityHolder.getActivity();
        String absoluteFilesDir = null;
        if (activity != null && activity.getApplicationContext() != null && activity.getApplicationContext().getFilesDir() != null) {
            absoluteFilesDir = activity.getApplicationContext().getFilesDir().getPath();
        }
        if (!pathResolved && absoluteFilesDir != null) {
            pathResolved = true;
        }
        return absoluteFilesDir + "/" + appDirName;
    }

    public static String getDataPath() {
        return ensureCacheDir(getFilesDirPath());
    }

    /**
     * Lives under the app's external cache directory, taken from the current activity.
     */
    public static String getSessionsPath() {
        String extCache = null;
        Activity activity = ActivityHolder.getActivity();
        if (activity != null && activity.getApplicationContext() != null && activity.getApplicationContext().getExternalCacheDir() != null) {
            extCache = activity.getApplicationContext().getExternalCacheDir().getPath();
        }
        return ensureCacheDir(extCache + "/sessions");
    }

    public static void deleteRecursive(String localPath) {
        File file = toFile(localPath);
        deleteTree(file);
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Depth first: children go before their directory, so it is empty when File.delete runs on it;
     * a plain file passed in is simply deleted.
     */
    public static void deleteTree(File file) {
        if (file.exists() && file.isDirectory()) {
            File[] sub = file.listFiles();
            for (File s : sub) {
                if (s.isDirectory()) {
                    deleteTree(s);
                } else {
                    deleteIfExists(s);
                }
            }
        }

        file.delete();
    }

    /**
     * Deletes the file if it was last modified more than five days (432000000 ms) ago.
     *
     * @param localPath The full path of the file object to delete.
     */
    public static void deleteIfStale(String localPath) {
        File original = toFile(localPath);
        // Cutoff is now minus five days; a file last touched six days ago falls below it and is
        // removed, one touched four days ago is kept.
        long staleTimestamp = System.currentTimeMillis() - 432000000;
        if (original.exists()) {
            if (original.lastModified() < staleTimestamp) {
                deleteIfExists(original);
            }
        }
    }

    /**
     * Returns true only when this call created the folder; an existing path gives false, so
     * callers check isDirectory when they need the folder to exist.
     */
    public static boolean makeDirs(String localPath) {
        boolean ret = false;
        File file = toFile(localPath);
        if (!file.exists()) {
            ret = file.mkdirs();
        }
        return ret;
    }

    /**
     * Refuses to overwrite: an existing target throws, otherwise the result is that of
     * File.renameTo.
     */
    public static boolean renameFile(String localPath, String newPath) throws IOException {
        boolean ret = false;
        File source = new File(localPath);
        File target = new File(newPath);

        if (target.exists()) {
            throw new IOException("file exists");
        } else {
            ret = source.renameTo(target);
        }
        return ret;
    }

    /**
     * Returns the external cache path of the current package, resolved once.
     */
    public static String getCachePath() {
        // Resolved once per process and then cached, so later calls ignore a changed activity or
        // package. Package "com.example.game" gives "<external
        // storage>/.GalveraCache/com.example.game".
        if (cacheRoot == null) {
            Activity activity = ActivityHolder.getActivity();
            String packagePath;
            if (activity != null) {
                packagePath = "/" + activity.getComponentName().getPackageName();
            } else {
                // With no activity the package name comes from the native bridge, empty when it
                // has none.
                String packageName = GalveraNativeBridge.getString("package_name", "");
                if (packageName.length() <= 0) {
                    packagePath = "";
                } else {
                    packagePath = "/" + packageName;
                }
            }
            // The Galvera app build, and any case with no known package name, share the fixed
            // "/com.galvera.everyplayapp" folder.
            String appPath = BuildFlags.isGalveraApp() || packagePath == null || packagePath.length() == 0
                    ? "/com.galvera.everyplayapp" : packagePath;
            cacheRoot = getExternalCachePath() + appPath;
            // Creates the folder and its .nomedia marker once, when the root is first resolved.
            ensureCacheDir(cacheRoot);
        }
        return cacheRoot;
    }

    /**
     * Get the sdcard cache path for the player
     */
    public static String getExternalCachePath() {
        // Creates the hidden ".GalveraCache" folder and its .nomedia marker on every call.
        String externalCachePath = Environment.getExternalStorageDirectory().toString();
        externalCachePath = ensureCacheDir(externalCachePath + "/.GalveraCache");
        return externalCachePath;
    }

    /**
     * Make sure .nomedia file is created to ensure the android system does not see the cache
     * files as media to be picked into ie. photo galleries as results.
     */
    private static String ensureCacheDir(String localPath) {
        // Failures of mkdirs or the marker write are ignored; the path is returned unchanged so
        // getters can return it directly, and an existing .nomedia is left as is.
        FileUtils.makeDirs(localPath);
        File noMediaFileHandle = toFile(localPath + "/.nomedia");
        if (!noMediaFileHandle.exists()) {
            FileUtils.writeFile(localPath + "/.nomedia", "");
        }
        return localPath;
    }

    /**
     * Get the images cache path for the player
     */
    public static String getImagesPath() {
        // Gives "<external storage>/.GalveraCache/images".
        String cachePath = getExternalCachePath() + "/images";
        return ensureCacheDir(cachePath);
    }

    public static String getPrefetchPath() {

        // Latches: once true it is never reset, while false each call retries, and an already
        // existing directory counts as ready since makeDirs then returns false.
        if (cacheReady == false) {
            cacheReady = makeDirs(getPrefetchBase()) || toFile(getPrefetchBase()).isDirectory();
        }

        return ensureCacheDir(getPrefetchBase());
    }

    public static String getDriverPath() {
        // One subfolder per native ABI reported by the bridge, for example
        // ".GalveraCache/driver/unknown" when none is set.
        String cachePath = getExternalCachePath() +
                "/driver/" + GalveraNativeBridge.getString("ndkArch",
                "unknown");
        return ensureCacheDir(cachePath);
    }

    public static String getAnalyticsPath() {
        // Sits beside prefetch under "<internal files dir>/galvera".
        return ensureCacheDir(FileUtils.getFilesDirPath() + "/analytics");
    }

    /**
     * Gives -1 for a missing file, else its length in bytes.
     */
    public static long getFileSize(String fileName) {

        File file = toFile(fileName);
        long fileSize = -1;
        if (file.exists()) {
            fileSize = file.length();
        }
        return fileSize;
    }


    /**
     * File.lastModified is 0 for a missing file, so this then returns Date(0), the epoch.
     */
    static public Date getLastModified(String filePath) {
        File file = new File(filePath);
        return new Date(file.lastModified());
    }

}
