/*
 * Shows a swipeable full-size view of a group of similar images alongside a horizontal thumbnail
 * strip, lets the user pick images, and deletes the picked ones. The image list arrives through
 * the static pendingImages, which onCreate copies into allImages and into both adapters. showPhoto
 * keeps the strip highlight, the pager page, the title and the info line on the same index.
 * Deletion goes through the BaseDeleteActivity hooks: getDeleteCount and startDelete feed
 * deletePhotos, and removeDeletedItems then trims every list. On back, the selection is handed to
 * SimilarActivity.selectedImages.
 */
package com.torreno.cleaner.imageview

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ActionRouter
import app.callbacks.ClickHandler
import app.callbacks.ProgressUpdater
import com.torreno.cleaner.R
import com.torreno.cleaner.image.BaseDeleteActivity
import com.torreno.cleaner.image.DeleteFinishActivity
import com.torreno.cleaner.image.SimilarActivity
import app.binding2.TooltipBinding
import app.ext.dpToPxInt
import app.util5.AppUtil
import app.gallery2.DateFormatter
import app.gallery2.MediaRepository
import imagebrowser.ThumbnailDelegate
import app.imageui.ImagePagerListener
import app.imageui.SelectAdapterListener
import kotlinx.coroutines.launch
import app.cleaner.media.SimilarImageSelectItem
import media.ImageItem
import app.recycler.models.ItemAdapter
import app.util.AppUtils

class SimilarImageSelectActivity : BaseDeleteActivity() {

    companion object {
        /**
         * Shared handoff list that is filled before this screen starts and read once in onCreate;
         * onDestroy clears it unless the activity is only being recreated.
         */
        val pendingImages: ArrayList<ImageItem> = ArrayList()
    }

    lateinit var binding: TooltipBinding

    private var currentIndex = 0
    private val mediaAdapter = ItemAdapter()
    val pagerAdapter = ItemAdapter()
    private var itemWidth = 0
    private val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    val allImages = ArrayList<ImageItem>()
    val selectedItems: ArrayList<SimilarImageSelectItem> = ArrayList()

    override fun onBackPressed() {
        val intent = Intent()
        // The picked images are added to SimilarActivity's static list rather than put into the
        // result intent, so the intent carries no extras.
        SimilarActivity.selectedImages.addAll(selectedItems.map { it.imageItem })
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TooltipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding.frame as ViewPager2).registerOnPageChangeCallback(ImagePagerListener(this))
        AppUtils.setOnSingleClickListener(binding.itemMediaLayout as View, ActionRouter(this, 14))
        (binding.textView as TextView).setOnClickListener(ClickHandler(this, 17))

        mediaAdapter.addListener(SelectAdapterListener(this, 0))
        pagerAdapter.addListener(SelectAdapterListener(this, 1))
        // Half of the screen width left after 20dp and 62dp margins, used as the scroll offset so
        // the current thumbnail sits near the middle of the strip; e.g. 1080px at density 3 gives
        // (1080 - 60 - 186) / 2 = 417px.
        itemWidth = (AppUtils.screenMetrics().widthPixels - 20.dpToPxInt() - 62.dpToPxInt()) / 2
        mediaAdapter.addListener(SelectAdapterListener(this, 2))
        (binding.recyclerView as RecyclerView).layoutManager = layoutManager
        (binding.recyclerView as RecyclerView).adapter = mediaAdapter
        (binding.frame as ViewPager2).adapter = pagerAdapter

        // Snapshot of the shared list, so the adapters and allImages do not depend on later
        // changes to pendingImages.
        val tp = ArrayList<ImageItem>()
        tp.addAll(pendingImages)

        if (tp.isNotEmpty()) {
            allImages.addAll(tp)
            mediaAdapter.setItems(tp.map { ThumbnailDelegate(it) })
            // Flag 3 falls to the else branch of showPhoto, which moves both the pager and the
            // strip to the first image.
            showPhoto(currentIndex, 3)
        }

        if (tp.isNotEmpty()) {
            pagerAdapter.setItems(tp.map { imageItem ->
                SimilarImageSelectItem(this, imageItem).also { item ->
                    if (imageItem.checked) {
                        // Images that are already checked start out selected, so the count and the
                        // delete button reflect them straight away.
                        selectedItems.add(item)
                    }
                }
            })
            updateCountText()
        }

        updateDeleteButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation or another configuration change the activity is rebuilt and needs the list
        // again, so it is kept.
        if (!isChangingConfigurations) {
            pendingImages.clear()
        }
    }

    override fun getDeleteCount(): Int {
        return selectedItems.size
    }

    override fun startDelete() {
        // Runs in lifecycleScope, so the deletion coroutine is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch { deletePhotos(selectedItems.map { it.imageItem }) }
    }

    /** Deletes [list] from the media store with progress; the result comes back in onDeleteResult2. */
    suspend fun deletePhotos(list: List<ImageItem>) {
        showLoading(getString(R.string.delete_loading, "0"))
        val result = deleteManager.deleteUris(list.map { it.uri!! }, ProgressUpdater(this, 2))
        dismissLoading()
        // When the system still has to confirm the deletion, onDeleteResult2 is not called from
        // here.
        if (!result.pendingSystemConfirmation) {
            onDeleteResult2(result)
        }
    }

    /**
     * After a successful delete, this records it, opens the finish screen with the count and the
     * total byte size, and then removes the deleted images from the pager, the strip and
     * allImages.
     */
    override fun removeDeletedItems() {
        val deletedItems = selectedItems.map { it.imageItem }
        MediaRepository.recordDeletion(this, deletedItems)
        startActivity(
            Intent(this, DeleteFinishActivity::class.java).apply {
                putExtra("title", "")
                putExtra("photoNum", deletedItems.size)
                putExtra("photoSize", deletedItems.sumOf { it.size })
            }
        )

        // If every image was deleted, nothing is left to show, so the screen closes.
        if (selectedItems.size == allImages.size) {
            finish()
            return
        }

        selectedItems.forEach {
            pagerAdapter.removeItem(it)
        }

        // The matching thumbnails are collected first and removed afterwards, so the adapter's
        // list is not changed while it is being scanned.
        val deleteItems = mediaAdapter.items.mapNotNull { item ->
            (item as? ThumbnailDelegate)?.takeIf { destroyItem -> deletedItems.contains(destroyItem.imageItem) }
        }
        deleteItems.forEach {
            mediaAdapter.removeItem(it)
        }
        allImages.removeAll(deletedItems)

        selectedItems.clear()
        updateDeleteButton()
        updateCountText()
        // currentIndex may now be past the end; e.g. index 4 with 3 images left shows "3/3".
        titleBar?.setTitle("${currentIndex.coerceAtMost(allImages.size - 1) + 1}/${allImages.size}")
    }

    fun updateDeleteButton() {
        // The button needs a selected item whose image is still checked, not just a non-empty
        // selection.
        val anyChecked = selectedItems.any { it.imageItem.checked }
        (binding.textView as TextView).isEnabled = anyChecked
    }

    @SuppressLint("SetTextI18n")
    fun updateCountText() {
        (binding.tooltipView as TextView).text = String.format(
            getString(R.string.similar_deleted),
            selectedItems.size.toString(),
            allImages.size.toString()
        )
    }

    @SuppressLint("SetTextI18n")
    fun showPhoto(index: Int, flag: Int) {
        // An index past the end leaves the view unchanged.
        if (index >= allImages.size) {
            return
        }
        if (allImages.isNotEmpty()) {
            titleBar?.setTitle("${index + 1}/${allImages.size}")
        }
        (mediaAdapter.getItem(currentIndex) as ThumbnailDelegate?)?.let {
            it.selected = false
            mediaAdapter.notifyItemChanged(currentIndex, 1)
        }
        currentIndex = index
        (mediaAdapter.getItem(currentIndex) as ThumbnailDelegate?)?.let {
            it.selected = true
            mediaAdapter.notifyItemChanged(currentIndex, 1)
        }
        // Flag 1 moves only the pager, flag 2 scrolls only the strip, and any other value moves
        // both.
        when (flag) {
            1 -> {
                (binding.frame as ViewPager2).setCurrentItem(currentIndex, false)
            }

            2 -> {
                layoutManager.scrollToPositionWithOffset(currentIndex, itemWidth)
            }

            else -> {
                (binding.frame as ViewPager2).setCurrentItem(currentIndex, false)
                layoutManager.scrollToPositionWithOffset(currentIndex, itemWidth)
            }
        }
        // dateAdded is multiplied by 1000 before formatting; the line shows date, file size and
        // dimensions.
        allImages.getOrNull(index)?.let {
            (binding.infoView as TextView).text = "${DateFormatter.formatDate(it.dateAdded * 1000)}-${AppUtil.formatFileSize(it.size)}-${it.width}x${it.height}"
        }
    }
}
