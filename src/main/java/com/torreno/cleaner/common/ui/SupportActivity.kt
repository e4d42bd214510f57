package com.torreno.cleaner.common.ui

import android.os.Bundle
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R

/** The help and feedback page opened from the Me tab. */
class SupportActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        setTitle(R.string.support_title)
    }
}
