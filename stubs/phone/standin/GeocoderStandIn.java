package standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's geocoding service (a Robolectric shadow of android.location.Geocoder, used
 * by the start): a reverse lookup answers with the nearest place of the district table that ships with
 * the app (assets/china_geo.db), as "province city district"; with no table it finds nothing.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        try {
            File table = File.createTempFile("geocoder", ".db");
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("china_geo.db");
                 FileOutputStream out = new FileOutputStream(table)) {
                in.transferTo(out);
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(table.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor c = db.rawQuery("SELECT province, city, district FROM china_geo WHERE level = ?"
                    + " ORDER BY (lat - ?) * (lat - ?) + (lng - ?) * (lng - ?) LIMIT 1",
                    new String[]{"district", String.valueOf(latitude), String.valueOf(latitude),
                            String.valueOf(longitude), String.valueOf(longitude)})) {
                if (c.moveToFirst() && maxResults > 0) {
                    Address a = new Address(Locale.CHINA);
                    a.setAdminArea(c.getString(0));
                    a.setLocality(c.getString(1));
                    a.setSubLocality(c.getString(2));
                    a.setAddressLine(0, c.getString(0) + c.getString(1) + c.getString(2));
                    a.setLatitude(latitude);
                    a.setLongitude(longitude);
                    found.add(a);
                }
            } finally {
                db.close();
                table.delete();
            }
        } catch (Exception e) {
            // no table: the service finds nothing
        }
        return found;
    }

    @Implementation(minSdk = 33)
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
    }
}
