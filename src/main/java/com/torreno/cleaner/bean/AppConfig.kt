/*
 * Holds four integer settings in an immutable data class that compares by value.
 */
package com.torreno.cleaner.bean

import androidx.annotation.Keep

@Keep
data class AppConfig(val enableADs: Int, val conservative: Int,val iapOnLaunch: Int,val showDistribution: Int)
