/*
 * Publishes social object rows per gathering and supplies column expressions that tell whether
 * each object is liked. Single inserts and bulk inserts replace rows on key conflicts. A bulk
 * insert runs all its rows in one transaction on the collection URI, so a sync batch is stored
 * either whole or not at all.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.sampleclient.app.sampleclient.SocialObjectProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
  }

  /**
   * These are projection fragments, not plain column names, and are meant to be placed as is in a
   * query over social_objects.
   */
  public interface Columns extends BaseColumns {
    /**
     * Gives the object's id when a like row exists that is not removed and has the same id and
     * kind, and gives NULL otherwise; the likes table has to be reachable from the same database.
     */
    String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
    /**
     * Used in place of the subquery when like state is not wanted, so the cursor still has a liked
     * column.
     */
    String NOT_LIKED = "0 AS liked";
  }

  public static Uri getContentUri(long gatherId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatherId + "/social_objects");
  }

  public static Uri getContentUri(long gatherId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatherId), id);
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

    DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
    db.beginTransaction();

    try {
      for (ContentValues value : values) {
        inserter.replace(value);
      }

      db.setTransactionSuccessful();

      // Returns the length of the input array even if replace changed fewer rows.
      return values.length;
    }
    finally {
      db.endTransaction();
      inserter.close();
    }
  }

  @Override
  String getPrimaryTableName() {
    return "social_objects";
  }
}
