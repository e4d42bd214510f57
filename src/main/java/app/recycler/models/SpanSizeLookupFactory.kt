package app.recycler.models

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Each position spans as many columns as its model asks for; a position without a model spans one.
 */
class SpanSizeLookupFactory(private val adapter: ItemAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = adapter.getModel(position)?.spanSize ?: 1
}
