/*
 * Wraps a result launcher for a settings screen opened from MainActivity, together with a
 * DeviceIdentifierHelper built on the same activity. Registration happens in the constructor, so
 * an instance must be created before the activity reaches STARTED, as AndroidX requires.
 */
package app.gallery2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.ActivityResultHandler
import app.device.DeviceIdentifierHelper
import com.torreno.cleaner.main.MainActivity

class SettingsResultLauncher(
    private val activity: MainActivity,
    @JvmField val onSettingsResult: (Boolean) -> Any?
) {
    @JvmField
    val helper = DeviceIdentifierHelper(activity)

    // 注册 ActivityResultLauncher: on return from the settings screen, ActivityResultHandler kind 1
    // hands helper.currentState() to onSettingsResult.
    val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1)
    )
}
