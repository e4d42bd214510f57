package app.lifecycle

import android.app.Activity
import android.app.Application

/** Activities alive in the app, in resume order, and how many are started; kept by ActivityTracker. */
object ActivityStack {
    val activities = ArrayList<Activity>()
    var startedCount = 0
    val appHolder = AppHolder()

    class AppHolder {
        lateinit var application: Application
    }
}
