/*
 * Keep-annotated pair of an optional group name and its mutable Country list.
 */
package com.torreno.cleaner.bean

import androidx.annotation.Keep

@Keep
data class CountryGroup(val name: String?, val list: MutableList<Country>)
