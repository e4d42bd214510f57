package com.torreno.cleaner.common.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.factory.framework.ui.RoundTextView
import com.torreno.cleaner.R

/**
 * Views of layout dialog_input.
 */
class InputDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val titleView: TextView = rootView.findViewById(R.id.input_title)
    @JvmField val descView: TextView = rootView.findViewById(R.id.input_desc)
    @JvmField val inputView: EditText = rootView.findViewById(R.id.input_edit)
    @JvmField val cancelButton: RoundTextView = rootView.findViewById(R.id.input_cancel)
    @JvmField val positiveButton: RoundTextView = rootView.findViewById(R.id.input_confirm)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InputDialogBinding =
            InputDialogBinding(inflater.inflate(R.layout.dialog_input, null) as LinearLayout)
    }
}
