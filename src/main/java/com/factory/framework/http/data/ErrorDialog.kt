package com.factory.framework.http.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 错误返回格式
 *
 * **/
@Keep
data class ErrorDialog(
    val title: String = "警告",
    @SerializedName("negate_btn_text")
    val leftBtn: String? = null,
    @SerializedName("sure_btn_text")
    val rightBtn: String = "确定",
    @SerializedName("sure_btn_action")
    val rightAction: String = ""
)
