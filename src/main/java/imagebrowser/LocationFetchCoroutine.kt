/*
 * Wraps the two AddressUtil lookups that turn a latitude and longitude into text, passing the
 * stored context to each.
 */
package imagebrowser

import android.content.Context
import app.location6.AddressUtil

class LocationFetchCoroutine(
    private val context: Context,
) {
    suspend fun addressLine(latitude: Double, longitude: Double): String? {
        return AddressUtil.getAddressLine(context, latitude, longitude)
    }

    suspend fun displayName(latitude: Double, longitude: Double): String? {
        return AddressUtil.getDisplayName(context, latitude, longitude)
    }
}
