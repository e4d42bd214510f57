/*
 * Shows the result of a finished deletion. It binds the layout by hand, sets the title from the
 * intent and fills the summary line with the deleted count and formatted size. A click on the
 * action text goes to ClickHandler with code 16.
 */
package com.torreno.cleaner.image

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.factory.framework.base.BaseToolbarActivity
import com.hjq.bar.TitleBar
import com.torreno.cleaner.R
import app.feature2.DeleteFinishBinding
import app.callbacks.ClickHandler
import app.util5.AppUtil

/**
 * 删除完成展示页面
 */
class DeleteFinishActivity : BaseToolbarActivity() {

    private lateinit var binding: DeleteFinishBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_delete_finish, null, false)
        // id is updated before each lookup, so the exception at the end names the first required
        // view that is missing; the title bar is only checked for presence, not kept.
        var id = R.id.summary_text
        val summaryText = ViewBindings.findChildViewById<TextView>(view, id)
        if (summaryText != null) {
            id = R.id.title_bar
            if (ViewBindings.findChildViewById<TitleBar>(view, id) != null) {
                id = R.id.action_text
                val actionText = ViewBindings.findChildViewById<TextView>(view, id)
                if (actionText != null) {
                    val root = view as ConstraintLayout
                    binding = DeleteFinishBinding(root, summaryText, actionText)
                    setContentView(root)

                    val title = intent.getStringExtra("title")
                    setTitle(title)

                    // Missing extras fall back to 0 photos and 0 bytes.
                    val num = intent.getIntExtra("photoNum", 0)
                    val sz = intent.getLongExtra("photoSize", 0L)

                    // The count is passed as a string and the size pre-formatted; for example,
                    // photoNum 3 and photoSize 1,500,000 become "3" and the formatFileSize text
                    // for 1,500,000 bytes.
                    val text = String.format(
                        getString(R.string.deleted_finish_format_text),
                        num.toString(), AppUtil.formatFileSize(sz)
                    )
                    binding.summaryText.setText(text)

                    binding.actionText.setOnClickListener(ClickHandler(this, 16))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
