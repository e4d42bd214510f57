package com.torreno.cleaner.bean

import androidx.annotation.Keep

/** One dial code of the country picker (asset CountryCode.json); [code] has no "+". */
@Keep
data class Country(val name: String, val code: String)
