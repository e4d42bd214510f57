package imagebrowser

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import java.util.WeakHashMap
import util.MutableValue

/**
 * The pager's page transformer: while a drag is under way each page is scaled, faded and lifted by
 * computeOverlayColor for the drag direction; onClick (run when the pager comes to rest) puts every
 * page back to its plain look.
 */
class ClickReceiver(private val direction: MutableValue<Any?>) : ViewPager2.PageTransformer {
    private val pages = WeakHashMap<View, Unit>()

    override fun transformPage(page: View, position: Float) {
        pages[page] = Unit
        val state = computeOverlayColor(position, direction.value as? DragDirection ?: DragDirection.Idle)
        page.scaleX = state.scale
        page.scaleY = state.scale
        page.alpha = state.alpha
        page.translationX = page.width * state.translationRatio
        page.translationZ = state.elevation
    }

    fun onClick() {
        for (page in pages.keys) {
            page.scaleX = 1f
            page.scaleY = 1f
            page.alpha = 1f
            page.translationX = 0f
            page.translationZ = 0f
        }
    }
}
