/*
 * Lists every image whose stored status is "1", treats them all as the delete selection, and
 * deletes them together. initData fills selectedItems and the grid adapter from
 * imagesWithStatus("1"). onImageStatusChanged, fed by EventBus, keeps both in step as statuses
 * change elsewhere. The delete button runs deleteSelected, which checks the DeleteLimitChecker and
 * requests media permission if needed, with onResult retrying after the grant; otherwise it
 * deletes through DeleteHelper in a coroutine. onDeleteResult clears the stored statuses, records
 * the deletion, opens DeleteFinishActivity with the totals and finishes the host activity.
 * updateSummary follows each change to selectedItems.
 */
package com.torreno.cleaner.image

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cleaner.media.PhotoItem
import app.device.DeviceIdentifierHelper
import app.gallery2.DeletionResult
import app.gallery2.MediaRepository
import app.ui.adapter.EmptyTextItem
import app.util2.AppUtils
import app.util5.AppUtil
import binders.ImageBinder
import com.factory.framework.base.BaseTabOptionFragment
import com.torreno.cleaner.R
import deletion.DeleteHelper
import deletion.IntentSenderCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import cleaner.events.ImageStatusEvent
import kotlinx.coroutines.launch
import limits.DeleteLimitChecker
import app.recycler.models.ItemAdapter
import media.ImageItem
import org.greenrobot.eventbus.ThreadMode
import tabs.DeleteTabViews
import util.imagesWithStatus
import util.preferences

class DeleteListFragment : BaseTabOptionFragment() {

    lateinit var binding: DeleteTabViews
    /**
     * Mirrors the PhotoItem rows in the adapter. This list is what gets deleted, counted and
     * summed, so each add or remove in the adapter is paired with one here.
     */
    private val selectedItems = arrayListOf<ImageItem>()

