package com.torreno.cleaner

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.provider.MediaStore
import app.context.AppContextHolder
import app.lifecycle.ActivityStack
import app.lifecycle.ActivityTracker
import app.prefs.PrefsStore
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torreno.cleaner.image.observer.MediaScanJob
import com.umeng.commonsdk.UMConfigure
import prefs.PreferenceStore
import stats.ResultUtils

/**
 * The application. Global accessors are filled at process start; third-party SDKs (WeChat, Umeng)
 * start only once the user has agreed to the privacy policy (pref "cleaner_privacy").
 */
class App : Application() {

    /** Set by MediaScanJob when the media library changed; ActivityTracker then refreshes once. */
    @Volatile
    var sdkReady = false

    private var sdksStarted = false

    override fun onCreate() {
        super.onCreate()
        app = this
        ResultUtils.appContext = this
        AppContextHolder.appContext = this
        AppContextHolder.initialized = true
        PreferenceStore.prefs = getSharedPreferences("cleaner_settings", MODE_PRIVATE)
        PrefsStore.prefs = getSharedPreferences("cleaner_image_status", MODE_PRIVATE)
        ActivityStack.appHolder.application = this
        registerActivityLifecycleCallbacks(ActivityTracker())
        // A process started without LaunchActivity (WeChat's pay callback, the media job) still
        // needs the SDKs when consent was given on an earlier run.
        if (PreferenceStore.prefs.getBoolean("cleaner_privacy", false)) {
            initThirdPartySdks()
        }
    }

    /** Starts the consent-gated SDKs; LaunchActivity calls it after consent. Runs once. */
    fun initThirdPartySdks() {
        if (sdksStarted || !PreferenceStore.prefs.getBoolean("cleaner_privacy", false)) return
        sdksStarted = true
        val wxAppId = getString(R.string.wechat_app_id)
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true).also { it.registerApp(wxAppId) }
        // Analytics needs an app key; without one it stays off.
        val umengKey = getString(R.string.umeng_app_key)
        if (umengKey.isNotEmpty()) {
            UMConfigure.submitPolicyGrantResult(this, true)
            UMConfigure.init(this, umengKey, getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, "")
            analyticsEnabled = true
        }
        scheduleMediaScanJob()
    }

    /** Arms MediaScanJob to run when images or videos change; a content trigger fires once. */
    fun scheduleMediaScanJob() {
        val scheduler = getSystemService(JobScheduler::class.java) ?: return
        val job = JobInfo.Builder(MEDIA_SCAN_JOB_ID, ComponentName(this, MediaScanJob::class.java))
            .addTriggerContentUri(
                JobInfo.TriggerContentUri(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS,
                ),
            )
            .addTriggerContentUri(
                JobInfo.TriggerContentUri(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS,
                ),
            )
            .build()
        scheduler.schedule(job)
    }

    companion object {
        private const val MEDIA_SCAN_JOB_ID = 1001

        lateinit var app: App

        /** WeChat OpenSDK handle; created by initThirdPartySdks. */
        lateinit var wxApi: IWXAPI

        @Volatile
        private var analyticsEnabled = false

        /** The analytics flag: true once consent is given and Umeng is set up. */
        @JvmStatic
        fun isAnalyticsEnabled(): Boolean = analyticsEnabled
    }
}
