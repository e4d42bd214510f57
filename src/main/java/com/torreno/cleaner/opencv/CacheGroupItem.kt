/*
 * Holds a group of image ids with a duplicate flag and a level, stored by Gson under short keys.
 */
package com.torreno.cleaner.opencv

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CacheGroupItem(
    @SerializedName("ls") var imageItems: List<Long>,
    @SerializedName("d") var duplicate: Boolean = false,
    @SerializedName("l") var level: Int = 1,
) {
}
