package app.gallery

import app.gallery2.MediaRepository
import app.util.AppUtils
import media.ImageItem
import com.google.gson.reflect.TypeToken
import java.io.File
import stats.ResultUtils
import app.json.GsonHolder

/**
 * Loads a shuffled set of media items (images or videos).
 *
 * @param isImageSet `true` for image set, `false` for video set.
 * @param onEmpty Callback if no remaining items to shuffle.
 * @return A list of ImageItem objects.
 */
suspend fun loadShuffleSet(
    isImageSet: Boolean,
    onEmpty: () -> Any?
): List<ImageItem> {
    val context = ResultUtils.appContext
    // Images and videos use separate files, so each keeps its own shuffle state.
    val currentSetFile = if (isImageSet) "shuffle_image_set_current" else "shuffle_video_set_current"

    // Try to load current set
    val currentJson =
        AppUtils.readFileText(File(context.filesDir, currentSetFile))
    val resultFromCurrent: List<ImageItem>? =
        if (currentJson.isNotEmpty()) {
            val type = object : TypeToken<List<ImageItem>>() {}.type
            val currentList: List<ImageItem> = GsonHolder.gson.fromJson(currentJson, type)
            currentList
        } else null

    // A non-empty saved set is returned as is, so calls repeat it until that file changes.
    if (!resultFromCurrent.isNullOrEmpty()) {
        return resultFromCurrent
    }

    // Otherwise load/merge remaining items
    val usedIds = mutableListOf<String>()
    val setFile = if (isImageSet) "shuffle_image_set" else "shuffle_video_set"

    // Load used IDs
    val setJson = AppUtils.readFileText(File(context.filesDir, setFile))
    // This function only ever appends to the used-ID list, so a picked item is never picked again
    // here.
    if (setJson.isNotEmpty()) {
        val type = object : TypeToken<MutableList<String>>() {}.type
        val usedList: MutableList<String> = GsonHolder.gson.fromJson(setJson, type)
        usedIds.addAll(usedList)
    }

    val allMediaItems =
        (if (isImageSet) MediaRepository.images else MediaRepository.videos)

    val remaining = allMediaItems.filterNot {
        usedIds.contains(it.id.toString())
    }

    val selected =
        when {
            // A set holds at most 15 items, or fewer when not enough remain.
            remaining.size >= 15 -> remaining.shuffled().take(15)
            else -> remaining.shuffled()
        }

    // update used IDs
    usedIds.addAll(selected.map { it.id.toString() })
    AppUtils.writeStringToFile(
        File(context.filesDir,setFile),
        GsonHolder.gson.toJson(usedIds)
    )
    // An empty selection is also saved, so the next call falls through to re-selection.
    AppUtils.writeStringToFile(
        File(context.filesDir,currentSetFile),
        GsonHolder.gson.toJson(selected)
    )

    // Fires only once every item has been used. With no media and no history, usedIds is empty, so
    // it does not fire.
    if (usedIds.isNotEmpty() && selected.isEmpty()) {
        onEmpty()
    }

    return selected
}
