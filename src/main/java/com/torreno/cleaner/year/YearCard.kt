/*
 * Holds the media counts from the cutoff onward together with the overall totals.
 */
package com.torreno.cleaner.year

import androidx.annotation.Keep

@Keep
data class YearCard(val photoNum: Long, val videoNum: Long, val totalPhotoNum: Long, val totalVideoNum: Long)
