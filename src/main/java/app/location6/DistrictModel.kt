/*
 * One district-level row from the geo table, with its name hierarchy and coordinates.
 */
package app.location6

data class DistrictModel(
    val province: String,
    val city: String,
    val district: String,
    val lng: Double,
    val lat: Double,
)
