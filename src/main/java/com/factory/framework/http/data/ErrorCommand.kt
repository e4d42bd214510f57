package com.factory.framework.http.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 错误返回格式
 *
 * **/
@Keep
data class ErrorCommand(
    val action: String = "",
    val message: String = "",
    @SerializedName("rich_message")
    val richMessage: String = "",
    @SerializedName("dialog_append")
    val dialog: ErrorDialog? = null
)
