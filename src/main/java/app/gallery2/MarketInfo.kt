/*
 * Store entry: a package name plus detail and optional comment URI formats.
 */
package app.gallery2

data class MarketInfo(
    val packageName: String,
    val detailUriFormat: String,
    val commentUriFormat: String?
)
