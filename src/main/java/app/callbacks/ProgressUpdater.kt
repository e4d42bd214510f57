/*
 * Acts as a two-argument progress callback whose behaviour is picked by the id given at
 * construction. The first argument is always cast to Int. The second is a total for ids 0 to 3 and
 * a Boolean for every other id. Id 0 stores a percentage on a MainFragment and posts its refresh
 * callback. Ids 1 to 3 turn current/total into a percentage string shown in the open loading sheet
 * of a GroupGridActivity, BaseDeleteActivity or SimilarActivity. Any other id moves an
 * ImageBrowserActivity pager to the given page.
 */
package app.callbacks

import android.widget.TextView
import app.sidesheet.SheetTask
import app.util.AppUtils
import com.torreno.cleaner.GroupGridActivity
import com.torreno.cleaner.R
import com.torreno.cleaner.image.DeleteListActivity
import com.torreno.cleaner.image.SimilarActivity
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import com.torreno.cleaner.main.MainFragment

class ProgressUpdater(val target: Any?, val id: Int) :
    (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        val intValue = first as Int
        when (id) {
            0 -> {
                val total = second as Int
                // Integer division truncates, so first = 3 and total = 12 give 300 / 12 = 25. A
                // total of 0 leaves unusedCount and the screen untouched.
                if (total > 0) {
                    val percent = (intValue * 100) / total
                    val mainFragment = target as MainFragment
                    mainFragment.unusedCount = percent
                    // Posting makes the refresh run on the main thread whatever thread calls
                    // invoke.
                    AppUtils.postToMainThread(mainFragment.refreshCallback)
                }
            }

            // For example, 7 of 9 gives 700 / 9 = 77, which is formatted into scan_progress as the
            // string 77.
            1 -> {
                val percent =
                    (intValue * 100 / (second as Int)).toString()
                val groupGridActivity = target as GroupGridActivity
                val text = groupGridActivity.getString(R.string.scan_progress, percent)
                val sheetDialogHandle = groupGridActivity.loadingDialog
                // Nothing changes unless a sheet is open with a SheetTask attached. The text is
                // then stored in the task's target and also set as the title, so both hold the
                // same progress.
                if (sheetDialogHandle != null) {
                    val state = sheetDialogHandle.data as SheetTask?
                    if (state != null) {
                        state.target = text
                        ((sheetDialogHandle.titleView) as TextView).setText(
                            text
                        )
                    }
                }
            }

            2 -> {
                val percent =
                    (intValue * 100 / (second as Int)).toString()
                val deleteListActivity = target as com.torreno.cleaner.image.BaseDeleteActivity
                val text = deleteListActivity.getString(R.string.scan_progress, percent)
                val sheetDialogHandle = deleteListActivity.loadingDialog
                if (sheetDialogHandle != null) {
                    val state = sheetDialogHandle.data as SheetTask?
                    if (state != null) {
                        state.target = text
                        ((sheetDialogHandle.titleView) as TextView).setText(
                            text
                        )
                    }
                }
            }

            3 -> {
                val percent =
                    (intValue * 100 / (second as Int)).toString()
                val similarActivity = target as SimilarActivity
                val text = similarActivity.getString(R.string.scan_progress, percent)
                val sheetDialogHandle = similarActivity.loadingDialog
                if (sheetDialogHandle != null) {
                    val state = sheetDialogHandle.data as SheetTask?
                    if (state != null) {
                        state.target = text
                        ((sheetDialogHandle.titleView) as TextView).setText(
                            text
                        )
                    }
                }
            }

            else -> (target as ImageBrowserActivity).viewBinding().viewPager
                .setCurrentItem(intValue, second as Boolean)
        }
    }
}
