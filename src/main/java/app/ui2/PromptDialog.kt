/*
 * A dialog with two layouts picked by mode. Mode 1 is a confirm prompt with ok and cancel buttons,
 * built entirely in its constructor and sized in show. MODE_DEFAULT inflates a loading layout in
 * onCreate from the SheetTask held in data. The titleView and data fields change type with the
 * mode, so every read casts them to what that mode stored.
 */
package app.ui2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.FrameItemBinding
import app.callbacks.ThunkAction
import app.sidesheet.SheetTask
import app.similar.DialogCallbackClickListener
import app.util.AppUtils
import com.torreno.cleaner.R

class PromptDialog : Dialog {
    val mode: Int

    // Fields reused for different purposes based on mode
    var titleView: Any? = null // TextView or ThunkAction
    var data: Any? = null // SheetTask or Activity

    companion object {
        const val MODE_DEFAULT = 0
    }

    /**
     * The int goes to Dialog as the theme, and mode is always MODE_DEFAULT here, so data must hold
     * a SheetTask before the dialog is first shown.
     */
    constructor(context: Context, mode: Int) : super(context, mode) {
        this.mode = MODE_DEFAULT
    }

    constructor(activity: Activity, callback: ThunkAction) : super(activity, R.style.prompt_confirm_dialog) {
        this.mode = 1
        this.data = activity
        this.titleView = callback

        val rootView = layoutInflater.inflate(R.layout.dialog_prompt_confirm, null, false)
        // Each required view is looked up by id, and a missing one throws a NullPointerException
        // naming the resource.
        val cancelButton = ViewBindings.findChildViewById<TextView>(rootView, R.id.prompt_confirm_cancel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.prompt_confirm_cancel)
            )
        val okButton = ViewBindings.findChildViewById<TextView>(rootView, R.id.prompt_confirm_ok)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.prompt_confirm_ok)
            )
        val title = ViewBindings.findChildViewById<TextView>(rootView, R.id.prompt_confirm_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.prompt_confirm_title)
            )

        val layout = rootView as FrameLayout
        FrameItemBinding(layout, cancelButton, okButton, title)
        setContentView(layout)

        title.setText(R.string.kept_confirm_title)
        okButton.setText(R.string.kept_confirm_ok)
        cancelButton.setText(R.string.kept_confirm_cancel)

        // The listener gets index 0 for ok and 1 for cancel to tell the buttons apart.
        okButton.setOnClickListener(DialogCallbackClickListener(this, 0))
        cancelButton.setOnClickListener(DialogCallbackClickListener(this, 1))

        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            MODE_DEFAULT -> {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.prompt_loading_dialog)

                titleView = findViewById<TextView>(R.id.prompt_title)
                val content = findViewById<LinearLayout>(R.id.prompt_content)

                // A null or non-SheetTask data makes this cast throw.
                val sheetData = data as SheetTask
                val title = sheetData.target as String?

                if (TextUtils.isEmpty(title)) {
                    (titleView as TextView).visibility = View.GONE
                } else {
                    (titleView as TextView).text = sheetData.target as String?
                    (titleView as TextView).visibility = View.VISIBLE
                }

                // Touching outside never dismisses, and the back key dismisses only when
                // sheetData.executed is true.
                setCanceledOnTouchOutside(false)
                setCancelable(sheetData.executed)

                val resId = sheetData.pendingState
                // A pendingState of 0 selects loading_dialog_bg, and any other value is used as a
                // drawable resource id.
                val res = if (resId == 0) R.drawable.loading_dialog_bg else resId
                content!!.setBackgroundResource(res)
            }
            else -> super.onCreate(savedInstanceState)
        }
    }

    override fun show() {
        when (mode) {
            1 -> {
                super.show()
                val activity = data as Activity
                val screenWidth = activity.resources.displayMetrics.widthPixels
                val padding = AppUtils.dpToPxInt(24) * 2
                // Width is the smaller of 310 dp and the screen width less 24 dp per side. For
                // example, if dpToPxInt gives 48 for 24 dp and 620 for 310 dp on a 600-pixel
                // screen, width = min(620, 600 - 96) = 504, and height -2 wraps the content.
                val maxWidth = Math.min(AppUtils.dpToPxInt(310), screenWidth - padding)
                window?.setLayout(maxWidth, -2)
            }
            else -> super.show()
        }
    }
}
