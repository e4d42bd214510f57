package imagebrowser

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Told whether the user let the staged photos be moved; once moved, AlbumDeleteTask refreshes the
 * media caches and clears the staging.
 */
class SaveCallback(private val strip: ImageBrowserStrip, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(granted: Any?): Any? {
        if (granted != true) return null
        val albums = strip.selectedItems.values.distinct()
        strip.activity.lifecycleScope.launch { AlbumDeleteTask(strip, albums).run() }
        return null
    }
}
