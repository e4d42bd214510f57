/*
 * Inflates R.layout.av into this FrameLayout and adds it as the child view. It then sets the arc
 * text from the first TitledView attribute declared in XML.
 */
package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding2.PanelItemBinding
import com.torreno.cleaner.R
import media.ImageItem

class DirGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var images: List<ImageItem>? = null

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.av, this, false)
        addView(rootView)

        val binding = PanelItemBinding.bind(rootView)

        // getString(0) returns null when the XML leaves that attribute unset, and the arc text
        // then shows empty.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitledView)
        binding.arc.text = array.getString(0)
        array.recycle()
    }

}
