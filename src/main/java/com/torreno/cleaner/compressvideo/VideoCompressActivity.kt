/*
 * Shows one video handed over through the static pendingVideoItem, lets the user pick an output
 * quality and displays estimated and actual output sizes. onCreate checks the pending item, wires
 * the click handlers, shows the idle state and starts a coroutine that resolves the video's
 * duration. updateState switches the visible views between idle (-1 or 0), compressing (1) and
 * complete (2); the idle state also refreshes the size estimate for the current quality. The
 * inherited delete flow goes to startDelete, which launches a probe coroutine, and
 * removeDeletedItems records the deletion and closes the screen.
 */
package com.torreno.cleaner.compressvideo

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.torreno.cleaner.R
import com.torreno.cleaner.image.BaseDeleteActivity
import app.util2.AppUtils
import app.coroutine.CoroutineLauncher
import app.binding2.ActivityVideoCompressBinding
import app.gallery2.DateFormatter
import app.gallery2.MediaRepository
import media.ImageItem
import app.prefs.PrefsStore
import stats.ResultUtils
import toast.ToastUtils
import app.util5.AppUtil
import app.video.BitrateCalculator
import app.video.CompressStartHandler
import app.video.ProbeVideoContinuation
import app.video.ResolveDurationContinuation
import app.video.VideoCompressClickListener
import app.video.VideoCompressUtils
import app.callbacks.ActionPredicate
import java.io.File

class VideoCompressActivity : BaseDeleteActivity() {

    /**
     * JvmField and JvmStatic expose these members as static fields and a static method on the
     * activity class, so they are shared by every instance.
     */
    companion object {
        @JvmField
        var compressing = false

        /**
         * Must be set before this activity starts; onCreate rejects it and finishes when it is
         * null or has a null coverUrl.
         */
        @JvmField
        var pendingVideoItem: ImageItem? = null

        init {
            // Checks for an H.264 encoder once when the class is loaded
            // With one, compression uses the hardware encoder.
            VideoCompressUtils.isMediaCodecSupport(ActionPredicate(7))
        }

        /**
         * Multiplies before dividing in Long arithmetic, so the percentage is truncated toward
         * zero; for example, original 1000 and compressed 750 gives 250*100/1000 = 25 and shows
         * "-25%", and compressed 1200 gives "+20%". Needs videoItem to be assigned already.
         */
        @JvmStatic
        fun updateSizeLabels(activity: VideoCompressActivity, compressedFile: File) {
            activity.apply {
                binding.originalSize.text = AppUtil.formatFileSize(videoItem.size)
                binding.compressedSize.text = AppUtil.formatFileSize(compressedFile.length())
                // Equal sizes take the else branch and show "-0%".
                if (compressedFile.length() > videoItem.size) {
                    binding.sizeDiff.text =
                        "+${(((compressedFile.length() - videoItem.size) * 100 / videoItem.size))}%"
                } else {
                    binding.sizeDiff.text =
                        "-${(((videoItem.size - compressedFile.length()) * 100) / videoItem.size)}%"
                }
            }
        }
    }

    /**
     * Assigned only in onCreate when the pending item is valid; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoItem: ImageItem

    /** The bit rate of the source video. */
    val originBitrate: Long? get() = BitrateCalculator.videoBitrate(videoItem)

    var tipView: TextView? = null

    var progressTime: Long? = 0L

    lateinit var binding: ActivityVideoCompressBinding

    /**
     * Matched case-sensitively in updateEstimatedSize: "low" maps to level 0, "Medium" to level 1
     * and any other value to level 2.
     */
    var quality: String = "low"

    /**
     * The screen works on a single video, so the delete count is fixed at 1.
     */
    override fun getDeleteCount() = 1

    override fun startDelete() {
        // Runs on lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        CoroutineLauncher.launch(lifecycleScope, call = ProbeVideoContinuation(this))
    }

