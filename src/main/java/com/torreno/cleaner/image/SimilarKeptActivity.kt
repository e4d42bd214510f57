/*
 * Lists groups of similar images that are still kept, under a summary line of group count, image
 * count and total size. onCreate binds the views by hand and picks the source groups from
 * SimilarRepository according to the "extra_type" intent extra. It then calls refresh, which
 * passes the stored groups through filterKeptGroups, writes the summary, and rebuilds the adapter
 * as date headers followed by HomeListItem rows, or a single EmptyTextItem when no group is left.
 * Each SimilarKeptSelectionEvent clears status on the event's images, refreshes, and shows the
 * restore notice for 2000 ms.
 */
package com.torreno.cleaner.image

import app.callbacks.SimilarRepository
import app.ui.adapter.EmptyTextItem
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.imageload.SimilarityLevel
import app.recycler.models.BindableModel
import app.recycler.models.ItemAdapter
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import app.yearcard.ui.HomeListItem
import media.ImageItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.misc.Delegate
import app.cleaner.media.DateHeaderItem
import app.binding2.ActivitySimilarKeptBinding
import app.util2.AppUtils
import java.util.Date
import org.greenrobot.eventbus.ThreadMode
import cleaner.events.SimilarKeptSelectionEvent
import app.similar.ImageStatusUtil
import app.similar.KeptActivityClickListener
import app.similar.RestoreNoticeRunnable
import app.util5.AppUtil

/**
 * 已保留分组列表：汇总区 + RecyclerView（ItemAdapter + DateHeaderItem + HomeListItem）。
 * 没有分组时显示占位文本。
 */
class SimilarKeptActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate only after every required view is found; onDestroy checks isInitialized
     * because onCreate may throw before this is assigned.
     */
    lateinit var binding: ActivitySimilarKeptBinding

    /**
     * Supplies filterKeptGroups and the dateFormat used for the date headers in refresh.
     */
    private val _grouper = Delegate(20)
    private val _adapter = ItemAdapter()

    /**
     * Unfiltered source groups, copied into a mutable list in onCreate; refresh filters them again
     * on every call instead of storing the filtered result.
     */
    private var _groups: MutableList<List<ImageItem>> = ArrayList()
    /**
     * When equal to DEFAULT_TYPE it selects level-filtered groups and the similar_kept_title
     * string; any other value selects cachedGroups and similar_kept_all.
     */
    private var _extraType: Int = DEFAULT_TYPE

    /** The items of the groups still listed as kept. */
    val keptItems: List<ImageItem> get() = _grouper.filterKeptGroups(_groups).flatten()

    /** The ticked items among them. */
    val selectedItems: List<ImageItem> get() = keptItems.filter { it.isSelected }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        EventBus.getDefault().register(this)

        // 绑定视图，缺少必需视图时抛出异常
        val root = layoutInflater.inflate(R.layout.activity_similar_kept, null, false)
        // missingId always holds the ID of the lookup in progress, so when a lookup returns null
        // and the block exits early, the exception below names exactly that view.
        var missingId = R.id.back_button
        var bound: ActivitySimilarKeptBinding? = null
        run bind@{
            val backButton = ViewBindings.findChildViewById<FrameLayout>(root, missingId) ?: return@bind
            missingId = R.id.confirm
            val confirmButton = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.notice_container
            val noticeContainer = ViewBindings.findChildViewById<FrameLayout>(root, missingId) ?: return@bind
            missingId = R.id.recyclerview
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, missingId) ?: return@bind
            missingId = R.id.restore_notice
            val restoreNotice = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@bind
            missingId = R.id.restore_icon
            // restore_icon and restore_text must be present but are not passed to the binding.
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@bind
            missingId = R.id.restore_text
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.summary
            val summaryText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.title
            val titleText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            // The constructor takes the views by position, so this argument order must match the
            // binding's parameters.
            bound = ActivitySimilarKeptBinding(
                root as FrameLayout,
                backButton,
                confirmButton,
                noticeContainer,
                recyclerView,
                restoreNotice,
                summaryText,
                titleText,
            )
        }
        binding = bound
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        setContentView(root)

        _extraType = intent.getIntExtra("extra_type", DEFAULT_TYPE);

        _groups = if (_extraType == DEFAULT_TYPE) {
            // The level comes from "extra_similarity_level" and defaults to 1 when the extra is
            // absent.
            SimilarRepository.filterByLevel(
                SimilarityLevel.fromValue(intent.getIntExtra("extra_similarity_level", 1)),
            )
        } else {
            SimilarRepository.cachedGroups
        }.toMutableList()

        // Both buttons use the same listener class and are told apart only by the second argument,
        // 0 or 1.
        binding.backButton.setOnClickListener(KeptActivityClickListener(this, 0))
        binding.confirmButton.setOnClickListener(KeptActivityClickListener(this, 1))
        binding.titleText.setText(if (_extraType == DEFAULT_TYPE) R.string.similar_kept_title else R.string.similar_kept_all)

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = _adapter


        refresh()
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK before finishing, whether or not anything changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::binding.isInitialized) {
            // Removes a pending notice runnable and any running fade, so neither runs after the
            // activity is destroyed.
            binding.noticeContainer.removeCallbacks(restoreNoticeRunnable)
            binding.restoreNotice.animate().cancel()
        }
        EventBus.getDefault().unregister(this)
    }

    // 提示显示 2000ms 后执行
    private val restoreNoticeRunnable = RestoreNoticeRunnable(this, 0)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeptSelectionChanged(event: SimilarKeptSelectionEvent) {
        ImageStatusUtil.clearType2Status(event.imageItems.filterIsInstance<ImageItem>())
        refresh()

        // Cancelling before posting restarts the 2000 ms countdown on each event instead of
        // leaving several runnables queued.
        binding.noticeContainer.removeCallbacks(restoreNoticeRunnable)
        binding.restoreNotice.animate().cancel()
        // Resetting alpha to 1 makes a notice that was part-way through fading show fully again.
        binding.restoreNotice.alpha = 1f
        binding.restoreNotice.visibility = View.VISIBLE
        binding.noticeContainer.postDelayed(restoreNoticeRunnable, 2000)
    }

    private fun refresh() {
        val filteredGroups = _grouper.filterKeptGroups(_groups)

        // 统计组数、图片数与总大小
        val totalCount = filteredGroups.sumOf { it.size }
        val groupCount = filteredGroups.size
        // For example, two groups with sizes [100, 200] and [50] give groupCount 2, totalCount 3
        // and totalSize 350.
        val totalSize = filteredGroups.sumOf { it.sumOf { item -> item.size } }

        // 构建汇总文本
        binding.summaryText.text = getString(
            R.string.similar_account_summary,
            groupCount,
            totalCount,
            AppUtil.formatFileSize(totalSize),
        )

        // 构建 RecyclerView 数据：日期标题 + 分组条目
        val filtered = _grouper.filterKeptGroups(_groups)

        val models = if (filtered.isEmpty()) {
            // 没有分组时显示占位
            mutableListOf<BindableModel>(EmptyTextItem(AppUtils.getStringRes(R.string.similar_no_kept_group), 1))
        } else {
            // 按日期分组：以各组中最新的 timestamp 作为日期标题
            val result = mutableListOf<BindableModel>()
            // LinkedHashMap keeps dates in the order they are first met and gathers groups with
            // the same date under one header even when they are not adjacent: groups dated A, B, A
            // become header A, group 1, group 3, header B, group 2.
            val groupsByDate = LinkedHashMap<String, MutableList<List<ImageItem>>>()

            for (group in filtered) {
                // timestamp is treated as seconds, hence the multiplication by 1000 for Date; an
                // empty group falls back to 0 and is listed under the epoch's date.
                val epoch = group.maxOfOrNull { it.timestamp } ?: 0L
                val dateStr = _grouper.dateFormat.format(Date(epoch * 1000L))
                groupsByDate.getOrPut(dateStr) { mutableListOf() }.add(group)
            }

            for ((date, subGroups) in groupsByDate) {
                result.add(DateHeaderItem(date))
                for (group in subGroups) {
                    result.add(HomeListItem(group))
                }
            }
            result
        }

        _adapter.setItems(models)
    }

    companion object {
        /**
         * Used when "extra_type" is missing; see _extraType for what this value selects.
         */
        private const val DEFAULT_TYPE = 4
    }
}
