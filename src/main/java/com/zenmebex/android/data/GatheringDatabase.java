/*
 * Opens one SQLCipher database per gathering and keeps the handle for the life of the process. On
 * the first open in a process it creates the file, the key and the tables. Later calls for the
 * same gathering return the cached handle. The key is one random UUID kept in default preferences,
 * shared by every gathering's database.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Each gathering's rows live in a database of its own, opened once and kept.
public final class GatheringDatabase {
  /**
   * Every statement uses IF NOT EXISTS, so running them all on each first open in a process leaves
   * existing tables and rows untouched.
   */
  static final String[] SCHEMA = {
    "CREATE TABLE IF NOT EXISTS features (_id INTEGER PRIMARY KEY, type, label)",
    "CREATE TABLE IF NOT EXISTS designs (_id INTEGER PRIMARY KEY, fragment_styles)",
    "CREATE TABLE IF NOT EXISTS pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body)",
    "CREATE TABLE IF NOT EXISTS likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind, removed_at, dirty_at)",
    "CREATE TABLE IF NOT EXISTS social_objects (_id INTEGER PRIMARY KEY, kind)",
    "CREATE TABLE IF NOT EXISTS media_objects (_id INTEGER PRIMARY KEY)",
    "CREATE TABLE IF NOT EXISTS events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
    "CREATE TABLE IF NOT EXISTS meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
    "CREATE TABLE IF NOT EXISTS videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
  };

  private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

  public static synchronized SQLiteDatabase open(Context context, long gatheringId) {
    // Gathering 7 maps to gathering_7.db in the app's database directory; the full path is also
    // the cache key.
    File file = context.getDatabasePath("gathering_" + gatheringId + ".db");
    SQLiteDatabase db = OPEN.get(file.getPath());

    if (db == null) {
      file.getParentFile().mkdirs();
      db = SQLiteDatabase.openOrCreateDatabase(file, getKey(context), null);

      for (String sql : SCHEMA) {
        db.execSQL(sql);
      }

      OPEN.put(file.getPath(), db);
    }

    return db;
  }

  private static String getKey(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (!preferences.contains("database_key")) {
      // apply writes to disk later but updates the in-memory preferences at once, so the getString
      // below already sees the new key.
      preferences.edit().putString("database_key", UUID.randomUUID().toString()).apply();
    }

    return preferences.getString("database_key", null);
  }
}
