/*
 * Tests the page screen end to end. store seeds preferences, the database and a page row. start
 * runs the activity and waits for its loader. shown and tracked read back the WebView and the
 * tracking log. Launch reuses store, start and shown.
 */
package com.zenmebex.android.activities;

import static com.zenmebex.android.data.providers.ProvidersTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
  /** Makes the gathering active; stores its feature, design and page (if body isn't null). */
  public static void store(long gatheringId, long featureId, String label, String styles, String body) {
    Context context = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the active id is in place before onCreate reads it.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("active_gathering_id", gatheringId).commit();
    // The feature keeps the given _id, because the activity looks its label up by feature id.
    GatheringDatabase.open(context, gatheringId).insert("features", null, values("_id", featureId, "label", label));
    GatheringDatabase.open(context, gatheringId).insert("designs", null, values("fragment_styles", styles));

    if (body != null) {
      // The page goes in through PageProvider, with feature_id tying it to the feature.
      context.getContentResolver().insert(PageProvider.getContentUri(gatheringId), values("feature_id", featureId, "body", body));
    }
  }

  /** Starts the screen as Android does; waits for its loader, which ends by tracking the view. */
  public static PageActivity start(long featureId) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("feature_id", featureId);
    // setup drives the activity through create, start and resume before it is returned.
    PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();

    // Polls up to 500 times at 10 ms, about five seconds, idling the main looper so posted loader
    // results run. It returns either way, and the assertions then fail if nothing was tracked.
    for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Tracking").isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }

    return activity;
  }

  public static ShadowWebView.LoadDataWithBaseURL shown(PageActivity activity) {
    // Null when the WebView never loaded data, as in the test without a page row.
    return shadowOf((WebView) activity.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL();
  }

  static String tracked() {
    // Throws IndexOutOfBoundsException if no Tracking line was logged.
    return ShadowLog.getLogsForTag("Tracking").get(0).msg;
  }

  @Test
  public void showsThePageBodyAfterTheStylesAndTracksTheView() throws Exception {
    store(7, 12, "Agenda", "h1{color:navy}", "<h1>Day 1</h1>");

    PageActivity activity = start(12);

    assertEquals("Agenda", activity.getTitle().toString());
    assertEquals("<style>h1{color:navy}</style><h1>Day 1</h1>", shown(activity).data);
    // Screen, title and path joined by spaces, as trackView builds the message.
    assertEquals("pages/show Agenda /apps/2488/gatherings/7/pages/12", tracked());
  }

  @Test
  public void withoutAPageRowLeavesTheBodyEmptyAndStillTracks() throws Exception {
    store(3, 5, "Venue", "", null);

    PageActivity activity = start(5);

    // With no page row, nothing is loaded into the WebView.
    assertNull(shown(activity));
    assertEquals("pages/show Venue /apps/2488/gatherings/3/pages/5", tracked());
  }
}
