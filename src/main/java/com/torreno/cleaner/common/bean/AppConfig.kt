/*
 * Holds app configuration flags as integers, plus an optional user record.
 */
package com.torreno.cleaner.common.bean

import androidx.annotation.Keep

@Keep
data class AppConfig(
    val enableADs: Int,
    val conservative: Int,
    val user: AppConfigUser?,
    val iapOnLaunch: Int,
    val showDistribution: Int,
    val eoy2025: Int,
)
