/*
 * Turns coordinates into an android Address with the platform Geocoder and derives text from it.
 * reverseGeocode is the only path to the Geocoder. On Android 13 and later it suspends until
 * ReverseGeocodeListener resumes it. On older versions it runs the blocking lookup on the IO
 * dispatcher. getAddressLine and getDisplayName each start their own lookup, so calling both makes
 * two geocoder requests. Lookup failures are logged and returned as null.
 */
package app.location6

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.resume

object AddressUtil {

    /**
     * Matches bare house numbers, an optional letter and optionally one of the listed unit
     * suffixes, e.g. "12", "12A" or "88号", but not "Main St".
     */
    private val houseNumberPattern =
        Regex("^\\d+[A-Za-z]?(号|弄|栋|幢|单元|室)?$")

    /**
     * 执行反向地理编码，将经纬度转换为 Address 对象
     */
    suspend fun reverseGeocode(context: Context, latitude: Double, longitude: Double): Address? {
        // No geocoder backend on the device, so no lookup is attempted.
        if (!Geocoder.isPresent()) {
            return null
        }

        // The default locale sets the language of the returned names.
        val geocoder = Geocoder(context, Locale.getDefault())
        // The listener overload exists from API 33 and does not block. Older devices fall through
        // to the synchronous call further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return suspendCancellableCoroutine { continuation ->
                try {
                    geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1,
                        ReverseGeocodeListener(continuation),
                    )
                } catch (e: Exception) {
                    Log.w("AddressUtilKotlin", "Reverse geocode failed", e)
                    // Resumes only if the coroutine is still waiting, so it never resumes a
                    // continuation that the listener already completed or that was cancelled.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
        }

        // The deprecated synchronous call blocks, so it runs on Dispatchers.IO rather than on the
        // caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                @Suppress("DEPRECATION")
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                addresses?.firstOrNull()
            } catch (e: Exception) {
                Log.w("AddressUtilKotlin", "Reverse geocode failed", e)
                null
            }
        }
    }

    /**
     * 获取完整的详细地址文本
     */
    suspend fun getAddressLine(context: Context, latitude: Double, longitude: Double): String? {
        val address = reverseGeocode(context, latitude, longitude) ?: return null
        // maxAddressLineIndex is -1 when the Address has no lines, and getAddressLine(0) would
        // then have nothing to return.
        return if (address.maxAddressLineIndex >= 0) {
            address.getAddressLine(0)
        } else {
            null
        }
    }

    /**
     * 获取最合适的单行展示地址名称
     */
    suspend fun getDisplayName(context: Context, latitude: Double, longitude: Double): String? {
        val address = reverseGeocode(context, latitude, longitude) ?: return null

        val addressLine = if (address.maxAddressLineIndex >= 0) {
            address.getAddressLine(0)
        } else {
            null
        }

        val fields = AddressLabelFields(
            featureName = address.featureName,
            premises = address.premises,
            subThoroughfare = address.subThoroughfare,
            thoroughfare = address.thoroughfare,
            subAdminArea = address.subAdminArea,
            subLocality = address.subLocality,
            locality = address.locality,
            adminArea = address.adminArea,
            countryName = address.countryName,
            addressLine = addressLine,
        )

        // Order of preference for the label. Each argument is evaluated here, including the
        // featureName filter.
        val candidates = sequenceOf(
            fields.premises,
            fields.featureName.takeUnless { featureName ->
                val normalizedFeature = trimToNull(featureName) ?: return@takeUnless false
                // Fields are trimmed before comparing, so " 12 " and "12" count as equal.
                val normalizedSubThoroughfare = trimToNull(fields.subThoroughfare)
                val normalizedAddressLine = trimToNull(fields.addressLine)

                // featureName is dropped when it only repeats the house number or the whole
                // address line. Example: premises null, featureName "12", thoroughfare "Main St"
                // gives "Main St".
                normalizedFeature == normalizedSubThoroughfare ||
                        normalizedFeature == normalizedAddressLine ||
                        houseNumberPattern.matches(normalizedFeature)
            },
            fields.thoroughfare,
            fields.subAdminArea,
            fields.subLocality,
            fields.locality,
            fields.adminArea,
            fields.countryName,
        )

        // Trims each candidate and skips null or blank ones, then returns the first survivor. If
        // every candidate is blank, the result is null.
        return candidates
            .mapNotNull(::trimToNull)
            .firstOrNull()
    }

    /**
     * " a " becomes "a"; null, "" and "   " become null.
     */
    private fun trimToNull(value: String?): String? {
        return value?.let(String::trim)?.takeIf(String::isNotEmpty)
    }
}
