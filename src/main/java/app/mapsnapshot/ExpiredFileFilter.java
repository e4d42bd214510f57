/*
 * Deletes a File last modified more than 30 days before the captured time and returns whether it
 * was that old, as a Boolean.
 */
package app.mapsnapshot;

import java.io.File;

public final class ExpiredFileFilter implements kotlin.jvm.functions.Function1<Object, Object> {
    public final long nowMillis;

    public ExpiredFileFilter(long nowMillis) {
        this.nowMillis = nowMillis;
    }

    @Override
    public final Object invoke(Object input) {
        File file = (File)input;
        long age = nowMillis - file.lastModified();
        // Thirty days is 2,592,000,000 ms, which is past int range, so multiplying by 1000L makes
        // the product a long.
        boolean expired = age > 30 * 24 * 3600 * 1000L;
        if(expired) {
            file.delete();
        }
        return expired;
    }
}
