package com.torreno.cleaner.image.observer

import android.app.job.JobParameters
import android.app.job.JobService
import com.torreno.cleaner.App

class MediaScanJob : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        // 标记状态后立即结束任务
        App.app.sdkReady = true
        // A content-trigger job fires once; arming it again keeps watching the media library.
        App.app.scheduleMediaScanJob()
        jobFinished(params, false)
        // Returning false tells the system no work is still running for this job.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }
}
