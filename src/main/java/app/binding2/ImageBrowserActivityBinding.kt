package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.factory.framework.ui.RoundFrameLayout
import com.torreno.cleaner.R

/**
 * Views of activity_image_browser. The browser parts came from several versions and name the same
 * view differently (pager/viewPager, header/topBar, toolbarBinding/bottomBar ...); each view is
 * looked up once and the other names read the same object.
 */
class ImageBrowserActivityBinding private constructor(val rootLayout: FrameLayout) : ViewBinding {
    private fun <T : View> v(id: Int): T = rootLayout.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootLayout.resources.getResourceName(id))

    override fun getRoot(): View = rootLayout
    val root: FrameLayout get() = rootLayout

    /** The column of header, pager, bars; the guide blurs it. */
    val footer: LinearLayout = v(R.id.browser_content)
    val pager: ViewPager2 = v(R.id.browser_pager)
    val viewPager: ViewPager2 get() = pager
    val thumbLayout: FrameLayout = v(R.id.browser_thumb_layout)
    val contentFrame: FrameLayout get() = thumbLayout
    val recyclerView: RecyclerView = v(R.id.browser_thumb_list)
    val listView: RecyclerView get() = recyclerView
    val imageView: ImageView = v(R.id.browser_preview)
    val closeIcon: ImageView get() = imageView
    val card: ImageView get() = imageView
    val avatarIcon: ImageView = v(R.id.browser_avatar)
    val container: FrameLayout = v(R.id.browser_detail_container)
    val divider: View = v(R.id.browser_divider)
    val progressFrame: FrameLayout = v(R.id.browser_progress)
    val deleteWarningGradient: View = v(R.id.browser_warning_gradient)
    val topInfoOverlay: View = v(R.id.browser_top_overlay)
    val positionText: TextView = v(R.id.browser_position)
    val infoContainer: LinearLayout = v(R.id.browser_address_bar)
    val overlay: View = v(R.id.browser_scrim)

    val header = Header(this)
    val topBar: Header get() = header
    val footerBinding: Header get() = header
    val infoBar = InfoBar(this)
    val headerBinding: InfoBar get() = infoBar
    val addressBar: InfoBar get() = infoBar
    val tabBinding = TabBar(this)
    val legacyTopBar: TabBar get() = tabBinding
    val toolbarBinding = Toolbar(this)
    val bottomBar: Toolbar get() = toolbarBinding
    val emptyStateBinding = ActionPanel(this)
    val actionPanel: ActionPanel get() = emptyStateBinding
    val favoriteBar: ActionPanel get() = emptyStateBinding
    val menuBinding = Menu(this)
    val legacyBottomBar: Menu get() = menuBinding
    val sliderBinding = Strip(this)
    val strip: Strip get() = sliderBinding
    val albumPanel = AlbumPanel(this)

    // The first-use guide (OverlayController, PhotoGuideRunnable).
    val guideOverlay: FrameLayout = v(R.id.browser_guide)
    val bannerFrame: FrameLayout get() = guideOverlay
    val guideGesture: LinearLayout = v(R.id.browser_guide_gesture)
    val guideGestureButton: TextView = v(R.id.browser_guide_gesture_ok)
    val guideHighlight: LinearLayout = v(R.id.browser_guide_highlight)
    val guideHighlightIcon: ImageView = v(R.id.browser_guide_highlight_icon)
    val guideHighlightTitle: TextView = v(R.id.browser_guide_highlight_title)
    val guideTrashHighlight: FrameLayout = v(R.id.browser_guide_trash)
    val lottieView: LottieAnimationView = v(R.id.browser_guide_trash_badge)
    val bannerText: TextView = v(R.id.browser_guide_trash_count)
    val guideBubbleContainer: LinearLayout = v(R.id.browser_guide_bubble)
    val guideLabel: TextView = v(R.id.browser_guide_label)
    val guideText: TextView = v(R.id.browser_guide_text)
    val guideAction: TextView = v(R.id.browser_guide_action)
    val iconPrimary: ImageView = v(R.id.browser_guide_arrow_down)
    val iconSecondary: ImageView = v(R.id.browser_guide_arrow)

    /** The modern top bar: back, date, and the trash with its badge and pending count. */
    class Header(b: ImageBrowserActivityBinding) {
        val root: FrameLayout = b.v(R.id.browser_header)
        val frameView: FrameLayout get() = root
        val back: FrameLayout = b.v(R.id.browser_back)
        val startButton: FrameLayout get() = back
        val flagButton: FrameLayout get() = back
        val dateChip: TextView = b.v(R.id.browser_date_chip)
        val delete: FrameLayout = b.v(R.id.browser_trash)
        val endButton: FrameLayout get() = delete
        val flagControl: FrameLayout get() = delete
        val secondaryView: FrameLayout get() = delete
        val petBadge: LottieAnimationView = b.v(R.id.browser_trash_badge)
        val pendingAction: LottieAnimationView get() = petBadge
        val deleteCount: TextView = b.v(R.id.browser_trash_count)
        val itemCount: TextView get() = deleteCount
        val window: TextView get() = deleteCount
    }

    /** Date, details, position and address of the current item. */
    class InfoBar(b: ImageBrowserActivityBinding) {
        val root: LinearLayout = b.v(R.id.browser_info_bar)
        val container: LinearLayout get() = root
        val dateText: TextView = b.v(R.id.browser_info_date)
        val detailText: TextView = b.v(R.id.browser_info_detail)
        val addressLabel: TextView = b.v(R.id.browser_address)
    }

    /** The legacy top bar: back, title, position, and the pending-delete count and size. */
    class TabBar(b: ImageBrowserActivityBinding) {
        val root: LinearLayout = b.v(R.id.browser_tab_bar)
        val container: LinearLayout get() = root
        val backButton: ImageView = b.v(R.id.browser_tab_back)
        val iconButton: ImageView get() = backButton
        val titleView: TextView = b.v(R.id.browser_tab_title)
        val titleText: TextView get() = titleView
        val countView: TextView = b.v(R.id.browser_tab_count)
        val positionText: TextView get() = countView
        val backRow: LinearLayout = b.v(R.id.browser_tab_trash)
        val actionLayout: LinearLayout get() = backRow
        val selectedCountView: TextView = b.v(R.id.browser_tab_selected_count)
        val sizeView: TextView = b.v(R.id.browser_tab_size)
    }

    /** The modern bottom bar: info, previous, next and the delete/restore toggle. */
    class Toolbar(b: ImageBrowserActivityBinding) {
        val root: LinearLayout = b.v(R.id.browser_bottom_bar)
        val container: LinearLayout get() = root
        val backButton: FrameLayout = b.v(R.id.browser_info_button)
        val frameButton: FrameLayout get() = backButton
        val flagButton: LinearLayout = b.v(R.id.browser_prev)
        val firstAction: LinearLayout get() = flagButton
        val headerToggleButton: LinearLayout = b.v(R.id.browser_next)
        val secondAction: LinearLayout get() = headerToggleButton
        val shareButton: LinearLayout = b.v(R.id.browser_toggle)
        val thirdAction: LinearLayout get() = shareButton
        val statusText: TextView = b.v(R.id.browser_toggle_text)
        val toggleText: TextView get() = statusText
    }

    /** Favourite, info, share and hide; the guide points at previous and next. */
    class ActionPanel(b: ImageBrowserActivityBinding) {
        val root: LinearLayout = b.v(R.id.browser_action_panel)
        val kind: LinearLayout get() = root
        val flagButton: LinearLayout = b.v(R.id.browser_action_favorite)
        val firstAction: LinearLayout get() = flagButton
        val icon: ImageView = b.v(R.id.browser_favorite_icon)
        val label: TextView = b.v(R.id.browser_favorite_label)
        val shareButton: LinearLayout = b.v(R.id.browser_action_info)
        val secondAction: LinearLayout get() = shareButton
        val headerToggleButton: LinearLayout = b.v(R.id.browser_action_share)
        val thirdAction: LinearLayout get() = headerToggleButton
        val menuButton: LinearLayout = b.v(R.id.browser_action_hide)
        val fourthAction: LinearLayout get() = menuButton
        val flagIcon: ImageView = b.v(R.id.browser_flag_icon)
        val hideIcon: ImageView = b.v(R.id.browser_hide_icon)
        val hideText: TextView = b.v(R.id.browser_hide_text)
        val firstAnchor: LinearLayout = b.v(R.id.browser_next)
        val secondAnchor: LinearLayout = b.v(R.id.browser_prev)
    }

    /** The legacy bottom bar: info, delete and keep. */
    class Menu(b: ImageBrowserActivityBinding) {
        val root: LinearLayout = b.v(R.id.browser_menu)
        val container: LinearLayout get() = root
        val deleteButton: ImageView = b.v(R.id.browser_menu_info)
        val iconButton: ImageView get() = deleteButton
        val second: RoundFrameLayout = b.v(R.id.browser_menu_hide)
        val primaryButton: RoundFrameLayout get() = second
        val third: RoundFrameLayout = b.v(R.id.browser_menu_restore)
        val secondaryButton: RoundFrameLayout get() = third
    }

    /** The legacy album strip. */
    class Strip(b: ImageBrowserActivityBinding) {
        val root: FrameLayout = b.v(R.id.browser_strip)
        val first: FrameLayout get() = root
        val recycler: RecyclerView = b.v(R.id.browser_strip_list)
        val confirm: TextView = b.v(R.id.browser_strip_confirm)
    }

    /** The modern "move to album" panel. */
    class AlbumPanel(b: ImageBrowserActivityBinding) {
        /** The panel sits in the detail container, which the info buttons open and close. */
        val content: FrameLayout = b.container
        val title: TextView = b.v(R.id.browser_album_title)
        val startAction: TextView = b.v(R.id.browser_album_start)
        val endAction: TextView = b.v(R.id.browser_album_end)
        val currentAlbumText: TextView = b.v(R.id.browser_album_current)
        val pendingTargetText: TextView = b.v(R.id.browser_album_pending)
        val albumList: RecyclerView = b.v(R.id.browser_album_list)
        val confirm: TextView = b.v(R.id.browser_album_confirm)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImageBrowserActivityBinding =
            ImageBrowserActivityBinding(inflater.inflate(R.layout.activity_image_browser, null, false) as FrameLayout)
    }
}
