/*
 * Exercises the FileUtils file helpers inside a JUnit temporary folder. It covers making
 * directories, writing and reading text and bytes, size, timestamp, rename and delete. It also
 * checks the marker value each helper gives for a missing file, and the stale-file cleanup around
 * an age of 432000000 ms.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void writesReadsAndDeletesFiles() throws Exception {
    String dir = folder.getRoot() + "/a/b";
    // makeDirs creates missing parents (both a and b) and gives true only when it created
    // something. A second call on the same path gives false.
    assertTrue(FileUtils.makeDirs(dir));
    assertFalse(FileUtils.makeDirs(dir));
    String path = dir + "/f.txt";
    // "a\r\nb" is four bytes: a, CR, LF, b.
    assertTrue(FileUtils.writeFile(path, "a\r\nb"));
    assertTrue(FileUtils.exists(path));
    // With true, the text is read line by line and "\n" follows every line, including the last, so
    // CRLF becomes "a\nb\n".
    assertEquals("a\nb\n", FileUtils.readFile(path, true));
    // With false, the lines are joined with nothing, giving "ab".
    assertEquals("ab", FileUtils.readFile(path, false));
    // readBytes gives the raw bytes, so the CR survives here, unlike in readFile.
    assertArrayEquals("a\r\nb".getBytes(), FileUtils.readBytes(path));
    assertEquals(4, FileUtils.getFileSize(path));
    // getLastModified wraps File.lastModified in a Date.
    assertEquals(new Date(new File(path).lastModified()), FileUtils.getLastModified(path));

    // The caller owns the returned stream and must close it before reading the file back.
    FileOutputStream out = FileUtils.openOutputStream(dir + "/g.bin");
    out.write(new byte[] { 1, 2 });
    out.close();
    assertArrayEquals(new byte[] { 1, 2 }, FileUtils.readBytes(dir + "/g.bin"));

    // A successful rename leaves nothing at the source path.
    assertTrue(FileUtils.renameFile(path, dir + "/h.txt"));
    assertFalse(FileUtils.exists(path));
    FileUtils.deletePath(dir + "/h.txt");
    assertFalse(FileUtils.exists(dir + "/h.txt"));

    // deleteRecursive removes a non-empty tree, a with b inside it.
    FileUtils.deleteRecursive(folder.getRoot() + "/a");
    assertFalse(FileUtils.exists(folder.getRoot() + "/a"));
  }

  @Test
  public void missingFilesGiveTheirMarkers() {
    // Each helper has its own answer for a missing file: null text, an empty byte array (not
    // null), size -1 and a Date at epoch 0.
    String path = folder.getRoot() + "/missing";
    assertFalse(FileUtils.exists(path));
    assertNull(FileUtils.readFile(path, true));
    // A directory also gives null text.
    assertNull(FileUtils.readFile(folder.getRoot().getPath(), true));
    assertEquals(0, FileUtils.readBytes(path).length);
    assertEquals(-1, FileUtils.getFileSize(path));
    assertEquals(new Date(0), FileUtils.getLastModified(path));
    // writeFile does not create missing parent folders; it gives false instead.
    assertFalse(FileUtils.writeFile(folder.getRoot() + "/no/dir/f", "x"));
  }

  @Test
  public void renameRefusesAnExistingTarget() throws Exception {
    String source = folder.getRoot() + "/s";
    String target = folder.getRoot() + "/t";
    FileUtils.writeFile(source, "s");
    FileUtils.writeFile(target, "t");
    try {
      // Renaming onto an existing file throws IOException instead of overwriting it, and the
      // target keeps "t".
      FileUtils.renameFile(source, target);
      fail();
    } catch (IOException expected) {
    }
    assertEquals("t", FileUtils.readFile(target, false));
  }

  @Test
  public void deletesOnlyStaleFiles() throws Exception {
    File stale = folder.newFile("stale");
    File fresh = folder.newFile("fresh");
    // The two files sit one minute either side of 432000000 ms old, so only the older one is past
    // the cutoff.
    stale.setLastModified(System.currentTimeMillis() - 432000000L - 60000L);
    fresh.setLastModified(System.currentTimeMillis() - 432000000L + 60000L);
    FileUtils.deleteIfStale(stale.getPath());
    FileUtils.deleteIfStale(fresh.getPath());
    assertFalse(stale.exists());
    assertTrue(fresh.exists());
  }
}
