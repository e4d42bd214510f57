package imagebrowser

import android.content.Context
import app.location6.MediaDetails
import app.location6.MediaLocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.ImageItem

// Items without a uri yield empty details; otherwise the details are read on the IO dispatcher.
internal fun mediaDetailsLoader(context: Context): suspend (ImageItem) -> MediaDetails = { imageItem ->
    val uri = imageItem.uri
    if (uri == null) {
        // All five fields are null, so callers must handle every value being absent.
        MediaDetails(null, null, null, null, null)
    } else {
        withContext(Dispatchers.IO) {
            MediaLocationUtils.readMetadata(context, uri)
        }
    }
}
