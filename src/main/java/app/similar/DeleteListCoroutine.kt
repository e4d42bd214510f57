package app.similar

import app.callbacks.ProgressUpdater
import com.torreno.cleaner.image.DeleteListActivity
import kotlinx.coroutines.CoroutineScope
import com.torreno.cleaner.R

/** Builds the coroutine body that deletes the selected trash items while a progress dialog is shown. */
internal fun deleteListCoroutine(activity: DeleteListActivity): suspend CoroutineScope.() -> Unit = {
    activity.showLoading(activity.getString(R.string.delete_loading, "0"))
    val uris = activity.selectedItems.map { item ->
        item.imageItem.contentUri!!
    }
    val result = activity.deleteManager.deleteUris(uris, ProgressUpdater(activity, 2))
    activity.dismissLoading()
    if (!result.pendingSystemConfirmation) {
        // Skipped while the system still asks the user; the dialog is dismissed either way.
        activity.onDeleteResult2(result)
    }
}
