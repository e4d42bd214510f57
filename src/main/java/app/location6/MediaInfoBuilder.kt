/*
 * Builds the info tooltip text for an image or video. The ImageItem comes from the binding's frame
 * and a Context from its content. It adds type, size, file size and creation time, plus camera,
 * focal length, aperture and a district location when the metadata has them. The finished text is
 * handed to TooltipUtil on the main dispatcher.
 */
package app.location6

import android.content.Context
import media.ImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.binding2.TooltipBinding
import app.util5.AppUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaInfoBuilder {
    suspend fun buildInfo(source: TooltipBinding) {
        // Expects frame to be a TooltipImage holding an ImageItem, and content to be a
        // Context; otherwise these casts throw.
        val holder = source.frame as TooltipImage
        val item = holder.first as ImageItem
        val imageItem = item
        // Without a uri no metadata can be read, so the function returns and the tooltip is left
        // untouched.
        val uri = imageItem.uri ?: return
        val icon = source.content as Context

        val details = MediaLocationUtils.readMetadata(icon, uri)
        val stringBuilder = StringBuilder()

        if (imageItem.isVideo) {
            stringBuilder.append("类型: 视频")
        } else {
            stringBuilder.append("类型: 图片")
        }

        stringBuilder.append("\n尺寸: " + imageItem.width + "*" + imageItem.height)

        stringBuilder.append("\n文件大小: " + AppUtil.formatFileSize(imageItem.size))

        // dateSeconds is in seconds, while Date expects milliseconds.
        val date = Date(imageItem.dateSeconds * 1000)
        // Formats in the device's default time zone and locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        stringBuilder.append("\n创建时间: " + formatter.format(date))

        val model = details.cameraModel
        if (model != null) {
            stringBuilder.append("\n相机: $model")
        }

        val fl = details.focalLength
        if (fl != null) {
            val digit = fl
            // The Double is printed as it is, so 26.0 shows as "35mm等效焦距26.0mm".
            stringBuilder.append("\n焦距: 35mm等效焦距$digit" + "mm")
        }

        val aperture = details.aperture
        if (aperture != null) {
            val ap = aperture
            stringBuilder.append("\n光圈: f/$ap")
        }

        // A location line is added only when both latitude and longitude are present.
        val lat = details.latitude
        if (lat != null) {
            val lon = details.longitude
            if (lon != null) {
                // Reads the database synchronously inside this suspend function, on whatever
                // dispatcher the caller uses.
                val result = findNearestDistrict(lat, lon)
                val province = result.first
                val city = result.second
                val district = result.third
                // An empty province means the lookup found no district, so the location line is
                // left out.
                if (province.length > 0) {
                    // For municipalities province and city are equal, so "X-X-district" is
                    // shortened to "X-district".
                    if (province == city) {
                        stringBuilder.append("\n位置：" + city + "-" + district)
                    } else {
                        stringBuilder.append("\n位置：" + province + "-" + city + "-" + district)
                    }
                }
            }
        }

        // The text is applied on Dispatchers.Main, the UI thread.
        withContext(Dispatchers.Main) {
            TooltipUtil.updateTooltipText(source, stringBuilder)
        }
    }
}
