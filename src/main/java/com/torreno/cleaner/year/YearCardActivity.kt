/*
 * Builds the year summary screen. It inflates the layout, checks each required child view, wires
 * the close and save clicks, and counts photos and videos from MediaRepository into a YearCard. A
 * ViewPager2 then shows two pages: the card built from those counts, followed by a summary page.
 * After layout, global layout listeners adjust the pager and reapply its page transform, and an
 * analytics event is logged if analytics is enabled.
 */
package com.torreno.cleaner.year

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.App
import com.umeng.analytics.MobclickAgent
import app.yearcard.ui.HomeListItem
import app.yearcard.ui.SummaryListItem
import app.yearcard.ui.PagerPaddingListener
import app.yearcard.ui.IndicatorPageListener
import app.yearcard.ui.ScaleFadePageTransformer
import app.gallery2.MediaRepository
import app.callbacks.ActionRouter
import app.callbacks.ClickHandler
import app.binding2.ActivityYearCardBinding
import app.recycler.models.ItemAdapter
import app.ext.setSafeClickListener
import com.torreno.cleaner.R

class YearCardActivity : BaseToolbarActivity() {
    /**
     * This is assigned in onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityYearCardBinding
    @JvmField
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_year_card, null, false)
        // 依次查找必需的子视图，缺失时记录其 ID 并抛出异常
        var missingId = R.id.close
        // Each return@bind null leaves only the run block, so the whole expression becomes null
        // and the elvis throw fires. The year_title and title views are required but not passed on
        // to the binding.
        binding = run bind@{
            val close = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.year_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.image1
            val image1 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.image2
            val image2 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.image3
            val image3 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.save
            val save = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.year_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, missingId) ?: return@bind null
            // The layout's root must be a ConstraintLayout, or this cast throws.
            ActivityYearCardBinding(view as ConstraintLayout, close, image1, image2, image3, save, viewPager)
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
        binding.close.setOnClickListener(ClickHandler(this, 5))

        binding.save.setSafeClickListener(ActionRouter(this, 6))


        setContentView(binding.root)

        binding.viewPager.registerOnPageChangeCallback(IndicatorPageListener(this))
        var photoNum = 0L
        var videoNum = 0L
        var totalPhotoNum = 0L
        var totalVideoNum = 0L
        // If the repository is not loaded yet, every count stays 0 and the card shows zeros,
        // because nothing here recounts later.
        val mediaList = if (MediaRepository.loaded.get()) MediaRepository.allImages else emptyList()
        // Each item adds to one total, and it also adds to the matching cutoff count when its date
        // is at or past 1735689600. For example, a recent video, an older photo and a recent photo
        // give videoNum 1, photoNum 1, totalVideoNum 1 and totalPhotoNum 2.
        for (item in mediaList) {
            val date = item.date
            val video = item.isVideo
            // 1735689600 = 2025-01-01 00:00:00 UTC
            if(date >= 1735689600){
                if (video) {
                    videoNum++;
                }else{
                    photoNum++;
                }
            }
            if (video) {
                totalVideoNum++;
            }else{
                totalPhotoNum++;
            }
        }
        val itemList: MutableList<Any?> = ArrayList<Any?>()
        val homeListItem = HomeListItem(YearCard(photoNum, videoNum, totalPhotoNum, totalVideoNum))
        itemList.add(homeListItem)
        // The page order is fixed, with the count card first and the summary page second.
        itemList.add(SummaryListItem(0))


        val dataAdapter = ItemAdapter()
        binding.viewPager.adapter = dataAdapter
        binding.viewPager.setPageTransformer(ScaleFadePageTransformer())
        binding.viewPager.viewTreeObserver
            .addOnGlobalLayoutListener(PagerPaddingListener(binding.viewPager))
        // The items are set only after the adapter, the transformer and the padding listener are
        // attached to the pager.
        dataAdapter.setItems(itemList)
        val viewPager = binding.viewPager
        // This listener stays registered, so requestTransform runs after every global layout pass.
        viewPager.viewTreeObserver.addOnGlobalLayoutListener { viewPager.requestTransform() }

        if (App.Companion.isAnalyticsEnabled()) {
            // Any exception from the analytics call is printed and swallowed, so the page still
            // opens.
            try {
                MobclickAgent.onEvent(this, "eoy_detail_page_view")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
