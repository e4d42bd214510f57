/*
 * Styles and fills the EXIF detail card of the image browser. The constructor restyles the card
 * once for any theme other than CardTheme.LIGHT: it removes the divider and top margin, applies
 * dark row and icon backgrounds, zeroes the horizontal padding and uses three levels of
 * translucent white text. LIGHT keeps the layout's own look. bind copies text from an
 * ImageBrowserDetailCardModel and can be called again for each new model without redoing the
 * styling.
 */
package imagebrowser

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.binding2.DetailCardBinding
import app.util.AppUtils
import com.torreno.cleaner.R

internal class ExifInfoCard(
    private val binding: DetailCardBinding,
    style: CardTheme,
) {
    /**
     * Layout params are changed and reassigned only when the as? cast succeeds, so a parent
     * without margin params is left as it is.
     */
    init {
        if (style != CardTheme.LIGHT) {
            binding.divider.visibility = View.GONE
            binding.detailCardRoot.apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = 0
                    layoutParams = params
                }
                setBackgroundResource(R.drawable.browser_info_third_row_dark_bg)
            }
            binding.cameraInfoGroup.apply {
                val topMargin = AppUtils.dpToPxInt(8)
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = topMargin
                    layoutParams = params
                }
            }
            // Only start and end padding become 0; top and bottom keep their current values.
            binding.detailCardRoot.apply {
                setPaddingRelative(
                    AppUtils.dpToPxInt(0),
                    paddingTop,
                    AppUtils.dpToPxInt(0),
                    paddingBottom,
                )
            }
            binding.secondRow.setBackgroundResource(R.drawable.browser_info_fourth_row_dark_bg)
            binding.fileTypeText.setBackgroundResource(R.drawable.browser_exif_icon_camera_bg)
            binding.ninthText.setBackgroundResource(R.drawable.browser_exif_icon_focal_bg)
            binding.eleventhText.setBackgroundResource(R.drawable.browser_exif_icon_focal_bg)
            binding.fourthRow.setBackgroundResource(R.drawable.browser_info_fourth_row_mid_dark_bg)
            binding.addressText.setBackgroundResource(R.drawable.browser_exif_icon_location_bg)
            // The capture time and file type use the brightest tint. The file name, camera, lens,
            // summary and address use the middle tint, and the four metrics use the dimmest.
            binding.fourthText.setTextColor(primaryTint)
            listOf(
                binding.fifthText,
                binding.thirdText,
                binding.ninthText,
                binding.eleventhText,
                binding.addressText,
            ).forEach { view ->
                view.setTextColor(secondaryTint)
            }
            listOf(
                binding.isoText,
                binding.focalLengthText,
                binding.apertureText,
                binding.shutterText,
            ).forEach { view ->
                view.setTextColor(tertiaryTint)
            }
            binding.fileTypeText.setTextColor(primaryTint)
        }
    }

    /**
     * The file type and address views are hidden when their text is null or blank, so no empty
     * chip shows. The four metric views are made visible on every bind, even when their text is
     * empty.
     */
    fun bind(model: ImageBrowserDetailCardModel) {
        binding.fourthText.text = model.capturedAtText
        binding.fifthText.text = model.fileNameText
        binding.thirdText.text = model.cameraText
        val fileType = model.fileTypeText
        binding.fileTypeText.apply {
            text = fileType.orEmpty()
            visibility = if (fileType.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        binding.ninthText.text = model.lensText
        binding.eleventhText.text = model.summaryText
        binding.isoText.apply {
            text = model.metricStartText
            visibility = View.VISIBLE
        }
        binding.focalLengthText.apply {
            text = model.metricSecondText
            visibility = View.VISIBLE
        }
        binding.apertureText.apply {
            text = model.metricThirdText
            visibility = View.VISIBLE
        }
        binding.shutterText.apply {
            text = model.metricEndText
            visibility = View.VISIBLE
        }
        val addressText = model.addressText
        binding.addressText.apply {
            text = addressText.orEmpty()
            visibility = if (addressText.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        binding.addressText.apply {
            visibility = if (addressText.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * White with falling alpha: E6, CC and 99 out of FF, which is about 90%, 80% and 60% opacity.
     */
    private companion object {
        val primaryTint = Color.parseColor("#E6FFFFFF")
        val secondaryTint = Color.parseColor("#CCFFFFFF")
        val tertiaryTint = Color.parseColor("#99FFFFFF")
    }
}
