/*
 * Models one text row for a recycler list in one of two forms, picked by the constructor: an
 * empty-list placeholder (type 0) or a plain text row (type 1). Each constructor fixes the text,
 * span and layout, and builds a ViewHolderFactory with the same type code, so the holder that the
 * factory creates is the class that bind casts to.
 */
package app.ui.adapter

import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

public class EmptyTextItem : BindableModel {
    @JvmField
    val type: Int

    /**
     * Placeholder form: fixed default text, a span of 3 and the empty-item layout.
     */
    public constructor() {
        type = 0
        text = "暂无内容"
        spanCount = 3
        layoutRes = R.layout.item_text_empty
        factory = ViewHolderFactory(type)
    }

    /**
     * Row form with caller-given text and span; LoadPageCallback uses it for an empty first page.
     */
    public constructor(
        text: String,
        spanCount: Int
    ) {
        type = 1
        this.text = text
        this.spanCount = spanCount
        layoutRes = R.layout.item_text_row
        factory = ViewHolderFactory(type)
    }

    @JvmField
    val text: String

    @JvmField
    val spanCount: Int

    @JvmField
    val layoutRes: Int

    @JvmField
    val factory: HolderFactory

    /**
     * Casts to EmptyTextHolder for type 0 and TextItemHolder otherwise, which match
     * ViewHolderFactory codes 0 and 1; any other holder class throws ClassCastException.
     */
    override fun bind(holder: ModelHolder): Unit {
        if (type == 0) {
            val h = holder as EmptyTextHolder
            super.bind(h)
            h.textView.text = this.text
        } else {
            val h = holder as TextItemHolder
            super.bind(h)
            h.textView.text = this.text
        }
    }

    /**
     * The layout resource id serves as the view type, so the two forms get different view types.
     */
    override fun getViewType(): Int {
        if (type == 0) {
            return layoutRes
        } else {
            return layoutRes
        }
    }

    override fun getSpanSize(): Int {
        if (type == 0) {
            return spanCount
        } else {
            return spanCount
        }
    }

    override fun getBinder(): HolderFactory {
        if (type == 0) {
            return factory
        } else {
            return factory
        }
    }
}
