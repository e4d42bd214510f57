package com.factory.framework.domain

import androidx.annotation.Keep

/**
 * 全局配置
 *
 * **/
@Keep
data class AllConfig(
    val imgBigStyle: String,
    val imgMediumStyle: String,
    val imgSmallStyle: String
)
