/*
 * Shows the photo style screen: inflates its layout by hand, checks that the image and title bar
 * children exist, wraps the root and bar in a TaskHolder, and attaches a title bar listener bound
 * to this activity.
 */
package com.torreno.cleaner.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.factory.framework.base.BaseToolbarActivity
import com.hjq.bar.TitleBar
import app.binding2.TaskHolder
import ui.TitleBarActionListener
import com.torreno.cleaner.R

/**
 * 照片风格页面。
 */
class PhotoStyleActivity : BaseToolbarActivity() {

    lateinit var binding: TaskHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(R.layout.activity_photo_style, null, false)
        // id holds the view currently being checked, so the exception below names whichever
        // required view was missing first.
        var id = R.id.photo_style_image
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.photo_style_image) != null) {
            id = R.id.title_bar
            val bar = ViewBindings.findChildViewById<TitleBar>(view, R.id.title_bar)
            if (bar != null) {
                // The layout root must be a LinearLayout, and any other root type throws
                // ClassCastException.
                val layout = view as LinearLayout
                binding = TaskHolder(layout, bar, 0)
                setContentView(layout)

                (binding.second as TitleBar).setOnTitleBarListener(TitleBarActionListener(this, 1))
                // Returning here is the only path that avoids the exception below.
                return
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
