/*
 * Pages shuffled videos and limits how often the shuffle loads per day using a counter and a date
 * stored in preferences. loadData waits for the media repository's loaded flag, then
 * checkDailyLimit either shows a limit dialog or launches the loading coroutine; a subscription
 * event runs the same check again. onInvisible and onVisible pause and resume the shared static
 * player, and onDestroyView stops and releases it. EventBus registration spans onCreate to
 * onDestroy, so the subscriber outlives any single view.
 */
package com.torreno.cleaner.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ItemDelegate
import app.callbacks.LoadShuffleCoroutine
import app.callbacks.ShuffleVideoPageListener
import com.factory.framework.base.BaseTabOptionFragment
import com.torreno.cleaner.R
import com.torreno.cleaner.common.ui.InputDialog
import app.coroutine.CoroutineLauncher
import app.reactive.LimitDialogHelper
import app.gallery2.MediaRepository
import app.binding.ViewBindingHolder
import app.iap.DateUtils2
import app.iap.SubSuccessEvent
import app.cleaner.media.DeleteTipItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.PreferenceStore
import app.recycler.models.ItemAdapter

/**
 * Pages shuffled videos in a ViewPager2 whose items share one static app.cleaner.media.ImageItem.player, so
 * pausing, resuming and releasing happen here.
 */
class ShuffleVideoFragment : BaseTabOptionFragment() {
    val adapter = ItemAdapter()

    val items = mutableListOf<Any>()

    var job: DeleteTipItem? = null

    /**
     * Set only once the repository reports loaded; while false, each later onVisible retries
     * loadData.
     */
    var loaded = false

    /**
     * The first onVisible returns early, with no rebind, no load retry and no play call.
     */
    var skipFirstResume = true

    lateinit var binding: ViewBindingHolder

    override fun initView(view: View) {
        binding = ViewBindingHolder.bind(view)
        adapter.register(ItemDelegate(this))
        // Keeps one neighbouring page on each side created, so an adjacent video page is already
        // bound when swiped to.
        binding.fourth.setOffscreenPageLimit(1)
        binding.fourth.registerOnPageChangeCallback(ShuffleVideoPageListener(this))
        binding.fourth.setAdapter(adapter)
    }

    override fun loadData() {
        // If the repository is not ready, nothing happens and loaded stays false.
        if (MediaRepository.loaded.get()) {
            loaded = true
            checkDailyLimit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shuffle_video
    }

    override fun onInvisible() {
        super.onInvisible()
        // Only pauses; the player is kept so onVisible can resume it.
        app.cleaner.media.ImageItem.player?.playWhenReady = false
    }

    override fun onVisible() {
        super.onVisible()
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        val position = binding.fourth.currentItem
        if (position >= 0) {
            // Rebinds just the current page with payload 1 instead of a full rebind.
            adapter.notifyItemChanged(position, 1)
        }
        if (!loaded) {
            loadData()
        }
        // The safe call makes this a no-op when no player exists yet.
        app.cleaner.media.ImageItem.player?.playWhenReady = true
    }

    fun checkDailyLimit() {
        // The counter applies only while the "sub_expire" preference is false; otherwise loading
        // goes straight ahead.
        if (!PreferenceStore.prefs.getBoolean("sub_expire", false)) {
            val today = DateUtils2.formatToday()
            val lastDate = PreferenceStore.prefs.getString("_shuffle_key_last_show_date", "")
            // On the first call of a new day the counter resets, so a count of 2 from yesterday
            // becomes 0 and the load is allowed. This method never increments the counter.
            if (today != lastDate) {
                PreferenceStore.putInt(0, "_shuffle_key_daily_show_count")
                PreferenceStore.putString("_shuffle_key_last_show_date", today)
            }
            val count = PreferenceStore.prefs.getInt("_shuffle_key_daily_show_count", 0)
            // Without a subscription the shuffle is limited per day
            if (count >= 2) {
                // On the same day with a count of 2 or more, the dialog is shown and the coroutine
                // is not launched.
                LimitDialogHelper.show(activity, 3)
                return
            }
        }

        val scope = lifecycleScope
        CoroutineLauncher.launch(scope, null, LoadShuffleCoroutine(this), 3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val player = app.cleaner.media.ImageItem.player
        if (player != null) {
            player.stop()
            player.release()
        }
    }

    /**
     * Delivered on the main thread, so the limit check and launch run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubSuccessEvent(event: SubSuccessEvent) {
        checkDailyLimit()
    }
}
