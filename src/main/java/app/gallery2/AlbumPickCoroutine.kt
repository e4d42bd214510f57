package app.gallery2

import android.net.Uri
import android.provider.BaseColumns
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs after write access was granted: checks on a worker thread that every picked item still
 * exists, then tells the callback (true only when all of them do).
 */
class AlbumPickCoroutine(
    private val callback: (Any?) -> Any?,
    private val host: AlbumPickerHost,
    private val ids: List<Uri>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resolver = host.appContext.contentResolver
        val allPresent = withContext(Dispatchers.IO) {
            ids.all { uri ->
                try {
                    resolver.query(uri, arrayOf(BaseColumns._ID), null, null, null)?.use { it.moveToFirst() } == true
                } catch (e: Exception) {
                    false
                }
            }
        }
        callback(allPresent)
    }
}
