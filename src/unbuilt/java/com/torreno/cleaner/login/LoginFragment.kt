package com.torreno.cleaner.login

import android.app.Dialog
import android.os.Bundle
import app.binding2.EditItemDataBinding
import com.bumptech.glide.e_2
import com.factory.framework.ui.BaseBottomSheetFragment
import com.torreno.cleaner.R
import app.login.LoginClickListener
import app.login.LoginFragmentCallback

/**
 * Bottom-sheet phone login form; its state fields are shared with the callbacks and listeners
 * created with this fragment.
 */
class LoginFragment : BaseBottomSheetFragment<EditItemDataBinding>() {

    var codeSent: Boolean = false
    var countryCode: String = "+86"
    var phone: String = ""
    var countdown: Int = 60

    override fun getLayoutId(): Int {
        return R.layout.layout_login
    }

    override fun onViewBound() {
        // The index tells the shared callback which field changed: 0 for the code, 1 for the
        // phone.
        e_2.u(binding.codeInput, LoginFragmentCallback(this, 0))
        e_2.u(binding.phoneInput, LoginFragmentCallback(this, 1))

        // One listener class serves all four buttons; the index 0–3 says which was tapped.
        binding.sendCodeButton.setOnClickListener(
            LoginClickListener(
                this, 0
            )
        )
        binding.loginButton.setOnClickListener(
            LoginClickListener(
                this, 1
            )
        )
        binding.closeButton.setOnClickListener(
            LoginClickListener(
                this, 2
            )
        )
        binding.agreementButton.setOnClickListener(
            LoginClickListener(
                this, 3
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only outside-touch cancelling is turned off.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears codeSent so a reused fragment instance starts its next view in the not-sent
        // state.
        codeSent = false
        dialog?.dismiss()
    }

}
