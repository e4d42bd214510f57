package com.torreno.cleaner.common.ui

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import app.callbacks.ActionRouter
import com.torreno.cleaner.R

/**
 * Asks for one line of text (a name). The confirm button is enabled only while the text is not
 * blank; confirming hands the trimmed text to [callback] and closes. [style] 1 also dims the
 * disabled confirm button.
 */
class InputDialog(activity: Activity, style: Int) : Dialog(activity, R.style.frame_dialog) {

    val binding: InputDialogBinding = InputDialogBinding.inflate(layoutInflater)

    /** Receives the entered text when the user confirms. */
    var callback: ((String) -> Any?)? = null

    init {
        setContentView(binding.root)
        // ActionRouter 4 enables and dims the confirm button by the text; 5 only enables it.
        val textListener = ActionRouter(this, if (style == 1) 4 else 5)
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                textListener(s.toString().trim())
            }
        })
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener {
            val text = binding.inputView.text.toString().trim()
            if (text.isNotEmpty()) {
                callback?.invoke(text)
                dismiss()
            }
        }
        textListener("")
    }

    override fun show() {
        super.show()
        binding.inputView.requestFocus()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    fun showWithContent(title: String, desc: String, hint: String, cancelText: String, confirmText: String) {
        binding.titleView.text = title
        binding.descView.text = desc
        binding.inputView.hint = hint
        binding.cancelButton.text = cancelText
        binding.positiveButton.text = confirmText
        show()
    }
}
