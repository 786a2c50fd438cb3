/*
 * Creates files in the shared Pictures directory and exposes them as content URIs through a fixed
 * file-provider authority. A caller either gets a URI for a new empty ".jpg" file, for example to
 * hand to a camera, or moves an existing file into Pictures under a fresh temp name. The reverse
 * lookup maps a content URI's last segment back to the file in Pictures.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {
  public static Uri getUriForImageFile(Context context) throws IOException {
    return getUriForFile(context, getTempFileForImage());
  }

  public static Uri moveFileToPictures(Context context, Uri uri) throws IOException {
    String path = uri.getPath();
    File source = new File(path);

    if (!source.exists()) {
      throw new FileNotFoundException(path);
    }

    // Precondition: the source path must contain a '.', since its extension including the dot,
    // e.g. ".png", becomes the new file's suffix.
    File destination = createPicturesTempFile(path.substring(path.lastIndexOf('.')));
    // The URI is built before the move and stays valid because it points at the destination.
    Uri destinationUri = getUriForFile(context, destination);

    // renameTo reports failure by returning false rather than throwing, so the result is checked
    // here; the empty temp file created above is left in place on failure.
    if (!source.renameTo(destination)) {
      throw new IOException("Could not move file into provider: " + path);
    }

    return destinationUri;
  }

  private static File getTempFileForImage() throws IOException {
    return createPicturesTempFile(".jpg");
  }

  private static Uri getUriForFile(Context context, File file) {
    String authority = "com.sampleclient.app.sampleclient.fileprovider";
    return getUriForFile(context, authority, file);
  }

  public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // Only the last path segment is used, so the lookup assumes the file sits directly in
    // Pictures, as the files made here do.
    File imageFile = new File(path, uri.getLastPathSegment());

    if (!imageFile.exists()) {
      throw new FileNotFoundException(imageFile.getAbsolutePath());
    }

    return imageFile;
  }

  private static File createPicturesTempFile(String suffix) throws IOException {
    // The timestamp has second precision, and createTempFile adds its own unique part, so two
    // calls in the same second still get different names.
    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return createPicturesTempFile("GD_" + timestamp + "_", suffix);
  }

  private static File createPicturesTempFile(String prefix, String suffix) throws IOException {
    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    return File.createTempFile(prefix, suffix, path);
  }
}
