/*
 * Coroutine body that reads metadata for one uri through MediaLocationUtils.readMetadata, using
 * the stored context. It returns that metadata as its result in a single step, without suspending.
 */
package imagebrowser;

import android.content.Context;
import android.net.Uri;

import java.util.regex.Pattern;

import app.location6.MediaLocationUtils;
import stats.ResultUtils;

public final class LoadMediaCoroutine extends sd.i_2 implements zd.c {

    public final Context context;
    public final Uri uri;

    public LoadMediaCoroutine(Context context, Uri uri, qd.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final qd.d_2 create(Object value, qd.d_2 completion) {
        // Each create returns a fresh instance with the same context and uri, bound to the new
        // completion.
        return new LoadMediaCoroutine(this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A new instance is created for every invoke, so separate calls do not share a body.
        return ((LoadMediaCoroutine) this.create((he.z_2) value, (qd.d_2) completion)).invokeSuspend(md.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rd.a_2 coroutineState = rd.a_2.COROUTINE_SUSPENDED;
        // The incoming result is checked first, so a failure passed in is thrown before any
        // metadata is read.
        ResultUtils.throwOnFailure(result);
        Pattern numberPattern = MediaLocationUtils.NUMBER_PATTERN;
        return MediaLocationUtils.readMetadata(this.context, this.uri);
    }
}
