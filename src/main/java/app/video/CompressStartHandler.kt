/*
 * Handles the compression screen's start action and the progress updates that follow it, chosen by
 * the action number given at construction. Action 0 takes the click and enforces a per-day limit
 * kept in PreferenceStore under a date key and a count key. It then launches a coroutine on the
 * activity's lifecycle scope that picks a target bitrate, compresses on IO, saves the result on IO
 * and updates the activity state. Any other action treats its argument as an Int progress value
 * and posts it to the UI thread. The action 0 path builds such a handler and passes it to the
 * compression task.
 */
package app.video

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torreno.cleaner.compressvideo.VideoCompressActivity
import com.umeng.analytics.MobclickAgent
import app.reactive.LimitDialogHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import app.callbacks.ViewRunnable
import stats.ResultUtils
import app.iap.DateUtils2 as DateUtils
import toast.ToastUtils

class CompressStartHandler(val action: Int, val activity: VideoCompressActivity) :
        (Any?) -> Any? {
    override fun invoke(arg1: Any?):Any? {
        val unit = kotlin.Unit
        when (action) {
            0 -> {
                (arg1 as View)
                val prefs = PreferenceStore.prefs

                // The limit below applies only while the "sub_expire" flag is false; otherwise the
                // start goes through unchecked.
                val isSubscribed = prefs.getBoolean("sub_expire", false)
                if (!isSubscribed) {

                    val todayStr = DateUtils.formatToday()

                    val lastShowDate =
                            prefs.getString(
                                    "_compress_key_last_show_date",
                                    "",
                            )

                    // The stored count belongs to one day: on the first start of a new day it is
                    // reset to 0 before it is read.
                    if (todayStr != lastShowDate) {
                        PreferenceStore.putInt(0, "_compress_key_daily_show_count")
                        PreferenceStore.putString("_compress_key_last_show_date", todayStr)
                    }

                    val count = prefs.getInt("_compress_key_daily_show_count", 0)

                    // Counts 0 and 1 are allowed, so the third start of a day shows the limit
                    // dialog and returns without counting or compressing.
                    if (count >= 2) {
                        LimitDialogHelper.show(activity, 4)
                        return unit
                    }
                }
                // This runs for every user, so users with the flag set also get the day rollover
                // before the count is raised; for the others the check above has already aligned
                // the date.
                val todayStr = DateUtils.formatToday()
                val savedDate =
                        prefs.getString(
                                "_compress_key_last_show_date",
                                "",
                        )
                if (todayStr != savedDate) {
                    PreferenceStore.putInt(0, "_compress_key_daily_show_count")
                    PreferenceStore.putString("_compress_key_last_show_date", todayStr)
                }
                val count = prefs.getInt("_compress_key_daily_show_count", 0)
                PreferenceStore.putInt(count + 1, "_compress_key_daily_show_count")
                // State 1 is set before the coroutine starts; state 2 follows a saved result, and
                // -1 follows any exception.
                activity.updateState(1)
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, "core_compress_video")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                activity.lifecycleScope.launch {
                    try {
                        val progressCallback = CompressStartHandler(1, activity)
                        val originBitrate = activity.originBitrate
                        val videoItem = activity.videoItem
                        val sourceItem = activity.videoItem

                        // These strings must match what VideoCompressClickListener stores: "low"
                        // and "Medium" map to 0 and 1, and "High" or any other value maps to 2.
                        val qualityIndex =
                                when (activity.quality) {
                                    "low" -> 0
                                    "Medium" -> 1
                                    else -> 2
                                }
                        // Adds 128 to the resolution-based rate and scales it down when it exceeds
                        // the source rate. For example, 1080p at index 2 gives 4128, and a 3000
                        // source brings it to 3000 × 0.85 = 2550.
                        val targetBitrate =
                                BitrateCalculator.selectTargetBitrate(
                                        sourceItem,
                                        qualityIndex,
                                        activity.originBitrate,
                                )

                        val compressTask =
                                CompressVideoCoroutine(
                                        videoItem,
                                        activity,
                                        originBitrate,
                                        targetBitrate,
                                        progressCallback,
                                    )
                        // The task runs on IO and gives the compressed File.
                        val outputFile = withContext(Dispatchers.IO) { compressTask.run() }
                        Log.e("lihua", "VideoCompressor.compressVideo finish")

                        val savedItem = activity.videoItem
                        withContext(Dispatchers.IO) { SaveToGalleryCoroutine(savedItem, outputFile, activity).run() }
                        activity.updateState(2)
                        VideoCompressActivity.updateSizeLabels(activity, outputFile)
                    } catch (e: Exception) {
                        if (ResultUtils.isAnalyticsEnabled()) {
                            try {
                                MobclickAgent.reportError(activity, e)
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        e.printStackTrace()
                        ToastUtils.show("压缩失败，请重试")
                        activity.updateState(-1)
                    }
                }
            }
            else -> {
                // Any action other than 0 expects an Int progress value; other argument types
                // throw here.
                val progress = arg1 as Int
                activity.runOnUiThread(ViewRunnable(progress, activity))
            }

        }
        return unit
    }
}
