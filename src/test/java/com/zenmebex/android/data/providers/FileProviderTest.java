/*
 * Checks FileProvider's picture files. A new file is empty, with a generated .jpg name. Moving an
 * existing file into Pictures keeps its extension and bytes and removes the source. URIs map back
 * to files. A missing source, or a deleted file, throws FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
  final Context context = RuntimeEnvironment.getApplication();

  // One test: the support FileProvider keeps its roots across tests, and each test has new directories.
  @Test
  public void makesAndMovesPictureFilesFindsThemByUriAndThrowsForMissingOnes() throws Exception {
    // On a device Pictures lies inside external storage; Robolectric keeps them apart.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    // Making Pictures' parent the storage root puts Pictures inside external storage, as the
    // provider expects.
    ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());

    Uri made = FileProvider.getUriForImageFile(context);
    File madeFile = FileProvider.getImageFileForUri(made);
    // Expected name: GD_, eight digits, underscore, six digits, underscore, any text, then .jpg.
    assertTrue(madeFile.getName().matches("GD_\\d{8}_\\d{6}_.*\\.jpg"));
    assertEquals(0, madeFile.length());

    File source = new File(context.getCacheDir(), "shot.png");
    Files.write(source.toPath(), new byte[] {1, 2, 3});
    // The moved three-byte PNG leaves no source behind and keeps its .png ending and all three
    // bytes.
    File moved = FileProvider.getImageFileForUri(FileProvider.moveFileToPictures(context, Uri.fromFile(source)));
    assertFalse(source.exists());
    assertTrue(moved.getName().endsWith(".png"));
    assertEquals(3, moved.length());

    assertThrows(FileNotFoundException.class,
        () -> FileProvider.moveFileToPictures(context, Uri.fromFile(new File(context.getCacheDir(), "gone.png"))));

    madeFile.delete();
    // Looking up a URI whose file was deleted throws instead of returning a path.
    assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(made));
  }
}
