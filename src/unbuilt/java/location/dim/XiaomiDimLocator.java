/*
 * Tracks the dim state that the provider at stateUri reports. queryState calls queryLocationState
 * on it with messenger as the callback binder, and MessengerStub then writes dimActive and
 * maxDistance from the Message it receives. Static setup decides supported from the ui version
 * system property and dimAllowed from bit 1 of the cloud dim value. isDimAllowed needs both before
 * queryState does anything.
 */
package location.dim;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Method;

import app.gnss.AppUtils;
import app.settings.CloudConstants;
import logging.Logger2;

public abstract class XiaomiDimLocator {

    public static boolean dimActive = false;
    public static double maxDistance = 10000D;
    public static boolean dimAllowed = true;

    public static boolean isDimAllowed() {
        try {
            return supported && dimAllowed;
        } catch (Exception ex) {
            Logger2.logException("XiaomiDimLocator", ex);
            return false;
        }
    }

    public static final boolean supported;
    static{
        boolean valid = false;

        int uiVersion = 0;
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method method = sysClass.getDeclaredMethod("getInt", String.class, int.class);
            // SystemProperties is reached through reflection. If any step throws, uiVersion stays
            // 0, so supported ends false, while dimAllowed keeps its initial true.
            Object res = method.invoke(sysClass, "ro.miui.ui.version.code", 0);
            uiVersion = (Integer)res;
            dimAllowed = (CloudConstants.basicCloud.getIntValue(15, "dim") & 1) == 1;
        } catch (Exception ex) {
        }
        // A version code of 11 or more is needed; 10 leaves supported false.
        if (uiVersion >= 11) {
            valid = true;
        }
        supported = valid;
    }

    public static final Uri stateUri = Uri.parse("content://com.lbe.security.miui.autostartmgr");
    public static final MessengerStub messenger = new MessengerStub();
    static {
        messenger.attachInterface(messenger, "com.android.internal.app.IMessenger");
    }

    public static ContentResolver resolver;
    public static Bundle callArgs;

    public static void queryState() {
        if (!isDimAllowed())
            return;
        if (resolver == null) {
            resolver = ((Context) AppUtils.context).getContentResolver();
        }
        // The Bundle is built once and reused, so every call hands over the same messenger binder.
        if (callArgs == null) {
            callArgs = new Bundle();
            callArgs.putBinder("callback", messenger);
        }
        try {
            resolver.call(stateUri, "queryLocationState", null, callArgs);
        } catch (IllegalArgumentException ex) {
        } catch (Exception ex) {
            Logger2.logException("XiaomiDimLocator", ex);
        }
    }
}
