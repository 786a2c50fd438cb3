/*
 * Keeps media object rows for each gathering behind a content provider. Single and bulk inserts
 * both use replace semantics, so syncing the same objects again overwrites rows instead of failing
 * on duplicate keys. A bulk insert writes all rows in one transaction and is only allowed on the
 * collection URI.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.MediaObjectProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    int matched = getUriMatcher().match(uri);
    long id = replace(matched, uri, values);

    return (id > 0) ? notifyInserted(matched, uri, id) : null;
  }

  @Override
  int bulkInsert(int matched, Uri uri, ContentValues[] values) {
    SQLiteDatabase db;

    switch (matched) {
      case 1:
        db = getDatabase(getGatheringId(uri));
        break;

      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    // One InsertHelper is reused for every row, so the statement is compiled once rather than per
    // value.
    DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
    db.beginTransaction();

    try {
      for (ContentValues value : values) {
        inserter.replace(value);
      }

      // If any replace throws, this line is skipped and endTransaction rolls back every row in the
      // batch.
      db.setTransactionSuccessful();

      // The count is the number of values given, not a count of rows that changed; an empty array
      // returns 0 after an empty transaction.
      return values.length;
    }
    finally {
      // The transaction is ended before the helper is closed, on both success and failure.
      db.endTransaction();
      inserter.close();
    }
  }

  @Override
  String getPrimaryTableName() {
    return "media_objects";
  }
}
