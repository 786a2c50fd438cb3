/*
 * Serves the events_surveys table for a gathering as a content provider. Whenever a survey row
 * changes, it also signals the gathering's events URI, so event lists that show survey state
 * reload.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.EventSurveyProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Code 1 matches the collection of a gathering, e.g. "gatherings/5/events_surveys", and code 2
    // matches one row under it.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", 2);
  }

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/events_surveys");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int matched, Uri uri) {
    super.notifyChange(matched, uri);
    // The extra notification reuses the gathering id parsed from the changed URI, so only that
    // gathering's events are signalled.
    getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
  }

  @Override
  String getPrimaryTableName() {
    return "events_surveys";
  }
}
