package app.ui

import app.callbacks.ProgressUpdater
import com.torreno.cleaner.GroupGridActivity
import com.torreno.cleaner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processSelectedCoroutine(activity: GroupGridActivity) {
    val selectedUris = activity.selectedItems
        .map { it.imageItem.uri!! }
    activity.showLoading(activity.getString(R.string.delete_loading, "0"))
    // The delete job reports how many are done; the dialog shows that share of the selection.
    val progress = ProgressUpdater(activity, 1)
    val result = activity.deleteManager.deleteSelected(selectedUris) { done ->
        withContext(Dispatchers.Main) { progress(done, selectedUris.size) }
    }
    activity.dismissLoading()
    // The loading dialog is dismissed either way; the result is reported here only when no system
    // confirmation is pending.
    if (!result.pendingSystemConfirmation) {
        activity.onDeleteResult2(result)
    }
}

/** The form DialogClickListener kind 1 launches: deletes the grid's selected items. */
class ProcessSelectedCoroutine(val activity: GroupGridActivity, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = processSelectedCoroutine(activity)
}
