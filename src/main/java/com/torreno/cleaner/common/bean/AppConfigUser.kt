/*
 * Describes a user with a token, phone, VIP type and optional end time.
 */
package com.torreno.cleaner.common.bean

import androidx.annotation.Keep

@Keep
data class AppConfigUser(
    val id: String,
    val authToken: String,
    val telephone: String,
    val vipType: Int,
    val vipEndDate: Long?,
)
