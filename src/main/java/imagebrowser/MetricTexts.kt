/*
 * Groups four optional text values; any of them may be null.
 */
package imagebrowser

data class MetricTexts(
    val start: String?,
    val second: String?,
    val third: String?,
    val end: String?
)
