/*
 * Shows shuffled photos in a pager. Loading starts only after MediaRepository reports it has
 * loaded. Unless the stored sub_expire flag is true, loading is also capped by a daily show count
 * kept in PreferenceStore. Allowed loads run loadShufflePhotos in the lifecycle scope. The
 * fragment is registered on EventBus from onCreate to onDestroy, so a SubSuccessEvent re-runs the
 * limit check.
 */
package com.torreno.cleaner.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.factory.framework.base.BaseTabOptionFragment
import com.torreno.cleaner.R
import app.reactive.LimitDialogHelper
import app.gallery2.MediaRepository
import app.iap.DateUtils2
import app.iap.SubSuccessEvent
import kotlinx.coroutines.launch
import app.cleaner.media.DeleteTipItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.binding.ViewBindingHolder
import prefs.PreferenceStore
import app.recycler.models.ItemAdapter
import app.callbacks.ItemDelegate
import app.callbacks.loadShufflePhotos
import app.callbacks.ShufflePhotoPageListener

class ShufflePhotoFragment : BaseTabOptionFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_shuffle_content
    /**
     * The pager keeps one page on each side offscreen and reports page changes to
     * ShufflePhotoPageListener.
     */
    override fun initViews(contentView: View) {
        binding = ViewBindingHolder.bind(contentView)
        pagerAdapter.register(ItemDelegate(this))
        binding.fourth.offscreenPageLimit = 1
        binding.fourth.registerOnPageChangeCallback(ShufflePhotoPageListener(this))
        binding.fourth.adapter = pagerAdapter
    }

    lateinit var binding: ViewBindingHolder
    val pagerAdapter = ItemAdapter()
    val tabs = mutableListOf<Any>()
    /**
     * Becomes true once checkPendingShow finds the repository loaded; after that, onPageResume no
     * longer calls it.
     */
    var pendingShow = false
    /**
     * The first onPageResume returns early, without refreshing the current page.
     */
    var skipFirstResume = true
    var currentDialog: DeleteTipItem? = null

    override fun checkPendingShow() {
        // Nothing happens until the repository is loaded, and pendingShow stays false, so the next
        // resume tries again.
        if (MediaRepository.loaded.get()) {
            pendingShow = true
            checkDailyLimit()
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        val currentIndex = binding.fourth.currentItem
        if (currentIndex >= 0) {
            // Payload 1 asks for a partial rebind of the page currently shown.
            pagerAdapter.notifyItemChanged(currentIndex, 1)
        }
        if (!pendingShow) {
            checkPendingShow()
        }
    }

    fun checkDailyLimit() {
        val preferences = PreferenceStore.prefs
        // When sub_expire is true, the daily limit is skipped and photos load directly.
        val subExpired = preferences.getBoolean("sub_expire", false)
        if (!subExpired) {
            val todayDate = DateUtils2.formatToday()
            val lastShowDate = preferences.getString("_shuffle_key_last_show_date", "")
            // The daily counter restarts on a new day
            if (todayDate != lastShowDate) {
                // On a new day, or when no date is stored yet, the count is reset to 0 and today's
                // date is saved.
                PreferenceStore.putInt(0, "_shuffle_key_daily_show_count")
                PreferenceStore.putString("_shuffle_key_last_show_date", todayDate)
            }
            val dailyShowCount = preferences.getInt("_shuffle_key_daily_show_count", 0)
            // At a count of 2 or more, the limit dialog is shown and nothing loads; this method
            // reads the count but never increases it.
            if (dailyShowCount >= 2) {
                LimitDialogHelper.show(activity, 3)
                return
            }
        }
        // Launched in lifecycleScope, so the load is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch { loadShufflePhotos(this@ShufflePhotoFragment) }
    }

    /**
     * Delivered on the main thread, re-running the limit check after a subscription success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubSuccessEvent(event: SubSuccessEvent) {
        checkDailyLimit()
    }

    companion object {
        var pendingRefresh = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