    override fun removeDeletedItems() {
        // The item is marked in preferences and recorded as a one-element list before the screen
        // closes.
        PrefsStore.markDeleted(videoItem)
        MediaRepository.recordDeletion(this, AppUtils.singletonListOf(videoItem))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoCompressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Copied into a local so the null check smart-casts and a later change to the static field
        // cannot affect this check.
        val pending = pendingVideoItem
        if (pending != null && pending.coverUrl != null) {
            // Assigned before updateState(0) runs, because that call reads videoItem to compute
            // the estimate.
            this.videoItem = pending

            tipView = binding.tipText
            binding.tipText.setOnClickListener(VideoCompressClickListener(0, this))
            binding.helpButton.setOnClickListener(VideoCompressClickListener(1, this))
            binding.backButton.setOnClickListener(VideoCompressClickListener(2, this))
            AppUtils.setSafeClickListener(binding.compress, CompressStartHandler(0, this))
            binding.cancelButton.setOnClickListener(VideoCompressClickListener(3, this))
            binding.qualityMenu.setOnClickListener(VideoCompressClickListener(4, this))
            binding.qualityButton.setOnClickListener(VideoCompressClickListener(5, this))
            binding.coverIV.setOnClickListener(VideoCompressClickListener(6, this))
            updateState(0)

            // 缩略图
            AppUtil.loadImage(binding.coverIV, videoItem.coverUrl.toString(), 0)

            // dateModified is treated as seconds and converted to milliseconds, e.g. 1,000 becomes
            // 1,000,000.
            binding.dateText.text =
                DateFormatter.format(videoItem.dateModified * 1000L)

            // Started only after the views and listeners are ready.
            CoroutineLauncher.launch(lifecycleScope, call = ResolveDurationContinuation(this))
            return
        }
        // Reached when the pending item is missing or has no cover URL; the activity closes right
        // away.
        ToastUtils.showToast("invalid video")
        finish()
    }

    fun updateState(i: Int) {
        when (i) {
            -1, 0 -> {
                AppUtils.show(binding.videoPlay)
                binding.coverIV.foreground = ResourcesCompat.getDrawable(ResultUtils.context.resources, R.color.browser_transparent, null)
                AppUtils.hide(binding.progressBar)
                AppUtils.hide(binding.progressBarTip)
                AppUtils.hide(binding.completeTip)
                AppUtils.hide(binding.compressedTip)
                AppUtils.hide(binding.completeBottomLayout)
                AppUtils.show(binding.compressLayout)
                AppUtils.hide(binding.compressingLayout)
                binding.qualityButton.setEnabled(true)
                binding.qualityMenu.setEnabled(true)
                // Only the idle branch refreshes the estimate; states 1 and 2 leave the size
                // labels as they are.
                updateEstimatedSize()
                return
            }
            1 -> {
                AppUtils.hide(binding.videoPlay)
                binding.coverIV.foreground = ResourcesCompat.getDrawable(ResultUtils.context.resources, R.drawable.select_image_bg, null)
                AppUtils.show(binding.progressBar)
                AppUtils.show(binding.progressBarTip)
                AppUtils.hide(binding.completeTip)
                AppUtils.hide(binding.compressedTip)
                AppUtils.hide(binding.completeBottomLayout)
                AppUtils.hide(binding.compressLayout)
                AppUtils.show(binding.compressingLayout)
                AppUtils.show(binding.loadingTitle)
                AppUtils.hide(binding.completeTitle)
                // The quality controls are disabled while compressing and enabled again in states
                // -1, 0 and 2.
                binding.qualityButton.setEnabled(false)
                binding.qualityMenu.setEnabled(false)
            }
            2 -> {
                AppUtils.hide(binding.videoPlay)
                binding.coverIV.foreground = ResourcesCompat.getDrawable(ResultUtils.context.resources, R.drawable.select_image_bg, null)
                AppUtils.hide(binding.progressBar)
                AppUtils.hide(binding.progressBarTip)
                AppUtils.show(binding.completeTip)
                AppUtils.show(binding.compressedTip)
                AppUtils.show(binding.completeBottomLayout)
                AppUtils.hide(binding.compressLayout)
                // compressingLayout stays visible in the complete state; only its title switches
                // from loadingTitle to completeTitle.
                AppUtils.show(binding.compressingLayout)
                AppUtils.hide(binding.loadingTitle)
                AppUtils.show(binding.completeTitle)
                binding.qualityButton.setEnabled(true)
                binding.qualityMenu.setEnabled(true)
            }
        }
    }

    fun updateEstimatedSize() {
        val estimatedSize = when (quality) {
            "low" -> BitrateCalculator.estimateOutputSize(videoItem, 0)
            "Medium" -> BitrateCalculator.estimateOutputSize(videoItem, 1)
            else -> BitrateCalculator.estimateOutputSize(videoItem, 2)
        }
        // The hint fills the estimated_size string with the original size, while the estimate
        // itself goes into estimatedSize.
        binding.compressHint.text = String.format(
            AppUtils.getStringRes(R.string.estimated_size),
            AppUtil.formatFileSize(videoItem.size)
        )
        binding.estimatedSize.text = AppUtil.formatFileSize(estimatedSize)

        // estimateDiff shows the absolute difference with a sign; equal sizes fall into the "-"
        // branch with a formatted zero.
        if (estimatedSize > videoItem.size) {
            binding.estimateDiff.text =
                "+" + AppUtil.formatFileSize(estimatedSize - videoItem.size)
        } else
            binding.estimateDiff.text =
                "-" + AppUtil.formatFileSize(videoItem.size - estimatedSize)
    }


}
