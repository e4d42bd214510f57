/*
 * One View.OnClickListener class serves many click targets. The mode chosen at construction
 * decides what type target is cast to and which action runs. Actions range from finishing an
 * activity to paging a guide, opening the image browser, posting EventBus events and running a
 * dismiss animation. Each mode needs target to be of the type its branch casts to. Any mode not
 * listed treats target as an ImageBrowserStrip and selects all of it.
 */
package app.callbacks

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import com.torreno.cleaner.common.widget.CustomVideoPlayer
import com.torreno.cleaner.common.widget.SortMenuView
import com.torreno.cleaner.common.widget.YearReviewFloatingView
import com.torreno.cleaner.guide.GuideActivity
import com.torreno.cleaner.image.DeleteFinishActivity
import com.torreno.cleaner.imageview.SimilarImageSelectActivity
import com.torreno.cleaner.main.MainActivity
import com.torreno.cleaner.main.ManualTabFragment
import com.torreno.cleaner.main.ShuffleBottomBarView
import com.torreno.cleaner.main.VideoCompressFragment
import com.torreno.cleaner.year.YearCardActivity
import com.umeng.analytics.MobclickAgent
import imagebrowser.BrowserVariant
import imagebrowser.GestureType
import imagebrowser.ImageBrowserStrip
import imagebrowser.OverlayController
import app.ui2.DialogBuilder
import app.util5.AppUtil
import app.util2.AppUtils
import app.gallery2.MediaRepository
import app.cleaner.media.MonthGroupItem
import app.cleaner.media.SimilarImageItem2
import cleaner.events.ImageSingleEvent
import cleaner.events.SimilarKeptSelectionEvent
import app.lifecycle.ActivityTracker2
import prefs.PreferenceStore
import stats.ResultUtils
import app.yearcard.ui.HomeListItem
import app.animation.AnimatorDispatcher
import org.greenrobot.eventbus.EventBus

class ClickHandler(val target: Any, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> AppUtil.openDeleteList((target as ManualTabFragment).getActivity())
            10 -> {
                val float = target as YearReviewFloatingView;
                val onDismiss = float.onDismiss;
                // The optional dismiss callback runs first, before the dismissal is stored and the
                // view animates away.
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                // Saves the dismissal under a fixed preference key as true.
                PreferenceStore.putBoolean("yearReviewFloatingDismissed_2025", true);
                // Despite the variable names, these animate scale rather than translation.
                // Together they shrink the view to 80% on both axes while fading it to fully
                // transparent, over 250 ms.
                val translationX = ObjectAnimator.ofFloat(float, "scaleX", 0.8f);
                val translationY = ObjectAnimator.ofFloat(float, "scaleY", 0.8f);
                val alpha = ObjectAnimator.ofFloat(float, "alpha", 0.0f);
                val animatorSet = AnimatorSet();
                animatorSet.playTogether(translationX, translationY, alpha);
                animatorSet.setDuration(250L);
                animatorSet.addListener(AnimatorDispatcher(float, 8));
                animatorSet.start();
            }
            11 -> (target as DialogBuilder).dismiss()
            1 -> {
                val skipView = target as ShuffleBottomBarView;
                val skipCallback = skipView.onSkipClick;
                // The skip callback runs before the bar is reset and hidden.
                if (skipCallback != null) {
                    skipCallback.invoke();
                }
                skipView.reset();
                AppUtils.hide(skipView);
            }
            15 -> {
                val activity = target as GuideActivity;
                val page = activity.viewPager.getCurrentItem();
                // Page index 4 is treated as the last guide page. On it, media starts loading, the
                // launch flag is saved and MainActivity opens with jumpIap set, and the guide
                // finishes. On any earlier page the click advances one page, for example from 2 to
                // 3.
                if (page == 4) {
                    MediaRepository.load(ResultUtils.appContext)
                    PreferenceStore.putBoolean("app_launch", true)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("jumpIap", true)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.viewPager.setCurrentItem(page + 1)
                }
            }
            16 -> (target as DeleteFinishActivity).finish()
            17 -> {
                val activity = target as SimilarImageSelectActivity;

                // The analytics event is sent only when analytics is enabled. Any exception it
                // throws is printed and swallowed, so startDelete still runs.
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, "core_similar_detail_delete");
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }

                activity.startDelete();
            }
            18 -> (target as OverlayController).setMode(GestureType.GESTURE)
            2 -> {
                val menuView = target as VideoCompressFragment;
                // Falls back to sort type 1 when no video sort type has been saved. The menu is
                // made visible before its selection is set.
                val savedType = PreferenceStore.prefs.getInt("sort_typevideo", 1);
                val menu = menuView.binding.fourth;
                AppUtils.show(menu);
                menu.setSelectedType(savedType);
            }
            5 -> (target as YearCardActivity).finish()
            6 -> {
                val group = target as MonthGroupItem;
                val type = group.year;
                // Stays empty unless the repository has finished loading and holds a list for this
                // year and then this month. The browser is therefore still opened, with no images,
                // when that data is missing.
                var images: List<Any?> = emptyList()
                if (MediaRepository.loaded.get()) {
                    // itemsByDate is keyed by year, and each value is a map keyed by month.
                    val mediaMap = MediaRepository.itemsByDate.get(type) as LinkedHashMap<Int, *>?;
                    if (mediaMap != null) {
                        val monthList = mediaMap[group.month] as ArrayList<Any?>?;
                        if (monthList != null) {
                            images = monthList
                        }
                    }
                }
                val activity = ActivityTracker2.currentActivity();
                // The title is the month, a slash, then the year.
                BrowserVariant.startBrowser(activity, group.month.toString() + "/" + group.year,
                    images, group.year, group.month);
            }
            7 -> {
                val item = target as SimilarImageItem2
                EventBus.getDefault().post(ImageSingleEvent(item.imageItem));
            }
            8 -> {
                val summary = target as HomeListItem;
                val bundled = summary.items;
                // toList copies the items, so the posted event holds its own list rather than the
                // HomeListItem's.
                EventBus.getDefault().post(
                    SimilarKeptSelectionEvent(
                        (bundled as List<*>).toList()
                    )
                );
            }
            9 -> {
                val player = target as CustomVideoPlayer;
                // Toggles the controller: it hides when showing, otherwise it shows with 2000 as
                // the timeout argument. With no controller, nothing happens.
                if (player.mediaController != null && player.mediaController!!.isShowing()) {
                    player.mediaController?.hide();
                } else {
                    player.mediaController?.show(2000);
                }
            }

            else -> (target as ImageBrowserStrip).selectAll()
        }
    }
}
