package com.factory.framework.http.data

import androidx.annotation.Keep

/**
 * 分页数据：本页的列表、总数、是否还有下一页及下一页的起点
 */
@Keep
data class CommonPage<T>(
    val list: List<T> = emptyList(),
    val total: Int = 0,
    val isHasNext: Boolean = false,
    val nextOffset: Int = 0
)
