/*
 * Exposes the meetings_surveys table for each gathering through the shared base provider. Only the
 * URI patterns and the table name are set here.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.MeetingSurveyProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Code 1 is the gathering's survey collection and code 2 is one row.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
  }

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/meetings_surveys");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "meetings_surveys";
  }
}
