package app.similar

import app.callbacks.ProgressUpdater
import com.torreno.cleaner.image.SimilarActivity
import kotlinx.coroutines.CoroutineScope
import com.torreno.cleaner.R

/** Builds the coroutine body that deletes the selected similar images while a progress dialog is shown. */
internal fun similarUriSubmitCoroutine(activity: SimilarActivity): suspend CoroutineScope.() -> Unit = {
    val uris = activity.selectedItems.map { item ->
        checkNotNull(item.contentUri) { "Selected similar list image is missing contentUri: " + item.id }
    }
    activity.showLoading(activity.getString(R.string.delete_loading, "0"))
    val result = activity.deleteManager.deleteUris(uris, ProgressUpdater(activity, 3))
    activity.dismissLoading()
    if (!result.pendingSystemConfirmation) {
        // Skipped while the system still asks the user; the dialog is dismissed either way. An item without
        // contentUri throws before the dialog appears.
        activity.onDeleteResult2(result)
    }
}
