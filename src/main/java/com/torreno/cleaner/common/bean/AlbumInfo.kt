package com.torreno.cleaner.common.bean

import androidx.annotation.Keep

@Keep
data class AlbumInfo(
    val bucketName: String,
    val relativePath: String,
    var bubbleCount: Int,
) {
    // Albums are considered equal when they share a bucket name
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AlbumInfo) {
            return false
        }
        // relativePath and bubbleCount are ignored, so differing counts still compare equal.
        return bucketName == other.bucketName
    }

    override fun hashCode(): Int = bucketName.hashCode()
}