    private val adapter = ItemAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab
    }

    override fun initView(view: View?) {
        val root = view!!
        val deleteButton = ViewBindings.findChildViewById<FrameLayout>(root, R.id.delete_btn)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.delete_btn))
        val deleteText = ViewBindings.findChildViewById<TextView>(root, R.id.delete_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.delete_text))
        val list = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.list))
        binding = DeleteTabViews(7, root as LinearLayout, deleteButton, deleteText, list)

        deleteButton.setOnClickListener {
            deleteSelected()
        }

        // ImageBinder renders the PhotoItem rows. The grid has four columns, with span sizes taken
        // from the adapter.
        adapter.register(ImageBinder(this))

        val gridLayoutManager = GridLayoutManager(context, 4)
        gridLayoutManager.spanSizeLookup = adapter.createSpanSizeLookup()
        binding.list.layoutManager = gridLayoutManager

        binding.list.adapter = adapter

        // Both helpers are created only when the fragment is attached to an activity; otherwise
        // they stay null.
        storageHelper = activity?.let { DeviceIdentifierHelper(it) }
        helper = activity?.let { DeleteHelper(it) }
        // The intent-sender launcher is registered only on API 30 (R) and newer. On older releases
        // it stays null, and null is what DeleteHelper.delete receives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intentSenderLauncher = registerForActivityResult(
                StartIntentSenderForResult(),
                IntentSenderCallback(3, this)
            )
        }
    }

    var helper: DeleteHelper? = null

    private var storageHelper: DeviceIdentifierHelper? = null

    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    override fun onResult(requestCode: Int, resultCode: Int) {
        // Runs when the permission flow started by deleteSelected returns with request code 1001
        // and RESULT_OK. Deletion is retried only if the permissions are now granted.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (storageHelper != null && storageHelper?.hasMediaPermissions()==true) {
                deleteSelected()
            }
        }
    }


    override fun initData() {
        val itemList = arrayListOf<Any>()
        val items = imagesWithStatus("1")
        // Every listed image starts out selected, so the summary covers the whole list.
        selectedItems.addAll(items)
        if (items.isEmpty()) {
            itemList.add(emptyItem)
        } else {
            itemList.addAll(items.map { item -> PhotoItem(item) })
        }
        ItemAdapter.submit(adapter, itemList)
        updateSummary()
    }

    fun deleteSelected() {
        val currentActivity = activity
        val arg = selectedItems.size

        // Returns without doing anything when the limit checker blocks deleting this many items.
        if (checker.shouldBlock(currentActivity, arg)) return

        // With no storageHelper, the permission step is skipped and deletion goes ahead. With a
        // helper that lacks permissions, a request is made and deletion waits for onResult.
        if (storageHelper != null && !storageHelper?.hasMediaPermissions()!!) {
            val requester = activity
            if(requester!=null&&storageHelper != null) {
                DeviceIdentifierHelper.requestMediaPermissions(requester)
            }
        } else {
            lifecycleScope.launch {
                // If helper is null, the coroutine ends without a result and nothing is cleared.
                val result = helper?.delete(selectedItems, intentSenderLauncher) ?: return@launch
                onDeleteResult(result)
            }
        }
    }

    fun onDeleteResult(result: DeletionResult) {
        selectedItems.forEach { image ->
            val id = image.key()

            // Removing each item's status key means the deleted images no longer come back from
            // status queries.
            val unfollowJson = preferences?.edit()
            unfollowJson?.remove(id)
            unfollowJson?.apply()
        }

        val deleteAll: Boolean = result.success
        val items = adapter.models
        // The count is read before clear so that notifyItemRangeRemoved covers every row that was
        // there.
        val count = items.size
        items.clear()
        adapter.notifyItemRangeRemoved(0, count)
        // Both recorders and the totals below read selectedItems, so the list is cleared only
        // after them.
        MediaRepository.recordDeletion(requireActivity(), selectedItems)
        DeleteLimitChecker.record(selectedItems.size)

        val currentActivity = activity
        val totalFirmness = selectedItems.size
        var totalSize = 0L
        // For two items of size 1000 and 2500, the loop gives 3500, which is passed as photoSize
        // with photoNum 2.
        for (item in selectedItems) {
            totalSize += item.size
        }

        val intent = Intent(currentActivity, DeleteFinishActivity::class.java)
        intent.putExtra("title", "")
        intent.putExtra("photoNum", totalFirmness)
        intent.putExtra("photoSize", totalSize)
        currentActivity?.startActivity(intent)

        selectedItems.clear()
        updateSummary()

        // The host activity closes after the finish screen has been started.
        if(activity!=null){
            activity?.finish()
        }
    }

    fun updateSummary() {
        var totalSize = 0L
        for (item in selectedItems) {
            totalSize += item.size
        }
        // The button is enabled only when at least one item is selected. The label is the
        // count_delete format filled with the count and the formatted total size.
        binding.deleteButton.isEnabled = selectedItems.size > 0
        binding.deleteText.text = String.format(
            AppUtils.getStringRes(R.string.count_delete),
            selectedItems.size,
            AppUtil.formatFileSize(totalSize)
        )
    }

    /**
     * Placeholder row for an empty list. The same instance is reused whenever the list empties or
     * gains its first image.
     */
    private val emptyItem = EmptyTextItem(AppUtils.getStringRes(R.string.empty), 4)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so status events are received only between
        // these two callbacks.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

 private val checker = DeleteLimitChecker()

    /**
     * Runs on the main thread, so the adapter can be changed directly. The new status is read back
     * from preferences rather than taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageStatusChanged(event: ImageStatusEvent) {
        val imageItem = event.image
        val imageValue = preferences?.getString(imageItem?.key(),null)
        val ss = if (imageValue != null) imageValue.split(",")[0] else "-1"
        // Status "1" adds the image at the top of both the list and selectedItems, unless a
        // PhotoItem for an equal image is already shown.
        if ("1" == ss) {
            val items = adapter.items
            var contains = false
            for (entry in items) {
                if (entry is PhotoItem) {
                    if (entry.imageItem == imageItem) {
                        contains = true
                    }
                }
            }
            if (!contains&&imageItem!=null) {
                adapter.remove(emptyItem)
                selectedItems.add(0, imageItem)
                val element = PhotoItem(imageItem)
                if (items.size >= 0) {
                    adapter.models.insertModel(0, element)
                    adapter.notifyItemInserted(0)
                }
            }
        } else {
            // Any other status drops the image. The last matching row and the image's
            // selectedItems entry are removed, and the placeholder returns if no rows remain.
            var unfollowed: PhotoItem? = null
            for (o in adapter.items) {
                if (o is PhotoItem) {
                    if (o.imageItem == imageItem) {
                        unfollowed=o
                    }
                }
            }
            unfollowed?.let { adapter.remove(it) }
            selectedItems.remove(imageItem)
            if (adapter.itemCount <= 0) {
                adapter.add(emptyItem)
            }
        }
        updateSummary()
    }

}
