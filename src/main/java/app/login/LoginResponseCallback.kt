/*
 * Observer for the verification-code request (kind 0) and the login request (other kinds). On
 * success, kind 0 shows the countdown views, hides the verify button and starts
 * runSecondsCountdown from 60 on the fragment's lifecycleScope. Login success casts the data to
 * AppConfigUser, saves the token under two keys along with the phone, closes the fragment and
 * posts LoginSuccessEvent. When the request completes, both kinds call dismissIfSafe.
 */
package app.login

import androidx.lifecycle.lifecycleScope

import com.torreno.cleaner.common.bean.AppConfigUser
import com.torreno.cleaner.login.LoginFragment

import org.greenrobot.eventbus.EventBus
import observer.BaseObserver
import prefs.PreferenceStore
import toast.ToastUtils
import app.ext.hide
import app.ext.show

import kotlinx.coroutines.launch

class LoginResponseCallback(val fragment: LoginFragment, val kind:Int) : BaseObserver<Any>() {
    override fun onSuccess(data: Any) {
        when(kind){
            0->{
                ToastUtils.show("验证码已发送")
                fragment.binding.apply {
                    second.show()
                    secondText.show()
                    verifyBtn.hide()
                }
                fragment.apply {
                    // countdownRunning has to be true before the launch, because the countdown
                    // loop exits at once if it is false. Starting at 60 brings the verify button
                    // back after about sixty one-second ticks.
                    countdownRunning = true
                    countdown = 60
                    lifecycleScope.launch {
                        runSecondsCountdown(fragment)
                    }
                }
            }
            else->{
                data as AppConfigUser
                ToastUtils.show("登录成功~")
                // The phone stored here is the raw field text, not the "code-number" string kept
                // in fragment.phone.
                val newPhone = fragment.binding.phoneInput.text.toString()
                PreferenceStore.putString(
                    "login_token",
                    data.authToken
                )
                // The same auth token is written under both "login_token" and "X_Auth_Token".
                PreferenceStore.putString("X_Auth_Token", data.authToken)
                PreferenceStore.putString(
                    "login_phone",
                    newPhone
                )
                fragment.dismiss()
                // The event is posted after the fragment is dismissed.
                EventBus.getDefault().post(LoginSuccessEvent())
            }
        }
    }

    override fun onComplete() {
        when(kind){
            0->{
                fragment.dismissIfSafe()
            }
            else->{
                fragment.dismissIfSafe()
            }
        }
    }
}
