/*
 * Adapter delegate for ManualFoldFragment's list, built in one of two forms chosen by viewType.
 * Bucket rows (view type 0) open the image browser. Other rows open an InputDialog listing five
 * album options, and the dialog's choice is handled by ActionRouter with mode 1.
 */
package app.callbacks

import android.view.View
import app.adapter.AdapterDelegate
import app.cleaner.media.BucketHolder
import app.cleaner.media.BucketItem
import app.cleaner.media.FoldItemHolder
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import com.torreno.cleaner.common.ui.InputDialog
import com.torreno.cleaner.main.ManualFoldFragment
import imagebrowser.BrowserVariant
import com.torreno.cleaner.R

class FoldItemDelegate : AdapterDelegate {
    val fragment:ManualFoldFragment
    val viewType: Int
    /**
     * viewType 1 registers FoldItemHolder and any other value registers BucketHolder. getItemView
     * casts the same way for view types 0 and 1.
     */
    constructor(
        fragment: ManualFoldFragment,
        viewType: Int
    ) : super(if (viewType == 1) FoldItemHolder::class.java else BucketHolder::class.java)
    {
        this.fragment = fragment
        this.viewType = viewType
    }

    override fun getItemView(viewHolder: ModelHolder): View {
        if (this.viewType == 0) {
            return (viewHolder as BucketHolder).itemView
        }
        return (viewHolder as FoldItemHolder).itemView;
    }
    override fun onItemClick(
        view: View,
        viewHolder: ModelHolder,
        position: Int,
        bindableModel: BindableModel
    ) {
        val fragment:ManualFoldFragment = this.fragment;
        // Bucket rows open the image browser with that bucket's items. A model that is not a
        // BucketItem passes an empty name and a null list.
        if (this.viewType == 0) {
            val bucketItem = (bindableModel as? BucketItem);
            val itemList = bucketItem?.imageItems;
            BrowserVariant.startBrowser(
                fragment.getActivity(),
                bucketItem?.bucketName.orEmpty(),
                itemList
            );
        }
        else if (fragment.getActivity() != null) {
            val style = 2;
            val activity = fragment.getActivity()!!;
            // The router receives the fragment, not the activity, so its handling works against
            // the fragment's state.
            val singleClick = ActionRouter(fragment, 1);
            val dialog = InputDialog(activity, style)
            dialog.callback = singleClick;
            dialog.showWithContent(activity.getString(R.string.album_option_1),
                activity.getString(R.string.album_option_2),
                activity.getString(R.string.album_option_3), activity.getString(R.string.album_option_4),
                activity.getString(R.string.album_option_5));
        }
    }
}
