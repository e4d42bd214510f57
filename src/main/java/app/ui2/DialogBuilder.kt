package app.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torreno.cleaner.R

/**
 * The app's alert: optional icon, title and message, and up to two buttons. A part shows only once
 * it is given; a button given empty text stays hidden. A button click runs its listener (if any)
 * with BUTTON_POSITIVE / BUTTON_NEGATIVE and then closes the dialog.
 */
class DialogBuilder(context: Context) : Dialog(context, R.style.frame_dialog) {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.dialog_builder, null)

    @JvmField
    val icon: ImageView = root.findViewById(R.id.dialog_icon)

    @JvmField
    val titleView: TextView = root.findViewById(R.id.dialog_title)

    @JvmField
    val messageView: TextView = root.findViewById(R.id.dialog_message)

    @JvmField
    val positiveView: TextView = root.findViewById(R.id.dialog_positive)

    @JvmField
    val negativeView: TextView = root.findViewById(R.id.dialog_negative)

    init {
        setContentView(root)
    }

    override fun setTitle(title: CharSequence?) {
        showText(titleView, title)
    }

    fun title(title: CharSequence?) = setTitle(title)
    fun setTitleText(title: CharSequence?) = setTitle(title)

    fun setMessage(message: CharSequence?) = showText(messageView, message)
    fun message(message: CharSequence?) = setMessage(message)
    fun setMessageText(message: CharSequence?) = setMessage(message)

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
        setButton(positiveView, text, listener, DialogInterface.BUTTON_POSITIVE)

    fun positiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setPositiveButton(text, listener)
    fun setPositive(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setPositiveButton(text, listener)
    fun setConfirmButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setPositiveButton(text, listener)

    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
        setButton(negativeView, text, listener, DialogInterface.BUTTON_NEGATIVE)

    fun negativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)
    fun setNegative(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)
    fun setCancelButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)

    private fun showText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setButton(view: TextView, text: CharSequence?, listener: DialogInterface.OnClickListener?, which: Int) {
        showText(view, text)
        view.setOnClickListener {
            listener?.onClick(this, which)
            dismiss()
        }
    }
}
