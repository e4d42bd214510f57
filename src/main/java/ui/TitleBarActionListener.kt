package ui

import android.app.Activity
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/** Title bar of a plain page: the left button closes it. Kind 0 is BaseToolbarActivity, 1 PhotoStyleActivity. */
class TitleBarActionListener(val activity: Activity, val kind: Int) : OnTitleBarListener {
    override fun onLeftClick(titleBar: TitleBar) {
        activity.finish()
    }
}
