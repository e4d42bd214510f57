/*
 * Turns an image or video item and its metadata into the text fields of a detail card. buildInfo
 * picks video metrics (frame rate and duration) or photo metrics (ISO, focal length, aperture and
 * shutter). It then derives the time, camera, type, lens and size lines. The companion helpers
 * trim blank text, read the upper-cased file extension and shorten numbers to at most two
 * decimals.
 */
package imagebrowser

import media.ImageItem
import app.location6.MediaDetails
import app.util5.AppUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class MediaInfoFormatter {
    /**
     * Uses the device's default locale and time zone, so the weekday name and the hour depend on
     * the device.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }

    fun buildInfo(imageItem: ImageItem, detail: MediaDetails, byteString: String?): ImageBrowserDetailCardModel {
        val hasLocation = detail.latitude != null && detail.longitude != null
        val stopTrackingDestination =if (imageItem.isVideo) {
            // The frame rate is used only when it parses to a positive number. For example, 29.97
            // gives "29.97FPS", while 0 or null gives "-".
            val fps = detail.videoFrameRate.takeIf { it?.toDouble()?.takeIf { v -> v > 0 } != null }
                ?.let { formatNumber(it.toDouble()) + "FPS" } ?: "-"
            val durationText = imageItem.durationMs.let { d ->
                if (d <= 0) "00:00" else {
                    // The duration is rounded to whole seconds, and minutes are not wrapped into
                    // hours. For example, 65,400 ms gives "01:05" and 3,725,000 ms gives "62:05".
                    val total = (d / 1000.0).roundToLong()
                    val m = total / 60; val s = total % 60
                    "%02d:%02d".format(Locale.US, m, s)
                }
            }
            MetricTexts(fps, "", "", durationText)
        } else {
            val iso = detail.iso?.let { "ISO " + it.toInt() } ?: "-"
            val focal = detail.focalLength?.let { formatNumber(it.toDouble()) + " mm" } ?: "-"
            val fn = detail.aperture?.let { "f" + formatNumber(it.toDouble()) } ?: "-"
            val shutter = detail.exposureTimeSeconds?.toDouble()?.let { t ->
                when {
                    t <= 0.0 -> "-"
                    // Exposures under one second are shown as a fraction: 0.004 s becomes "1/250
                    // s", while 2.5 s stays "2.5 s".
                    t < 1.0 -> "1/" + (1.0 / t).roundToInt().coerceAtLeast(1) + " s"
                    else -> formatNumber(t) + " s"
                }
            } ?: "-"
            MetricTexts(iso, focal, fn, shutter)
        }

        // dateTaken is treated as seconds and scaled to milliseconds.
        val timeText = dateFormat.format(Date(imageItem.dateTaken * 1000L))
        val cameraRaw = imageItem.fileName.takeIf { !it.isBlank() } ?: "Unknown file"
        val bundleRaw = detail.cameraModel.nonBlankOrNull()
        val cameraValue: String
        if (imageItem.isVideo) {
            cameraValue = listOfNotNull(bundleRaw, "录像").joinToString(" · ")
        } else {
            val extension = extensionUpper(imageItem)
            // A PNG photo gets the same label as a keyword match without the keywords being
            // checked.
            if (extension == "PNG") {
                cameraValue = "截图"
            } else {
                // The file name, album name and relative path are joined and lower-cased, so a
                // keyword found in any of them counts.
                val searchSpace = listOf(
                    imageItem.fileName,
                    imageItem.bucketName,
                    imageItem.relativePath
                ).joinToString(" ").lowercase(Locale.US)
                val isScreenshot = SCREENSHOT_KEYWORDS.any { keyword -> searchSpace.contains(keyword) }
                cameraValue = when {
                    isScreenshot -> "截图"
                    else -> bundleRaw ?: "无相机信息"
                }
            }
        }
        // For a video with a non-blank address, the address replaces the format. Otherwise the
        // extension is normalised, for example "JPG" to "JPEG", and the value is null when the
        // file name has no extension.
        val typeValue = if (imageItem.isVideo && detail.address.nonBlankOrNull() != null) {
            detail.address.nonBlankOrNull()
        } else {
            val stopTrackingBundle = extensionUpper(imageItem)
            when (stopTrackingBundle) {
                "JPG", "JPEG" -> "JPEG"
                "HEIC", "HEIF" -> "HEIF"
                "WEBP" -> "WEBP"
                else -> stopTrackingBundle
            }
        }
        val lensRaw = detail.lensModel.nonBlankOrNull()
        val imageBundle = listOfNotNull(
            detail.focalLength?.let { formatNumber(it.toDouble()) + " mm" },
            detail.aperture?.let { "f" + formatNumber(it.toDouble()) }
        ).joinToString(" ").takeIf { it.isNotBlank() }
        // Joins the lens name and the focal/aperture text with a hyphen, for example "X-24 mm
        // f1.8". If only one part exists, that part is used alone.
        val streamTimer = when {
            lensRaw != null && imageBundle != null -> "$lensRaw-$imageBundle"
            lensRaw != null -> lensRaw
            imageBundle != null -> imageBundle
            else -> "无镜头信息"
        }
        val imageInfoPair = buildList {
            if (imageItem.isVideo) {
                when {
                    // Either side counts, so a portrait 1080x1920 video is tagged "1080P". A video
                    // under 1280 on both sides gets no tag.
                    imageItem.width >= 7680 || imageItem.height >= 7680 -> add("8K")
                    imageItem.width >= 3840 || imageItem.height >= 3840 -> add("4K")
                    imageItem.width >= 1920 || imageItem.height >= 1920 -> add("1080P")
                    imageItem.width >= 1280 || imageItem.height >= 1280 -> add("720P")
                }
            }
            add("${imageItem.width}x${imageItem.height}")
            add(AppUtil.formatFileSize(imageItem.size))
        }.joinToString(" · ")

        // Coordinates are passed only when both are present, and a blank location string becomes
        // null.
        return ImageBrowserDetailCardModel(
            timeText,
            cameraRaw,
            cameraValue,
            typeValue,
            streamTimer,
            imageInfoPair,
            stopTrackingDestination.start,
            stopTrackingDestination.second,
            stopTrackingDestination.third,
            stopTrackingDestination.end,
            byteString?.takeIf { it.isNotBlank() },
            hasLocation,
            latitude = if (hasLocation) detail.latitude else null,
            longitude = if (hasLocation) detail.longitude else null
        )
    }

    companion object {
        @JvmField
        val SCREENSHOT_KEYWORDS = listOf(
            "screenshot", "screen_shot", "screenshots",
            "截屏", "截图", "屏幕截图"
        )

        @JvmStatic
        fun String?.nonBlankOrNull(): String? = this?.trim()?.takeIf { !it.isBlank() }

        @JvmStatic
        fun extensionUpper(imageItem: ImageItem): String? {
            val extension = imageItem.fileName.substringAfterLast('.', "").uppercase(Locale.US)
            return if (extension.isBlank()) null else extension
        }

        @JvmStatic
        fun formatNumber(value: Double): String {
            // Rounds to two decimals, then drops trailing zeros. For example, 2.8 becomes "2.8"
            // via "2.80", 4.0 becomes "4", and 1.234 becomes "1.23".
            var rounded = ((value * 100).roundToInt() / 100.0)
            return if (rounded % 1.0 == 0.0) {
                rounded.toInt().toString()
            } else {
                String.format(Locale.US, "%.2f", rounded)
                    .trimEnd('0')
                    .trimEnd('.')
            }
        }
    }
}
