/*
 * Finds out whether the user picked approximate location for this app in the permission provider
 * at permissionUri, and keeps the answer in fuzzyAllowed. The static block sets dimEnabled from
 * bit 2 of the cloud dim value. isDimCapable adds API level 30 or higher, and queryFuzzyStatus
 * returns at once unless that holds.
 */
package location.dim;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.gnss.AppUtils;
import app.settings.CloudConstants;
import device.DeviceInfo;
import logging.Logger2;

public abstract class VivoDimLocator {

    public static final Uri permissionUri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/fuzzy_location_apps");
    public static ContentResolver resolver = null;
    public static boolean fuzzyAllowed = false;
    public static boolean dimEnabled = true;

    public static boolean isDimCapable() {
        try {
            return Build.VERSION.SDK_INT >= 30 && dimEnabled;
        } catch (Exception ex) {
            Logger2.logException("VivoDimLocator", ex);
            return false;
        }
    }

    static {
        try {
            dimEnabled = true;
            int resFlags = CloudConstants.basicCloud.getIntValue(15, "dim");
            // With the default of 15, bit 2 is set and dimEnabled stays true; 13 clears it. On an
            // exception, dimEnabled keeps the true set just above.
            dimEnabled = (resFlags & 2) == 2;
        } catch (Exception ex) {
            Logger2.logException("VivoDimLocator", ex);
        }
    }

    /**
     * The resolver is taken once from AppUtils.context and reused. fuzzyAllowed becomes true only
     * if a row for this package has a non-null name and selected_fuzzy equal to 1. The finally
     * block writes the result even when the query fails, so any exception leaves it false, and an
     * IllegalArgumentException is dropped without being logged.
     */
    public static void queryFuzzyStatus() {
        if (!isDimCapable())
            return;
        Cursor cursor = null;
        boolean selectedFuzzy = false;
        try {
            if (resolver == null)
                resolver = ((Context) AppUtils.context).getContentResolver();
            cursor = resolver.query(permissionUri,
                    new String[]{"package_name", "selected_fuzzy"}/*projection*/,
                    "package_name=?"/*selection*/,
                    new String[]{DeviceInfo.getPackageName()} /*selectionArgs*/,
                    null /*sortOrder*/);

            while (cursor != null && cursor.moveToNext()) {
                String pkgName = cursor.getString(0);
                if (pkgName != null && cursor.getInt(1) == 1) {
                    selectedFuzzy = true;
                    break;
                }
            }
        } catch (IllegalArgumentException ex) {
        } catch (Exception ex) {
            Logger2.logException("VivoDimLocator", ex);
        } finally {
            fuzzyAllowed = selectedFuzzy;
            if (cursor != null)
                cursor.close();
        }
    }
}
