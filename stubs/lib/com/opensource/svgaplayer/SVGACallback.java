// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is not served here; written from the app's calls.
package com.opensource.svgaplayer;

/** Events of an SVGAImageView's animation. */
public interface SVGACallback {
    default void onFinished() {}

    default void onRepeat() {}
}
