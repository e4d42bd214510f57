package app.gallery2

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.callbacks.ActivityResultHandler
import cleaner.events.ImagesMovedEvent
import com.torreno.cleaner.App
import com.torreno.cleaner.common.bean.AlbumInfo
import kotlinx.coroutines.launch
import media.ImageItem
import org.greenrobot.eventbus.EventBus

/**
 * Moves media into another album. On Android 11+ the user first grants write access to the
 * picked items (MediaStore.createWriteRequest); ActivityResultHandler kind 2 then runs
 * AlbumPickCoroutine, which reports to [callback]. Must be created before the activity starts.
 */
class AlbumPickerHost(@JvmField val activity: ComponentActivity) {
    @JvmField val appContext: Context = activity.applicationContext
    @JvmField var pickedItems: ArrayList<Uri>? = null
    @JvmField var callback: ((Any?) -> Any?)? = null

    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), ActivityResultHandler(this, 2)
    )

    /** Asks for write access to [uris]; [callback] gets true when they may be changed. */
    fun pickItems(uris: List<Uri>, callback: (Any?) -> Any?) {
        this.callback = callback
        val picked = ArrayList(uris)
        pickedItems = picked
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val request = MediaStore.createWriteRequest(appContext.contentResolver, picked)
            launcher.launch(IntentSenderRequest.Builder(request.intentSender).build())
        } else {
            activity.lifecycleScope.launch(block = AlbumPickCoroutine(callback, this, picked, null))
        }
    }

    /** Moves each uri into its relative path once write access is granted. */
    fun saveToAlbums(entries: List<Pair<Uri, String>>, callback: (Any?) -> Any?) {
        pickItems(entries.map { it.first }) { granted ->
            if (granted == true) entries.forEach { (uri, path) -> moveUri(uri, path) }
            callback(granted)
        }
    }

    companion object {
        /** Moves the item into the album's folder (Android 10+); false when it could not. */
        fun moveToAlbum(item: ImageItem, album: AlbumInfo): Boolean {
            val uri = item.uri ?: return false
            if (!moveUri(uri, album.relativePath)) return false
            // the library's own copy of the item moves with it
            for (moved in listOfNotNull(item, MediaRepository.getImageById(item.id.toString(), item.isVideo))) {
                moved.relativePath = album.relativePath
                moved.bucketName = album.bucketName
            }
            // the album and type lists regroup the moved item
            EventBus.getDefault().post(ImagesMovedEvent(listOf(item)))
            return true
        }

        private fun moveUri(uri: Uri, relativePath: String): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath.trimEnd('/') + "/")
            return try {
                App.app.contentResolver.update(uri, values, null, null) > 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
