package app.lifecycle

import android.app.Activity

/** The activity on top, as ActivityTracker records them in ActivityStack. */
object ActivityTracker2 {
    @JvmStatic
    fun currentActivity(): Activity? = ActivityStack.activities.lastOrNull()
}
