/*
 * Builds a gathering's events URI: gatherId 2 gives path gatherings/2/events under AUTHORITY.
 */
package com.zenmebex.android.data.providers;

import android.net.Uri;

public final class EventProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.EventProvider";

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/events");
  }
}
