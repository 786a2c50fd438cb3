// Stand-in for SQLCipher's DatabaseUtils: InsertHelper replaces rows through the SQLiteDatabase
// stand-in and holds nothing to close.
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
  public static class InsertHelper {
    private final SQLiteDatabase db;
    private final String tableName;

    public InsertHelper(SQLiteDatabase db, String tableName) {
      this.db = db;
      this.tableName = tableName;
    }

    public long replace(ContentValues values) {
      return db.replace(tableName, null, values);
    }

    public void close() {
    }
  }
}
