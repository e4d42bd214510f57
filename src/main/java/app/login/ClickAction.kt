package app.login

import android.content.DialogInterface

/** A dialog button that closes the dialog and hands its [code] to [callback]. */
class ClickAction(private val callback: (Any?) -> Any?, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        callback(code)
    }
}
