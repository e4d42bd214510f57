/*
 * Process-wide static holder for an Android Context and an initialized flag, both volatile so
 * threads see each other's writes.
 */
package app.context;

import android.content.Context;

public abstract class AppContextHolder {

    public static volatile Context appContext;
    public static volatile boolean initialized = false;
    public static final String[] placeholders = new String[] { "", "", "" };
}
