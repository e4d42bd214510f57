/*
 * Describes the "load more" row shown at the end of a list. Its state picks which fixed label the
 * bound CellMonitor shows.
 */
package app.recycler.models

import com.torreno.cleaner.R


class LoadingModel() : BindableModel() {

    companion object {
        /**
         * LOADING is 0, AVAILABLE is 1 and ERROR is 2. A state outside these leaves the label text
         * as it was.
         */
        const val LOADING = 0
        const val ERROR = 2
        const val AVAILABLE = 1
    }

    // layout resource id
    override fun getViewType(): Int = R.layout.item_load_more
    /**
     * Each view type builds a CellMonitor, so bind's casts hold only for holders created by this
     * factory.
     */
    override fun getBinder(): HolderFactory = HolderFactory { CellMonitor(it) }

    var state = AVAILABLE // loading, error, available

    override fun bind(holder: ModelHolder) {
        when (state) {
            LOADING -> with(holder as CellMonitor) { textView.text = "正在加载..." }
            AVAILABLE -> with(holder as CellMonitor) { textView.text = "点击加载更多" }
            ERROR -> with(holder as CellMonitor) { textView.text = "点击重试" }
        }
    }
}
