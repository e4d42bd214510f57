package com.factory.framework.ui.bannerview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import app.banner.LoopPageChangeListener
import app.banner.LoopPagerAdapter
import com.factory.framework.ui.BugFixViewPager

/**
 * Pager that loops: the adapter is wrapped with a copy of the last page before the first and of the
 * first after the last, and listeners added here see the real positions.
 */
open class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BugFixViewPager(context, attrs) {

    @JvmField
    var loopAdapter: LoopPagerAdapter? = null

    @JvmField
    val onPageChangeListeners = ArrayList<OnPageChangeListener>()

    init {
        super.addOnPageChangeListener(LoopPageChangeListener(this))
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        loopAdapter = adapter?.let { LoopPagerAdapter(it) }
        super.setAdapter(loopAdapter)
        if (loopAdapter != null && loopAdapter!!.count > 1) super.setCurrentItem(1, false)
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        onPageChangeListeners.add(listener)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        onPageChangeListeners.remove(listener)
    }

    fun dispatchOnPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (listener in ArrayList(onPageChangeListeners)) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    companion object {
        /** Pages are padded with one edge copy on each side. */
        const val loopMode: Int = 1

        /** The pager's own position, edge copies included. */
        @JvmStatic
        fun getLoopCurrentItem(pager: LoopViewPager): Int = pager.currentItem
    }
}
