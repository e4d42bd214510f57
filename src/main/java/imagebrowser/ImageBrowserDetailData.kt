/*
 * Bundles media details with addresses and coordinates, each of which may be null.
 */
package imagebrowser

import app.location6.MediaDetails

data class ImageBrowserDetailData(
    val mediaDetails: MediaDetails,
    val shortAddress: String?,
    val fullAddress: String?,
    val latitude: Double?,
    val longitude: Double?,
)
