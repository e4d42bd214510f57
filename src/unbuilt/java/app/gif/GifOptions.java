/*
 * Declares two decode option keys for GIF decoding, defaulting the output format to DEFAULT and
 * animation disabling to false; StreamGifDecoder reads disableAnimation.
 */
package app.gif;

import app.load.DecodeOption;
import app.load.OutputFormat;

public abstract class GifOptions {
    public static final DecodeOption decodeFormat;
    public static final DecodeOption disableAnimation;

    static {
        decodeFormat = DecodeOption.of(OutputFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        disableAnimation = DecodeOption.of(false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
