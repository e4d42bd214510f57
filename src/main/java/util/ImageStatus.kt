package util

import android.content.SharedPreferences
import app.gallery2.MediaRepository
import app.prefs.PrefsStore
import media.ImageItem

/** The per-image status store (status is the first field of each value). */
val preferences: SharedPreferences?
    get() = PrefsStore.prefs

/** The photos and videos whose stored status is [status] ("1" delete, "2" keep). */
fun imagesWithStatus(status: String): List<ImageItem> =
    MediaRepository.allImages.filter { PrefsStore.getStatus(it) == status }
