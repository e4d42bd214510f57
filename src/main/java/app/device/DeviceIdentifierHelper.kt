package app.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import prefs.PreferenceStore

/**
 * Media-library permission checks and requests. READ_MEDIA_IMAGES/VIDEO from Android 13 on,
 * READ_EXTERNAL_STORAGE from 10, and READ/WRITE_EXTERNAL_STORAGE before.
 */
class DeviceIdentifierHelper @JvmOverloads constructor(
    @JvmField val context: Context,
    @JvmField val kind: Int = 0
) {

    fun hasMediaPermissions(): Boolean =
        mediaPermissions().all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** The state a settings screen returns to: true once media access is granted. */
    fun currentState(): Boolean = hasMediaPermissions()

    fun requestMediaPermissions(activity: Activity) = Companion.requestMediaPermissions(activity)

    companion object {
        const val REQUEST_MEDIA_PERMISSIONS = 1001

        fun mediaPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

        /** Asks for media access and records that it was asked, which the home permission tip reads. */
        fun requestMediaPermissions(activity: Activity) {
            PreferenceStore.putBoolean("read_media_permission_requested", true)
            ActivityCompat.requestPermissions(activity, mediaPermissions(), REQUEST_MEDIA_PERMISSIONS)
        }
    }
}
