/*
 * Shows a login form as a bottom sheet with phone and verification-code inputs. Every text change
 * is forwarded to LoginFragmentCallback, and the buttons go to LoginClickListener. The form state
 * fields are only initialised here, except codeSent, which is cleared when the view is destroyed.
 */
package com.torreno.cleaner.login

import android.app.Dialog
import android.os.Bundle
import app.binding2.EditItemDataBinding
import androidx.core.widget.doAfterTextChanged
import com.factory.framework.ui.BaseBottomSheetFragment
import com.torreno.cleaner.R
import app.login.LoginClickListener
import app.login.LoginFragmentCallback

class LoginFragment : BaseBottomSheetFragment<EditItemDataBinding>() {

    var codeSent: Boolean = false
    var countryCode: String = "+86"
    var phone: String = ""
    /**
     * Starts at 60; no code in this class changes it.
     */
    var countdown: Int = 60
    var countdownRunning: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun onViewBound() {
        // A fresh callback is built for each edit and is invoked right away with the current text;
        // index 0 marks the code field and index 1 the phone field.
        binding.codeInput.doAfterTextChanged { LoginFragmentCallback(this, 0)(it.toString()) }
        binding.phoneInput.doAfterTextChanged { LoginFragmentCallback(this, 1)(it.toString()) }

        // One listener class serves all four buttons; the index says which was tapped:
        // 0 close, 1 send code, 2 country code picker, 3 login.
        binding.verifyBtn.setOnClickListener(
            LoginClickListener(
                this, 1
            )
        )
        binding.loginBtn.setOnClickListener(
            LoginClickListener(
                this, 3
            )
        )
        binding.closeButton.setOnClickListener(
            LoginClickListener(
                this, 0
            )
        )
        binding.countryCodeText.setOnClickListener(
            LoginClickListener(
                this, 2
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the sheet does not close it, so the form stays open until it is
        // dismissed some other way.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag here means a recreated view of the same fragment instance does not
        // start in the code-sent state.
        codeSent = false
        dialog?.dismiss()
    }

}
