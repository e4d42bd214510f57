/*
 * Holds a group row that contains its own grid of items. Three text views and a RecyclerView are
 * found by id, and the inner list gets a three-column vertical grid, spacing and an ItemAdapter.
 * The adapter belongs to the holder, so the same instance serves every group this holder is bound
 * to. A missing view stops construction with a NullPointerException naming the first absent id.
 */
package app.cleaner.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding2.ItemNestedGroupBinding
import app.recycler.models.ItemAdapter
import app.recycler.models.ModelHolder
import app.util.AppUtils
import com.torreno.cleaner.R

class NestedGroupHolder(itemView: View) : ModelHolder(itemView) {
    /**
     * This must stay above binding. Kotlin initializes properties from top to bottom, and
     * bindViews assigns this adapter to the list, so swapping the two would hand the list a null
     * adapter.
     */
    val nestedAdapter: ItemAdapter = ItemAdapter()
    val binding: ItemNestedGroupBinding = bindViews(itemView)

    private fun bindViews(itemView: View): ItemNestedGroupBinding {
        val titleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.count_text)
        if (titleView != null) {
            val subtitleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.action_text)
            if (subtitleView != null) {
                val centeredView = ViewBindings.findChildViewById<TextView>(itemView, R.id.group_label)
                if (centeredView != null) {
                    val listView = ViewBindings.findChildViewById<RecyclerView>(itemView, R.id.recycler_view)
                    if (listView != null) {
                        val binding = ItemNestedGroupBinding(
                            itemView as LinearLayout,
                            titleView,
                            subtitleView,
                            listView
                        )
                        // A span count of 3, orientation 1 (vertical) and no reversal make items
                        // fill rows of three.
                        listView.layoutManager = GridLayoutManager(itemView.context, 3, 1, false)
                        // The 8dp spacing is converted to whole pixels for the current display
                        // density before the decoration is built.
                        listView.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPxInt(8)))
                        listView.adapter = nestedAdapter
                        return binding
                    }

                    val missingId = R.id.recycler_view
                    val name = itemView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(name))
                }

                val missingId = R.id.group_label
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = R.id.action_text
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        val missingId = R.id.count_text
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
