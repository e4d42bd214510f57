/*
 * One click listener serves several buttons of ShuffleAlbumFragment, told apart by the code in
 * onClickActions. 0 closes the fragment. 1 opens a name dialog whose answer goes to ActionRouter.
 * 2 checks the current selection and hands its URIs to the picker host, with a
 * ShuffleAlbumCallback to receive the answer. Any other code moves the folder path up one level.
 * The hasPendingSelection flag is shared with ShuffleAlbumCallback to block a second start while
 * one is pending.
 */
package app.callbacks

import android.view.View
import toast.ToastUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.common.ui.InputDialog
import com.torreno.cleaner.main.ShuffleAlbumFragment

class ShuffleAlbumClickListener(
    private val actionGroup: ShuffleAlbumFragment,
    private val onClickActions: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (onClickActions) {
            0 -> actionGroup.dismiss()

            1 -> {
                with(actionGroup) {
                    // With no attached activity, the dialog is not shown.
                    val host = activity ?: return
                    val dialog = InputDialog(host, 1)
                    // Code 2 makes ActionRouter create the album under the open folder.
                    dialog.callback = ActionRouter(this@with, 2)
                    val title = getString(R.string.shuffle_rule_name_title)
                    val desc = getString(R.string.shuffle_rule_name_desc)
                    val hint = getString(R.string.shuffle_rule_name_input_hint)
                    val cancelBtnText = getString(R.string.btn_cancel)
                    val positiveBtnText = getString(R.string.btn_done)
                    val binding = dialog.binding
                    binding.titleView.text = title
                    binding.descView.text = desc
                    binding.inputView.hint = hint
                    binding.cancelButton.text = cancelBtnText
                    val positiveButton = binding.positiveButton
                    positiveButton.text = positiveBtnText
                    positiveButton.isEnabled = false
                    dialog.show()
                }
            }

            2 -> {
                with(actionGroup) {
                    // Ignores taps while a pick is in flight. ShuffleAlbumCallback clears the flag
                    // on refusal.
                    if (hasPendingSelection) return
                    val store = selectionStore
                    val startAt = store.getAllItems()
                    if (startAt.isEmpty()) return
                    val selectedUris = store.collectUris()
                    // Every item must yield a URI. For example, 5 items with only 4 URIs abort
                    // with a toast before the flag is set.
                    if (selectedUris.size != startAt.size) {
                        ToastUtils.show(R.string.toast_items_not_available)
                        return
                    }
                    hasPendingSelection = true
                    val picker = pickerHost
                    if (picker != null) {
                        // Only the first element of each URI pair goes to the picker. The idx 0
                        // callback later gets the answer together with the original items.
                        picker.pickItems(selectedUris.map { it.first }, ShuffleAlbumCallback(this, startAt, 0))
                    } else {
                        // With no picker host, the flag is reset so the button works again.
                        hasPendingSelection = false
                        ToastUtils.show(R.string.toast_items_not_available)
                    }
                }
            }

            else -> {
                with(actionGroup) {
                    // At the root (empty path) this does nothing. Otherwise the last segment is
                    // removed, e.g. ["A", "B"] becomes ["A"].
                    if (currentPath.isEmpty()) return
                    currentPath = currentPath.dropLast(1)
                    // Rebuilds the list so it reflects the shortened path.
                    rebuildPathList()
                }
            }
        }
    }
}
