/*
 * Holds a Gson-mapped response whose status, message and result keys fill ec, em and data, and
 * isOk judges success from ec alone.
 */
package com.factory.framework.http.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 基础响应
 */
@Keep
data class BaseResponse<T>(
    @SerializedName("status")
    val ec: Int = -1,
    @SerializedName("message")
    val em: String = "WResponse==UnKnown",
    @SerializedName("result")
    val data: T? = null
) {

    fun isOk(): Boolean {
        return when(ec) {
            // Any other code, including the default -1 when status is absent, counts as failure.
            0, 2010, 200 -> true
            else -> false
        }
    }

}
