package popup

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/** What a Popup shows: its view, where it sits in the activity's content frame, and for how long (ms). */
class PopupConfig(val activity: Activity, val view: View) {
    var layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-1, -2)
    var duration: Int = 3000
}
