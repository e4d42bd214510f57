/*
 * Shows a grid of images whose stored status is "2" and keeps it current as statuses change.
 * initData loads the list once from imagesWithStatus("2") and shows a placeholder row when it is
 * empty. onImageStatusChanged, received through EventBus between onCreate and onDestroy, adds or
 * removes single rows. Unlike the delete list, it keeps no selection, and new images are appended
 * at the end.
 */
package com.torreno.cleaner.image

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binders.ImageBinder
import com.factory.framework.base.BaseTabOptionFragment
import com.torreno.cleaner.R
import app.cleaner.media.PhotoItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import cleaner.events.ImageStatusEvent
import app.recycler.models.ItemAdapter
import app.ui.adapter.EmptyTextItem
import lists.ListViews
import org.greenrobot.eventbus.ThreadMode
import app.util2.AppUtils
import util.imagesWithStatus
import util.preferences

class KeepListFragment : BaseTabOptionFragment() {
    private val adapter = ItemAdapter()

    lateinit var binding: ListViews

    override fun getLayoutId(): Int {
        return R.layout.fragment_keep_list
    }

    /**
     * view must be non-null and its root must be a LinearLayout. A missing list view throws a
     * NullPointerException naming the resource.
     */
    override fun initView(view: View?) {
        val root = view!!
        val list = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.list))
        binding = ListViews(29, root as LinearLayout, list, false)

        adapter.register(ImageBinder(this))

        val gridLayoutManager = GridLayoutManager(context, 4)
        gridLayoutManager.spanSizeLookup = adapter.createSpanSizeLookup()
        binding.list.layoutManager = gridLayoutManager
        binding.list.adapter = adapter
    }

    override fun initData() {
        val itemList = arrayListOf<Any>()
        val items = imagesWithStatus("2")
        if (items.isEmpty()) {
            itemList.add(emptyItem)
        } else {
            itemList.addAll(items.map { item -> PhotoItem(item) })
        }
        ItemAdapter.submit(adapter, itemList)
    }

    /**
     * Reused placeholder: it is removed before the first image is added and added back when the
     * last one goes.
     */
    private val emptyItem = EmptyTextItem(AppUtils.getStringRes(R.string.empty), 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. The status is re-read from preferences under the image's key,
     * taking the first comma-separated field, or "-1" when nothing is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageStatusChanged(event: ImageStatusEvent) {
        val imageItem = event.image
        val imageValue = preferences?.getString(imageItem?.key(),null)
        val ssss = if (imageValue != null) imageValue.split(",")[0] else "-1"
        if ("2" == ssss) {
            // 保留，加到列表
            var contains = false
            // Scans every row so that an image already shown is not added twice.
            for (o in adapter.items) {
                if (o is PhotoItem) {
                    if (o.imageItem == imageItem) {
                        contains = true
                    }
                }
            }
            if (!contains&&imageItem!=null) {
                adapter.remove(emptyItem)
                adapter.add(PhotoItem(imageItem))
            }
        } else {
            // For any status other than "2", the matching row is removed if present, and the last
            // match wins when several are equal. The placeholder is restored once the adapter is
            // empty.
            var unfollowed: PhotoItem? = null
            for (o in adapter.items) {
                if (o is PhotoItem) {
                    if (o.imageItem == imageItem) {
                        unfollowed=o
                    }
                }
            }
            unfollowed?.let { adapter.remove(it) }
            if (adapter.itemCount <= 0) {
                adapter.add(emptyItem)
            }
        }
    }
}
