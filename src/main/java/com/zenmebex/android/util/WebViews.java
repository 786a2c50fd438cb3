/*
 * Loads an HTML string into the activity's WebView with the given id, as UTF-8 text/html with no
 * base URL, so relative URLs resolve against about:blank.
 */
package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public final class WebViews {
  public static void displayContent(Activity activity, int webViewId, String html) {
    WebView webView = activity.findViewById(webViewId);
    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
  }
}
