/*
 * Base for screens that show one feature of the active gathering. The subclass gives the feature
 * id and type. onCreate reads the active gathering id from default preferences, opens that
 * gathering's database, and loads the feature's label and the design styles that the getters
 * return. The getters give null until onCreate has run.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zenmebex.android.data.Feature;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.data.GatheringDesign;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class FeatureActivity extends FragmentActivity {
  protected long featureId;
  protected final String featureType;
  private Gathering gathering;
  private Feature feature;
  private GatheringDesign design;

  // Nothing reads the third argument, which PageActivity passes as false.
  FeatureActivity(long featureId, String featureType, boolean flag) {
    this.featureId = featureId;
    this.featureType = featureType;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With no active gathering stored, the id is 0, so gathering 0's database is opened or
    // created.
    gathering = new Gathering(PreferenceManager.getDefaultSharedPreferences(this).getLong("active_gathering_id", 0L));
    SQLiteDatabase db = GatheringDatabase.open(this, gathering.getId());
    // A feature with no row still gets a Feature, whose label is null.
    feature = new Feature(readFirst(db, "features", "label", "_id = ?", String.valueOf(featureId)));
    // Takes the design row with the lowest _id; with no row, null reaches GatheringDesign, which
    // turns it into empty styles.
    design = new GatheringDesign(readFirst(db, "designs", "fragment_styles", null));
  }

  /**
   * Returns the single column of the first row in _id order, or null when no row matches;
   * try-with-resources closes the cursor before the value is returned.
   */
  private static String readFirst(SQLiteDatabase db, String table, String column, String selection, String... selectionArgs) {
    try (Cursor cursor = db.query(table, new String[] {column}, selection, selectionArgs, null, null, "_id")) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }

  Gathering getActiveGathering() {
    return gathering;
  }

  Feature getFeature() {
    return feature;
  }

  GatheringDesign getGatheringDesign() {
    return design;
  }

  /**
   * Narrows the long id to int: feature 12 gives loader id 12.
   */
  int generateLoaderId() {
    return (int) featureId;
  }

  void trackView() {
    Log.i("Tracking", getTrackingScreen() + " " + getTrackingTitle() + " " + getTrackingPath());
  }

  abstract String getTrackingScreen();

  abstract String getTrackingTitle();

  abstract String getTrackingPath();
}
