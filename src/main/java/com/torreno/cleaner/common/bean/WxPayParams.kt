/*
 * Carries payment parameters; @SerializedName maps them to lowercase JSON keys such as appid and
 * prepayid, while outTradeNo keeps its camel-case key, and @Keep preserves the class.
 */
package com.torreno.cleaner.common.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WxPayParams(
    @SerializedName("appid") val appId: String,
    @SerializedName("prepayid") val prepayId: String,
    @SerializedName("partnerid") val partnerId: String,
    @SerializedName("noncestr") val nonceStr: String,
    @SerializedName("package") val packageStr: String,
    @SerializedName("timestamp") val timeStamp: String,
    @SerializedName("sign") val sign: String,
    @SerializedName("outTradeNo") val outTradeNo: String,
)
