/*
 * Keeps ActivityStack's list of resumed activities and its count of started activities in step
 * with the activity lifecycle. Activities join the list on resume and leave it on destroy. The
 * started count goes up on start and down on stop. When that count reaches 1 or falls to 0 and the
 * App's sdkReady flag is set, the flag is cleared and MediaRepository.refreshIfPermitted runs, so
 * each setting of the flag leads to at most one refresh.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.torreno.cleaner.App

import app.gallery2.MediaRepository

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // onActivityResumed fires each time an activity returns to the front, so the contains
        // check keeps an activity from being added to the list twice.
        if (!ActivityStack.activities.contains(activity)) ActivityStack.activities.add(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // first activity came to the foreground
        if (++ActivityStack.startedCount == 1) {
            val app = ActivityStack.appHolder.application as App
            // sdkReady is cleared before the refresh, so the next foreground or background
            // transition does nothing unless the flag is set again.
            if (app.sdkReady) {
                app.sdkReady = false
                MediaRepository.refreshIfPermitted(App.app)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // last activity went to the background
        if (--ActivityStack.startedCount == 0) {
            val app = ActivityStack.appHolder.application as App
            if (app.sdkReady) {
                app.sdkReady = false
                MediaRepository.refreshIfPermitted(App.app)
            }
        }
    }
}
