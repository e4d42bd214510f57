package app.video

import android.util.Log
import media.ImageItem

object BitrateCalculator {
    // Standard Bitrates (kbps)
    val SD_BITRATES = Triple(1000, 1300, 1800)
    val HD_BITRATES = Triple(1500, 2000, 2500)
    val FHD_BITRATES = Triple(2000, 3000, 4000)

    /**
     * Calculates the video file bitrate based on the duration and file size.
     * Formula: Bitrate = (fileSize * 8) / duration
     */
    fun videoBitrate(videoItem: ImageItem): Long {
        // A zero or negative duration or size yields 0 instead of dividing by zero.
        if ((videoItem.duration <= 0) || (videoItem.size <= 0)) return 0L
        // Bytes / 1024 * 8 gives kilobits, divided by duration in seconds. For example 10,240,000
        // bytes over 10,000 ms gives 80,000 / 10 = 8000 kbps.
        return (videoItem.size / 1024 *
            8L /
            (videoItem.duration / 1000f)).toLong() // Return kilobits per second (kbps)
    }

    /**
     * Selects the best target bitrate based on image resolution and user
     * quality level.
     */
    fun baseBitrate(item: ImageItem, quality: Int): Int =
        when (item.height) {
            in (1080..Int.MAX_VALUE) ->
                pickByQuality(bitrates = FHD_BITRATES, quality = quality) // 1080p or higher

            in (720..1079) -> pickByQuality(bitrates = HD_BITRATES, quality = quality) // 720p
            else -> pickByQuality(bitrates = SD_BITRATES, quality = quality) // below 720p
        }

    /** Helper to pick the bitrate from the Triple based on the quality index. */
    fun pickByQuality(bitrates: Triple<Int, Int, Int>, quality: Int) =
        when (quality) {
            // Any quality other than 0 or 1, negative included, falls through to the third value.
            0 -> bitrates.first // Basic / Low Quality
            1 -> bitrates.second // Medium Quality
            else -> bitrates.third // High Quality
        }

    /**
     * Selects the best target bitrate based on image resolution and user
     *
     * quality level.
     */
    fun selectTargetBitrate(imageItem: ImageItem, quality: Int, originBitrate: Long?): Int {
        // A passed-in originBitrate wins over the estimate from size and duration.
        val originBit: Long = originBitrate ?: videoBitrate(imageItem)
        // 先通过分辨率计算出一个基础的比特率
        var bitrate = baseBitrate(imageItem, quality) + 128
        // 比较一下用户勾选出来的比特率计算结果和估算出来的原视频比特率比较，如果勾选出来的比
        // 特率比原视频还大，则认为没有必要，这里降级处理
        if (bitrate > originBit) {
            // The bitrate is lowered only when the target exceeds the source. For example medium
            // 720p: 2000 + 128 = 2128 > 1500, giving 1500 * 0.8 = 1200. An origin of 0 gives 0.
            val rate =
                when (quality) {
                    0 -> 0.7f // 大幅降低
                    1 -> 0.8f // 适度降低
                    else -> 0.85f // 轻微降低
                }
            bitrate = (originBit * rate).toInt()
        }
        Log.e("lihua", "originBit: $originBitrate 最终编码码率是 $bitrate")
        return bitrate
    }

    /**
     * Estimates the final output file size before compression.
     * Formula: Approximate file size = (Bitrate * Duration) / 8
     */
    fun estimateOutputSize(imageItem: ImageItem, quality: Int): Long {
        // 先通过分辨率计算出一个基础的比特率
        var bitrate = baseBitrate(imageItem, quality) + 128
        // 计算一下原视频的码率
        val originBit = videoBitrate(imageItem)
        // 比较一下用户勾选出来的比特率计算结果和原视频比特率比较，如果勾选出来的比特率比原视频还
        // 大，则认为没有必要，这里降级处理
        if (bitrate > originBit) {
            // Medium and high use 0.85 and 0.9 here, against 0.8 and 0.85 in selectTargetBitrate.
            val rate =
                when (quality) {
                    0 -> 0.7f // 大幅降低
                    1 -> 0.85f // 适度降低
                    else -> 0.9f // 轻微降低
                }
            bitrate = (originBit * rate).toInt()
        }

        // ms * kbps * 1024 / 8000 gives bytes. For example 10,000 ms at 1200 kbps gives 1,536,000.
        var estimated = (imageItem.duration * bitrate * 1024L / 8000)
        // The estimate is capped at the source file size.
        return if (estimated > imageItem.size) imageItem.size else estimated
    }
}
