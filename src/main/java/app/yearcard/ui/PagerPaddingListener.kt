/*
 * A one-shot layout listener: after the pager first lays out, it pads the pager's inner
 * RecyclerView by 32 dp on each side, lets items draw into that padding and adds a
 * PageMarginDecoration.
 */
package app.yearcard.ui

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.util.AppUtils

/**
 * ViewPager2内部RecyclerView添加左右Padding
 *
 */
class PagerPaddingListener(private val pager: ViewPager2) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing itself first keeps the padding and decoration from being added again on later
        // layouts.
        pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val rv = pager.getChildAt(0) as RecyclerView
        val paddingPx: Int = AppUtils.dpToPxInt(32)
        rv.setPadding(paddingPx, 0, paddingPx, 0)
        rv.clipToPadding = false
        rv.addItemDecoration(PageMarginDecoration())
    }
}
