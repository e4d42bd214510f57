/*
 * Suspending countdown that shows fragment.countdown and then, while countdownRunning holds, waits
 * a second, decrements the value and shows it again. At zero or below it hides the countdown
 * views, shows the verify button again and clears the flag, which ends the loop.
 */
package app.login

import com.torreno.cleaner.login.LoginFragment

import app.ext.hide
import app.ext.show

import kotlinx.coroutines.delay

suspend fun runSecondsCountdown(fragment: LoginFragment){
    fragment.binding.apply {
        second.text = "${fragment.countdown}"
    }
    // The flag is checked only after each delay, so if it is cleared elsewhere mid-wait, one more
    // decrement and display still happen.
    while (fragment.countdownRunning){
        delay(1000)
        fragment.countdown -= 1
        fragment.binding.second.text = "${fragment.countdown}"
        if (fragment.countdown <= 0){
            fragment.binding.apply {
                second.hide()
                secondText.hide()
                verifyBtn.show()
                fragment.countdownRunning = false
            }
        }

    }
}
