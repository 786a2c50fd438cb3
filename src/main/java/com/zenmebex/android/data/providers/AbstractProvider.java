/*
 * Base ContentProvider whose subclasses supply a URI matcher and a table name. Each call reads the
 * gathering id from the URI and opens that gathering's database through GatheringDatabase. It then
 * runs the operation on the table. A row URI (code 2) adds an _id condition to the caller's
 * selection, and inserts take only the collection URI (code 1). Every write ends in notifyChange,
 * which query cursors listen for. The package-private insert, replace, bulkInsert and notify
 * methods can be overridden by subclasses.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zenmebex.android.data.GatheringDatabase;

import net.sqlcipher.database.SQLiteDatabase;

// Serves one table of the URI's gathering: code 1 is the collection, code 2 one row by _id.
public abstract class AbstractProvider extends ContentProvider {
  abstract UriMatcher getUriMatcher();

  abstract String getPrimaryTableName();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    int matched = match(uri);
    Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection,
        getSelection(matched, selection), getSelectionArgs(matched, uri, selectionArgs), null, null, sortOrder);
    // Registers the cursor on this URI, so a later notifyChange on it, or on a URI beneath it,
    // tells observers to reload.
    cursor.setNotificationUri(getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    // Uses the matcher directly rather than match(), so an unmatched URI fails in
    // getCollectionDatabase with the insertion message.
    int matched = getUriMatcher().match(uri);
    long id = insert(matched, uri, values);

    // SQLite's insert gives -1 on failure, so that case returns null and sends no notification.
    return (id > 0) ? notifyInserted(matched, uri, id) : null;
  }

  long insert(int matched, Uri uri, ContentValues values) {
    return getCollectionDatabase(matched, uri).insert(getPrimaryTableName(), null, values);
  }

  long replace(int matched, Uri uri, ContentValues values) {
    return getCollectionDatabase(matched, uri).replace(getPrimaryTableName(), null, values);
  }

  @Override
  public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
    int matched = getUriMatcher().match(uri);
    int count = bulkInsert(matched, uri, values);
    notifyChange(matched, uri);
    return count;
  }

  /**
   * Returns values.length whether or not each insert succeeded; the public bulkInsert then sends
   * one notification for the whole batch, even for an empty array.
   */
  int bulkInsert(int matched, Uri uri, ContentValues[] values) {
    for (ContentValues value : values) {
      insert(matched, uri, value);
    }

    return values.length;
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int matched = match(uri);
    int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
        getSelection(matched, selection), getSelectionArgs(matched, uri, selectionArgs));

    // Notifies even when no row changed.
    notifyChange(matched, uri);
    return count;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    int matched = match(uri);
    int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
        getSelection(matched, selection), getSelectionArgs(matched, uri, selectionArgs));

    notifyChange(matched, uri);
    return count;
  }

  Uri notifyInserted(int matched, Uri uri, long id) {
    notifyChange(matched, uri);
    return ContentUris.withAppendedId(uri, id);
  }

  /**
   * This version ignores matched and notifies only the given URI; an override can use the code to
   * notify other URIs.
   */
  void notifyChange(int matched, Uri uri) {
    getContentResolver().notifyChange(uri, null);
  }

  ContentResolver getContentResolver() {
    return getContext().getContentResolver();
  }

  SQLiteDatabase getDatabase(long gatheringId) {
    return GatheringDatabase.open(getContext(), gatheringId);
  }

  // Every path starts gatherings/<id>/.
  long getGatheringId(Uri uri) {
    // For gatherings/7/pages/4 the segments are gatherings, 7, pages and 4, so index 1 gives 7; a
    // segment that is not a number throws NumberFormatException.
    return Long.parseLong(uri.getPathSegments().get(1));
  }

  String addDirtyAtCondition(String selection) {
    // A null or empty selection yields just "dirty_at IS NULL"; otherwise gives "(selection) AND
    // (dirty_at IS NULL)".
    return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
  }

  private int match(Uri uri) {
    int matched = getUriMatcher().match(uri);
    // Any other code, UriMatcher.NO_MATCH included, throws before a database is opened.
    if (matched != 1 && matched != 2) throw new IllegalArgumentException("Unsupported URI: " + uri);
    return matched;
  }

  private SQLiteDatabase getCollectionDatabase(int matched, Uri uri) {
    // Only the collection URI may take inserts and replaces; a row URI or an unmatched URI throws.
    if (matched != 1) throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    return getDatabase(getGatheringId(uri));
  }

  // A row URI narrows the caller's selection to its id.
  private String getSelection(int matched, String selection) {
    // With selection "body = ?" this gives "(body = ?) AND (_id = ?)"; with a null selection, just
    // "_id = ?".
    return (matched == 2) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
  }

  private String[] getSelectionArgs(int matched, Uri uri, String[] selectionArgs) {
    // The last path segment fills the appended placeholder: args ["x"] with .../pages/4 become
    // ["x", "4"].
    return (matched == 2)
        ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()})
        : selectionArgs;
  }
}
