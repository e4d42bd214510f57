package deletion

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentActivity
import app.gallery2.DeletionResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.ImageItem

/**
 * Deletes images from the media store. From API 30 the system asks the user first (through
 * [launcher]); the answer comes back in [onUserAnswer]. Returns null when nothing was deleted.
 */
class DeleteHelper(private val activity: FragmentActivity) {
    private var answer: CompletableDeferred<Boolean>? = null

    suspend fun delete(items: List<ImageItem>, launcher: ActivityResultLauncher<IntentSenderRequest>?): DeletionResult? {
        val uris = items.mapNotNull { it.uri }
        if (uris.isEmpty()) return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && launcher != null) {
            val request = MediaStore.createDeleteRequest(activity.contentResolver, uris)
            val pending = CompletableDeferred<Boolean>().also { answer = it }
            launcher.launch(IntentSenderRequest.Builder(request.intentSender).build())
            if (!pending.await()) return null
            return DeletionResult(true, deletedCount = uris.size)
        }
        val deleted = withContext(Dispatchers.IO) { uris.count { deleteOne(it) } }
        if (deleted == 0) return null
        return DeletionResult(deleted == uris.size, partialSuccess = deleted < uris.size, deletedCount = deleted)
    }

    /** The user's answer to the system delete request: true when allowed. */
    fun onUserAnswer(allowed: Boolean) {
        answer?.complete(allowed)
        answer = null
    }

    private fun deleteOne(uri: Uri): Boolean = try {
        activity.contentResolver.delete(uri, null, null) > 0
    } catch (e: SecurityException) {
        e.printStackTrace()
        false
    }
}
