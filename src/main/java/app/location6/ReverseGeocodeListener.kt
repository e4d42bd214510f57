/*
 * Bridges the callback form of Geocoder.getFromLocation into a suspended coroutine. Only the first
 * result, or null on error, resumes it.
 */
package app.location6

import android.location.Address
import android.location.Geocoder
import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ReverseGeocodeListener(
    private val continuation: CancellableContinuation<Address?>,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address?>) {
        // The isActive check skips resuming when the coroutine was cancelled or already resumed.
        if (continuation.isActive) {
            continuation.resume(addresses.firstOrNull())
        }
    }

    override fun onError(errorMessage: String?) {
        Log.w("AddressUtilKotlin", "Reverse geocode failed: ${errorMessage.orEmpty()}")
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
