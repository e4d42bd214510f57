// Stand-in for the TitleBar library (com.hjq.bar), which is not served here; written from the app's calls.
package com.hjq.bar;

/** Clicks on the parts of a TitleBar; each defaults to doing nothing. */
public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {}

    default void onTitleClick(TitleBar titleBar) {}

    default void onRightClick(TitleBar titleBar) {}
}
