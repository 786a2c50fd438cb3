/*
 * Builds a gathering's videos URI: gatherId 2 gives path gatherings/2/videos under AUTHORITY.
 */
package com.zenmebex.android.data.providers;

import android.net.Uri;

public final class VideoProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.VideoProvider";

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/videos");
  }
}
