/*
 * Updates the login form as values come in, branching on kind. Kind 0 enables login only when the
 * value and the phone field are both non-empty. Kind 1 enables verify when the value is non-empty
 * and enables login when the code field is also filled. Any other kind treats the value as a
 * Country and shows its code with a "+" prefix.
 */
package app.login

import com.torreno.cleaner.bean.Country
import com.torreno.cleaner.login.LoginFragment

class LoginFragmentCallback(val fragment: LoginFragment, val kind:Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind){
            0->{
                val s = p1 as String
                fragment.binding.apply {
                    loginBtn.isEnabled = s.isNotEmpty() && phoneInput.text.length>0
                }

            }
            1->{
                val s = p1 as String
                fragment.binding.apply {
                    verifyBtn.isEnabled = s.isNotEmpty()
                    loginBtn.isEnabled = s.isNotEmpty() && codeInput.text.length>0
                }

            }
            else->{
                val s = p1 as Country
                fragment.apply {
                    // The same "+code" string is also stored in countryCode, which
                    // LoginClickListener puts in front of the phone number.
                    binding.countryCodeText.text = "+${s.code}".also { countryCode = it }
                }
            }
        }
    }
}
