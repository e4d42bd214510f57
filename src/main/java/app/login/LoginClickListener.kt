/*
 * Handles the login screen's clicks, with kind choosing the action: 0 closes the fragment, 1
 * requests a verification code, 2 opens a country-code picker, and any other value logs in with
 * the saved phone and the typed code. Both network branches build a loading PromptDialog from a
 * SheetTask and keep it in fragment.dialog. They then subscribe a LoginResponseCallback to a
 * MultiDispatcher(2) pipeline wrapped around the API call, and the callback's kind decides how the
 * response is handled.
 */
package app.login

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.torreno.cleaner.login.CountryCodeFragment
import com.torreno.cleaner.login.LoginFragment

import app.sidesheet.SheetTask
import app.mapping.MultiDispatcher
import app.util5.AppUtil
import app.ui2.PromptDialog
import com.torreno.cleaner.R

class LoginClickListener(val fragment: LoginFragment,val kind:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind){
            0->{
                fragment.dismiss()

            }
            1->{
                // A countryCode of "+1" with input 5550100 gives "+1-5550100". It is stored in
                // fragment.phone so that the later login click sends the same number that received
                // the code.
                val newPhone = "${fragment.countryCode}-${fragment.binding.phoneInput.text}"
                fragment.phone = newPhone
                val options = SheetTask(fragment.requireActivity())
                options.target = ""
                options.executed = true
                options.pendingState = R.color.browser_transparent
                val loadingDialog = PromptDialog(options.callback as FragmentActivity, R.style.loading_dialog)
                loadingDialog.data = options
                // The dialog is kept on the fragment so it can be closed after the request
                // finishes.
                fragment.dialog = loadingDialog
                loadingDialog.show()
                //                        获取验证码
                val apiCall = AppUtil.createApiService().sendVerifyCode(
                    newPhone
                )
                // Kind 0 makes the response callback start the resend countdown instead of
                // finishing the login, and the callback's target is set to the fragment's
                // autoDisposable.
                val fragmentCallback = LoginResponseCallback(fragment,0)
                fragmentCallback.target = fragment.autoDisposable
                val buildPipeline =
                    MultiDispatcher(2).buildPipeline(
                        apiCall
                    )
                buildPipeline.subscribe(fragmentCallback)
            }
            2->{
                fragment.apply {
                    // activity?.also skips opening the picker when the fragment is not attached to
                    // an activity.
                    activity?.also {
                        val fragmentCallback = LoginFragmentCallback(fragment,2)
                        CountryCodeFragment().apply {
                            // LoginFragmentCallback kind 2 takes the chosen Country and writes its
                            // code into the label and into countryCode.
                            callback = fragmentCallback
                        }.show(it.supportFragmentManager,"")
                    }
                }
            }
            else->{
                fragment.apply {
                    // The login uses the phone string saved when the code was requested, not the
                    // current field text, so editing the field afterwards does not change the
                    // number submitted.
                    val newPhone = phone
                    val code = binding.codeInput.text.toString()
                    val options = SheetTask(requireActivity())
                    options.target = ""
                    options.executed = true
                    options.pendingState = R.color.browser_transparent
                    val loadingDialog = PromptDialog(options.callback as FragmentActivity, R.style.loading_dialog)
                    loadingDialog.data = options
                    dialog = loadingDialog
                    loadingDialog.show()
                    //                        登录
                    val apiCall = AppUtil.createApiService().login(
                        newPhone,
                        code
                    )
                    // Kind 1 sends the response to the success branch, which stores the token and
                    // closes the fragment.
                    val fragmentCallback = LoginResponseCallback(fragment,1)
                    fragmentCallback.target = autoDisposable
                    val buildPipeline =
                        MultiDispatcher(2).buildPipeline(
                            apiCall
                        )
                    buildPipeline.subscribe(fragmentCallback)
                }
            }
        }
    }
}
