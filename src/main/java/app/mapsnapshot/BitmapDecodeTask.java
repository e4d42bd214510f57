/*
 * Decodes an image file into a Bitmap downsampled by a power of two, for use as a lazily invoked
 * function. A first pass reads only the bounds. If they cannot be read the result is null;
 * otherwise a second full decode uses the chosen sample size.
 */
package app.mapsnapshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class BitmapDecodeTask implements kotlin.jvm.functions.Function0<Bitmap> {
    public final File file;

    public final AmapSnapshotView config;

    public BitmapDecodeTask(File file, AmapSnapshotView config) {
        this.file = file;
        this.config = config;
    }

    @Override
    public final Bitmap invoke() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Non-positive bounds mean the header could not be decoded, so null is returned without
        // trying a full decode.
        if(options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        int width = options.outWidth;
        int height = options.outHeight;

        this.config.getClass();

        // Largest power-of-two sample size that keeps the image at least 640x336
        int scale = 1;
        // Example: a 2600x1400 image passes at 1300x700 and at 650x350, then fails at 325 wide, so
        // scale is 4 and the result is about 650x350.
        while(width / (scale * 2) >= 640 && height / (scale * 2) >= 336) {
            scale *= 2;
        }
        opts2.inSampleSize = scale;

        return BitmapFactory.decodeFile(this.file.getAbsolutePath(), opts2);
    }
}
