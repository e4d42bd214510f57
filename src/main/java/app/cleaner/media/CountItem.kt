/*
 * Shows a number in a label row rendered by CountHolder, written with toString and no grouping.
 */
package app.cleaner.media

import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

class CountItem(val count: Int) : BindableModel() {
    override fun getViewType(): Int = R.layout.label_item
    override fun getBinder(): HolderFactory = HolderFactory { CountHolder(it) }

    override fun bind(itemHolder: ModelHolder) {
        val holder = itemHolder as CountHolder
        super.bind(holder)
        holder.binding.label.text = count.toString()
    }

    /**
     * Takes 4 grid spans, so the label fills a whole row in a 4-span grid.
     */
    override fun getSpanSize(): Int = 4
}
