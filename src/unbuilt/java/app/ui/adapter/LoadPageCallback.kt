/*
 * Handles the result of a paged list request for a BaseRecycleActivity. With action true the first
 * page replaces the list; with false a later page is appended. On success it builds models from
 * the page and updates the adapter's items, data list and more flag, then stops the load-more and
 * swipe-refresh spinners. On error only the spinners and the loading row change: the row's state
 * goes to 2 on error and to 1 after success.
 */
package app.ui.adapter

import com.factory.framework.base.BaseRecycleActivity
import com.factory.framework.http.data.CommonPage
import recycler.BaseModelAdapter
import app.recycler.models.BindableModel
import requests.RequestCallback

class LoadPageCallback(@JvmField val activity: BaseRecycleActivity, actionType: Boolean) :
    RequestCallback() {
    /**
     * true replaces all data with this page, false appends this page.
     */
    @JvmField
    val action = actionType

    override fun onError(e: Throwable) {
        super.onError(e)
        val recyclerView = activity.load_more_rv
        recyclerView.loading = false
        val moreAdapter = recyclerView.loadMoreAdapter
        // The loading row is touched only while more pages are expected.
        if (moreAdapter != null && moreAdapter.hasMore) {
            val loadingModel = moreAdapter.loadingModel
            loadingModel.state = 2
            moreAdapter.notifyModelChanged(loadingModel, null)
        }
        activity.swipe_layout?.isRefreshing = false
    }

    override fun onSuccess(data: Any) {
        data as CommonPage<*>
        val nextOffset = data.nextOffset

        val hasNext = data.isHasNext
        val total = data.total
        val newData = data.list

        val currentData = activity.buildModelList(newData)
        if (action) {
            // An empty first page still shows one row, a type-1 EmptyTextItem spanning 3 columns.
            val addData = if (currentData.isEmpty()) arrayListOf(EmptyTextItem("暂无内容", 3)) else currentData
            val adapter = activity.adapter
            val hasMore = data.isHasNext
            adapter.hasMore = hasMore
            val loadingModel = adapter.loadingModel
            // With no further page the row goes to state 1 and, since hasMore is false, is left
            // out of the rebuilt list.
            if (!hasMore) {
                loadingModel.state = 1
            }
            val dataList = adapter.dataList
            dataList.clear()
            dataList.addAll(addData)
            // The whole list is rebuilt in order: headers, data, the loading row if more pages
            // follow, then footers. It is submitted in one call.
            val models = ArrayList<Any?>()
            models.addAll(adapter.headerGroup.models())
            dataList.isEmpty()
            models.addAll(dataList)
            if (adapter.hasMore) {
                models.add(loadingModel)
            }
            models.addAll(adapter.footerGroup.models())
            BaseModelAdapter.submitModels(adapter, models)
        } else {
            val adapter = activity.adapter
            val hasMore = data.isHasNext
            adapter.updateHasMore(hasMore)
            // new items go in front of the loading row, else in front of the first footer
            val anchor: BindableModel? = if (adapter.hasMore) {
                adapter.loadingModel
            } else {
                val footers = adapter.footerGroup
                val keys = footers.keys
                (if (keys.size == 0) null else footers.modelMap[keys[0]]) as BindableModel?
            }
            val items = adapter.items
            // Without an anchor the page goes at the end. If the anchor is no longer in items,
            // nothing is inserted there, but dataList below still gains the page.
            if (anchor == null) {
                val size = items.size
                items.addAll(currentData)
                // For example, with 10 items and a page of 5, the inserted range starts at 10 and
                // has a count of 5.
                adapter.notifyItemRangeInserted(size, currentData.size)
            } else {
                val indexOf = items.indexOf(anchor)
                if (indexOf != -1) {
                    items.addAll(indexOf, currentData)
                    adapter.notifyItemRangeInserted(indexOf, currentData.size)
                }
            }
            val dataList = adapter.dataList
            dataList.addAll(currentData)
            // refreshState runs only once the data list holds at least one model.
            if (!dataList.isEmpty()) {
                adapter.refreshState(null)
            }
        }

        val recyclerView = activity.load_more_rv
        recyclerView.loading = false
        val moreAdapter = recyclerView.loadMoreAdapter
        if (moreAdapter != null && moreAdapter.hasMore) {
            val loadingModel = moreAdapter.loadingModel
            loadingModel.state = 1
            moreAdapter.notifyModelChanged(loadingModel, null)
        }
        activity.swipe_layout?.isRefreshing = false
        // Applied after the spinner reset on both paths, so hasMore ends as this page's isHasNext.
        activity.adapter.updateHasMore(data.isHasNext)
    }
}
