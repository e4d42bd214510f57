package app.gallery2

import androidx.activity.result.contract.ActivityResultContracts
import app.device.DeviceIdentifierHelper
import com.torreno.cleaner.main.MainActivity

/**
 * Construct this while the activity is being created, because registerForActivityResult throws
 * once the activity has reached STARTED.
 */
class SettingsResultLauncher(
    private val activity: MainActivity,
    private val onSettingsResult: () -> Unit
) {
    private val adminHelper = DeviceIdentifierHelper(activity)

    // 注册 ActivityResultLauncher
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSettingsResult()

    }
}
