package app.mapsnapshot;

import android.graphics.BitmapFactory;

import java.io.File;

public final class BitmapDecodeTask extends sd.i_2 implements zd.c {
    public final File file;

    public final AmapSnapshotView config;

    public BitmapDecodeTask(File file, AmapSnapshotView config, qd.d_2 cont) {
        super(2, cont);
        this.file = file;
        this.config = config;
    }

    @Override
    public final qd.d_2 create(Object obj, qd.d_2 continuation) {
        return new BitmapDecodeTask(file, config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecodeTask)create((he.z_2)obj, (qd.d_2)obj2))
                .invokeSuspend(md.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rd.a_2 state = rd.a_2.COROUTINE_SUSPENDED;
        y.f_2.M(result);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // A non-positive size means the bounds could not be read; null is returned instead of
        // decoding.
        if(options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        int width = options.outWidth;
        int height = options.outHeight;

        this.config.getClass();

        // Largest power-of-two sample size that keeps the image at least 640x336
        int scale = 1;
        // Example: 2560x1440 gives scale 4 (640x360), since halving again would give 320 wide,
        // below 640.
        while(width / (scale * 2) >= 640 && height / (scale * 2) >= 336) {
            scale *= 2;
        }
        opts2.inSampleSize = scale;

        return BitmapFactory.decodeFile(this.file.getAbsolutePath(), opts2);
    }
}
