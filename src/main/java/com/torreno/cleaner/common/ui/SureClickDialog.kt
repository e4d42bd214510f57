package com.torreno.cleaner.common.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.torreno.cleaner.R

/**
 * Asks the user to confirm. Built with a callback it shows the standard question, and confirming
 * closes it and runs [sureCallback]; built with a theme the caller sets its own content.
 */
class SureClickDialog : Dialog {

    @JvmField
    var sureCallback: () -> Any? = {}

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId)

    constructor(activity: Activity, sureCallback: () -> Any?) : super(activity, R.style.frame_dialog) {
        this.sureCallback = sureCallback
        setContentView(R.layout.dialog_sure)
        findViewById<View>(R.id.sure_cancel).setOnClickListener(DialogClickListener(this, 1))
        findViewById<View>(R.id.sure_confirm).setOnClickListener(DialogClickListener(this, 0))
    }
}
