/*
 * Pairs a possibly null delete activity with the image items involved.
 */
package cleaner.events

import com.torreno.cleaner.image.BaseDeleteActivity

class ImageDeleteEvent(val activity: BaseDeleteActivity?, val imageItems: List<*>)
