package tab

import androidx.fragment.app.Fragment

/**
 * One tab of a tab group: the page's fragment class and the tab's title.
 */
class TabEntry(@JvmField val fragmentClass: Class<out Fragment>, @JvmField val title: CharSequence)
