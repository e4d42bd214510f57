/*
 * Inflates R.layout.az without attaching it, then adds it explicitly as the single child. The
 * SingleRowBinding result is discarded, so this class keeps no reference to any inner view.
 */
package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.torreno.cleaner.R
import app.binding2.SingleRowBinding

class PhotoSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.az, this, false)
        addView(rootView)
        SingleRowBinding.bind(rootView)

    }

}
