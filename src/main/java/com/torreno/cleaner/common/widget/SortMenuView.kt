/*
 * Builds a sort menu from an inflated layout with four options, each with a label and a check
 * icon, and reports the user's choice through sortSelect. Clicks on the four option rows report
 * indices 1 to 4, and a click on the menu's own background reports 0. selectTab highlights the
 * option with the same index, so callers pass back the index they received.
 */
package com.torreno.cleaner.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import databinding.LSortMenuBinding
import app.ext.show

class SortMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_SORT_INDEX = 0
    }

    private val textViews: ArrayList<TextView> = ArrayList()
    private val selectIcons: ArrayList<ImageView> = ArrayList()

    /**
     * Receives the chosen sort index; the listener's return value is ignored.
     */
    var sortSelect: ((Int) -> Any?)? = null

    init {
        val binding = LSortMenuBinding.inflate(LayoutInflater.from(context), this)
        initView(binding)
    }

    private fun initView(binding: LSortMenuBinding) {
        textViews.add(binding.text1)
        textViews.add(binding.text2)
        textViews.add(binding.text3)
        textViews.add(binding.text4)

        selectIcons.add(binding.select1)
        selectIcons.add(binding.select2)
        selectIcons.add(binding.select3)
        selectIcons.add(binding.select4)

        // This listener is on the whole menu view, so a tap outside the four option rows reports
        // 0.
        setOnClickListener { sortSelect?.invoke(0) }
        binding.b0ItemModifyDate.setOnClickListener { sortSelect?.invoke(1) }
        binding.b0ItemDate.setOnClickListener { sortSelect?.invoke(2) }
        binding.b0ItemSize.setOnClickListener { sortSelect?.invoke(3) }
        binding.b0ItemName.setOnClickListener { sortSelect?.invoke(4) }
    }

    /**
     * Index i maps to list slot i - 1, so 1..4 select an option. Any other value, such as
     * DEFAULT_SORT_INDEX 0, deselects all four. Unselected icons become INVISIBLE, so the rows
     * keep their layout space.
     */
    fun selectTab(selectedIndex: Int) {
        for (i in 1 until 5) {
            if (i == selectedIndex) {
                textViews[i - 1].isSelected = true
                selectIcons[i - 1].show()
            } else {
                textViews[i - 1].isSelected = false
                selectIcons[i - 1].visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Same effect as selectTab, under a second name.
     */
    fun setSelectedType(selectedIndex: Int) = selectTab(selectedIndex)
}
