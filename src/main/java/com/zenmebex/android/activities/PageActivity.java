/*
 * Shows one static content page inside a gathering. The activity works out which page feature to
 * show, then starts a cursor loader over the page provider. When the loader delivers, it styles
 * the first row's HTML body and renders it into a web view, then records a tracking view. The
 * tracking screen, title and path all come from the feature type, the window title and the active
 * gathering.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.util.WebViews;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
  public PageActivity() {
    super(0L, "pages", false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The id has to be resolved from the intent extra before super.onCreate, so that the parent,
    // which was built with id 0, loads the right feature; if the extra is absent it stays 0.
    if (featureId == 0L) featureId = getIntent().getLongExtra("feature_id", 0L);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.page_view);
    setTitle(getFeature().getLabel());
    // Using generateLoaderId() rather than a fixed number keeps this loader from clashing with
    // other loaders in the same manager.
    getSupportLoaderManager().initLoader(generateLoaderId(), getIntent().getExtras(), this);
  }

  @Override
  String getTrackingScreen() {
    return String.format("%s/show", featureType);
  }

  @Override
  String getTrackingTitle() {
    return String.format("%s", getTitle());
  }

  @Override
  String getTrackingPath() {
    // Produces a path such as "/apps/2488/gatherings/7/pages/12" for gathering 7 and feature 12;
    // the first number is fixed in the code.
    return String.format("/apps/%d/gatherings/%d/pages/%d",
      2488,
      getActiveGathering().getId(),
      featureId
    );
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    String[] projection = {"_id", "body"};
    // Only rows whose feature_id equals this activity's feature are returned, and the column order
    // makes the body index 1.
    String selection = "feature_id = ?";
    String[] selectionArgs = {String.valueOf(featureId)};
    String sortOrder = null;

    return new CursorLoader(
        this,
        PageProvider.getContentUri(getActiveGathering().getId()),
        projection,
        selection,
        selectionArgs,
        sortOrder
    );
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
    // An empty cursor renders nothing, but the view is still tracked.
    if (cursor.moveToFirst()) {
      WebViews.displayContent(this, R.id.page_body, getGatheringDesign().prependFragmentStyles(cursor.getString(1)));
    }
    trackView();
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
  }
}
