package app.ui

import app.callbacks.ProgressUpdater
import com.torreno.cleaner.GroupGridActivity
import com.torreno.cleaner.R

internal suspend fun processSelectedCoroutine(activity: GroupGridActivity) {
    val selectedUris = activity.selectedItems
        .map { it.imageItem.uri!! }
    activity.showLoading(activity.getString(R.string.delete_loading, "0"))
    val result = activity.deleteManager.deleteSelected(selectedUris, ProgressUpdater(activity, 1))
    activity.dismissLoading()
    // The loading dialog is dismissed either way; the result is reported here only when no system
    // confirmation is pending.
    if (!result.pendingSystemConfirmation) {
        activity.onDeleteResult2(result)
    }
}
