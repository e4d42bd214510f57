package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding2.SingleRowBinding
import com.torreno.cleaner.R

class ShuffleHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.c6, this, false)
        addView(rootView)

        // The binding result is discarded. The inflated layout needs no further setup.
        SingleRowBinding.bind(rootView)

    }

}
