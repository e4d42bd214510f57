/*
 * Loads data in a Runnable through a BrowserController, choosing the source by mode. Mode 0 opens
 * path from the app's assets and decodes the stream under a cache key built from an
 * assets-prefixed form of path. Any other mode hands path and callback to
 * BrowserController.loadFromPath.
 */
package app.svga;

import android.content.Context;
import android.content.res.AssetManager;

import app.adapters.TaggedAdapter;

import java.io.InputStream;

public final class LoadTask implements Runnable {
    public final String path;
    public final TaggedAdapter callback;
    public final int mode;
    public final BrowserController parser;

    public LoadTask(BrowserController parser, String path, TaggedAdapter callback, int mode) {
        this.mode = mode;
        this.parser = parser;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            switch (mode) {
                case 0:
                    Context context = parser.context;
                    // A null context, asset manager or stream ends the task quietly, without
                    // calling the callback.
                    if (context != null) {
                        AssetManager assets = context.getAssets();
                        if (assets != null) {
                            InputStream open = assets.open(path);
                            if (open != null) {
                                BrowserController svgaParser = parser;
                                svgaParser.decodeFromStream(open, SvgaCache.cacheKeyFor("file:///assets/" + path), callback, true);
                            }
                        }
                    }
                    break;
                default:
                    TaggedAdapter ad = callback;
                    BrowserController.loadFromPath(parser, path, ad);
                    break;
            }
        } catch (Throwable e) {
            // rethrowUnchecked throws before it returns, so this outer throw never runs; it only
            // ends the path through run().
            throw rethrowUnchecked(e);
        }
    }

    // Lets checked exceptions such as IOException escape run() unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
