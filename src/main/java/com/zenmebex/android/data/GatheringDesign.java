/*
 * Prefixes an HTML fragment with the gathering's styles in a style element; null styles give
 * "<style></style>" before the fragment.
 */
package com.zenmebex.android.data;

public final class GatheringDesign {
  private final String fragmentStyles;

  public GatheringDesign(String fragmentStyles) {
    this.fragmentStyles = (fragmentStyles == null) ? "" : fragmentStyles;
  }

  public String prependFragmentStyles(String fragment) {
    return "<style>" + fragmentStyles + "</style>" + fragment;
  }
}
