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

/**
 * Holder for a group row whose inner RecyclerView shows its children through nestedAdapter.
 */
class NestedGroupHolder(itemView: View) : ModelHolder(itemView) {
    val nestedAdapter: ItemAdapter = ItemAdapter()
    /**
     * nestedAdapter is declared above this line on purpose. Property initialisers run in
     * declaration order, and bindViews attaches the adapter to the inner list.
     */
    val binding: ItemNestedGroupBinding = bindViews(itemView)

    /**
     * Resolves four required children in order, and the first one missing throws
     * NullPointerException with its resource name. The third view is required but is not passed to
     * the binding.
     */
    private fun bindViews(itemView: View): ItemNestedGroupBinding {
        val titleView = ViewBindings.findChildViewById<TextView>(itemView, 2131362037)
        if (titleView != null) {
            val subtitleView = ViewBindings.findChildViewById<TextView>(itemView, 2131362646)
            if (subtitleView != null) {
                val centeredView = ViewBindings.findChildViewById<TextView>(itemView, 2131362648)
                if (centeredView != null) {
                    val listView = ViewBindings.findChildViewById<RecyclerView>(itemView, 2131362692)
                    if (listView != null) {
                        val binding = ItemNestedGroupBinding(
                            itemView as LinearLayout,
                            titleView as TextView,
                            subtitleView as TextView,
                            listView
                        )
                        // Three spans, vertical orientation (1), not reversed.
                        listView.layoutManager = GridLayoutManager(itemView.context, 3, 1, false)
                        // The 8 dp gap is converted to pixels for the current screen density.
                        listView.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPxInt(8)))
                        listView.adapter = nestedAdapter
                        return binding
                    }

                    val missingId = 2131362692
                    val name = itemView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(name))
                }

                val missingId = 2131362648
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = 2131362646
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        val missingId = 2131362037
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
