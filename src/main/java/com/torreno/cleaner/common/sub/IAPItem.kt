/*
 * Describes one subscription product, with prices held as Long fen values. @Keep stops code
 * shrinking from renaming or removing the class.
 */
package com.torreno.cleaner.common.sub

import androidx.annotation.Keep

@Keep
data class IAPItem(
    val id: Int,
    val productId: String,
    val intro: String?,
    val orderInt: Int,
    val subscriptionPeriod: String,
    val title: String,
    val cashPriceFen: Long,
    val cashOriginalPriceFen: Long,
    val cashCurrencyCode: String,
    val createdAt: Long,
    val updatedAt: Long
)
