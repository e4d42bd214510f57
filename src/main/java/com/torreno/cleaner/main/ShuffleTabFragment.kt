/*
 * Hosts a two-tab group with the photo shuffle page first and the video shuffle page second.
 * initViews only checks that the layout contains the pager and the tab bar.
 */
package com.torreno.cleaner.main

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.factory.framework.base.BaseScrollTabGroupFragment
import com.factory.framework.ui.BugFixViewPager
import com.google.android.material.tabs.TabLayout
import com.torreno.cleaner.R
import tab.TabEntry

class ShuffleTabFragment : BaseScrollTabGroupFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_shuffle_tab_group
    override fun initViews(contentView: View) {
        // Fails fast when the layout lacks the pager or the tab bar
        var id = R.id.view_pager
        // The pager is checked first and then the tab layout; id holds whichever lookup failed, so
        // the exception names that view's resource.
        if (ViewBindings.findChildViewById<BugFixViewPager>(contentView, id) != null) {
            id = R.id.tab_layout
            if (ViewBindings.findChildViewById<TabLayout>(contentView, id) != null) {
                val root = contentView as FrameLayout
                return
            }
        }
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * The order of the entries sets the tab order: photos, then videos.
     */
    override fun getPages(): ArrayList<TabEntry> = mutableListOf<TabEntry>().apply {
        add(TabEntry(ShufflePhotoFragment::class.java, getString(R.string.title_shuffle_photo)))
        add(TabEntry(ShuffleVideoFragment::class.java, getString(R.string.title_shuffle_video)))
    } as ArrayList<TabEntry>
}
