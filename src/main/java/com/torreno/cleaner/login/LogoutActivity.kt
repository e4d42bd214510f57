/*
 * Builds the logout screen by hand: it inflates activity_logout and looks up the logout text, the
 * title bar and the unregister text one after another. When all three are found, it wraps the root
 * and both texts in a ComponentHolder, sets the root as the content view and attaches
 * LogoutClickListener to two views. When a lookup fails, it throws and names the missing view.
 */
package com.torreno.cleaner.login

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.factory.framework.base.BaseToolbarActivity
import com.hjq.bar.TitleBar
import app.core.ComponentHolder
import app.login.LogoutClickListener
import com.torreno.cleaner.R

class LogoutActivity : BaseToolbarActivity() {
    /**
     * It is assigned only after every lookup succeeds; otherwise onCreate throws before anything
     * can read it.
     */
    lateinit var binding: ComponentHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_logout, null, false)
        // Tracks the id of the view that is checked next, for the error message.
        var missingId = R.id.logout
        val firstTextView = ViewBindings.findChildViewById<TextView>(view, R.id.logout)
        if (firstTextView != null) {
            missingId = R.id.title_bar
            // The title bar only has to exist and is not kept in the holder.
            if (ViewBindings.findChildViewById<TitleBar>(view, R.id.title_bar) != null) {
                missingId = R.id.unregister
                val secondTextView = ViewBindings.findChildViewById<TextView>(view, R.id.unregister)
                if (secondTextView != null) {
                    val root = view as LinearLayout
                    binding = ComponentHolder(root, firstTextView, secondTextView)
                    setContentView(root)
                    // Indexes 0 and 1 tell the shared listener class which of the two holder views
                    // was tapped.
                    binding.secondary.setOnClickListener(LogoutClickListener(this, 0))
                    binding.extra.setOnClickListener(LogoutClickListener(this, 1))
                    return
                }
            }
        }
        // This is reached only when a lookup returned null; for example, a layout without
        // title_bar produces a message naming that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
