/*
 * Gives access to the videos_terms link table for each gathering. Every change also notifies the
 * gathering's videos URI, so video lists reload when their terms change.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.VideoTermProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Only the collection pattern is registered, so a URI with a row id does not match.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
  }

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/videos_terms");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int matched, Uri uri) {
    super.notifyChange(matched, uri);
    // The gathering id is taken from the changed URI, so only that gathering's video list is
    // signalled.
    getContentResolver().notifyChange(VideoProvider.getContentUri(getGatheringId(uri)), null);
  }

  @Override
  String getPrimaryTableName() {
    return "videos_terms";
  }
}
