/*
 * Runs the page screen once under Robolectric with a stored page whose label and body the label
 * and body system properties can override. It then prints the resulting title and the HTML shown
 * in the WebView.
 */
package com.zenmebex.android;

import com.zenmebex.android.activities.PageActivity;
import com.zenmebex.android.activities.PageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays Android's part in the start, as README.md shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  @Test
  public void start() throws Exception {
    // Sends Log output, the Tracking line included, to the console.
    ShadowLog.stream = System.out;
    PageActivityTest.store(7, 12, System.getProperty("label", "Agenda"), "h1 { color: navy; }",
        System.getProperty("body", "<h1>Day 1</h1>"));

    PageActivity activity = PageActivityTest.start(12);

    System.out.println("Title: " + activity.getTitle());
    System.out.println("HTML: " + PageActivityTest.shown(activity).data);
  }
}
