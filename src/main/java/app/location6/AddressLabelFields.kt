/*
 * Holds the raw address components that getDisplayName chooses a single-line label from.
 */
package app.location6

internal data class AddressLabelFields(
    val featureName: String?,
    val premises: String?,
    val subThoroughfare: String?,
    val thoroughfare: String?,
    val subAdminArea: String?,
    val subLocality: String?,
    val locality: String?,
    val adminArea: String?,
    val countryName: String?,
    val addressLine: String?,
)
