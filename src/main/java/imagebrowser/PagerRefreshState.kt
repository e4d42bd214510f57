/*
 * Describes which parts of the pager adapter to refresh and the items involved.
 */
package imagebrowser

data class ImageBrowserPagerAdapterRefresh(
    val refreshPageState: Boolean,
    val refreshLastPage: Boolean,
    val browserItems: Set<*>,
)
