/*
 * Stores like rows per gathering behind a content provider. Inserts are only accepted on the
 * collection URI and overwrite any row that clashes on a unique constraint, so liking twice does
 * not fail. Deletes pass through the base provider after the selection is extended with a
 * dirty-time condition.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

public class LikeProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.LikeProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // Appends the row id, e.g. gathering 3 and id 9 give ".../gatherings/3/likes/9".
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  long insert(int matched, Uri uri, ContentValues values) {
    SQLiteDatabase db;

    switch (matched) {
      case 1:
        db = getDatabase(getGatheringId(uri));
        break;

      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    // replace deletes a conflicting row and inserts the new one; it returns the new row id, or -1
    // on failure.
    return db.replace(getPrimaryTableName(), null, values);
  }

  @Override public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    // The condition is combined with the caller's selection before the base delete runs, and the
    // selection args pass through unchanged.
    return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
  }

  @Override
  String getPrimaryTableName() {
    return "likes";
  }
}
