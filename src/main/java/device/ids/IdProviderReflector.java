/*
 * Looks up an identifier provider class by reflection once, at class load, and keeps the class, a
 * new instance and its getOAID method in static fields for other code to invoke.
 */
package device.ids;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class IdProviderReflector {
    public static Method getOaidMethod;
    public static Object providerInstance;
    public static Class providerClass;

    static {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            providerClass.getMethod("getUDID", Context.class);
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
            providerClass.getMethod("getVAID", Context.class);
            providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            // If the class is missing or any step throws, every field not yet assigned stays null,
            // so callers must check getOaidMethod and providerInstance before using them.
            Log.e("IdentifierManager", "reflect exception!", e);
        }
    }
}
