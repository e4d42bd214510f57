/*
 * Shows the account tab: the login header, a membership card, a banner and a set of menu entries,
 * each sending clicks to a listener that carries this fragment and an integer code. onViewCreated
 * stores the binding, picks the banner by language, puts the card in its free state and draws the
 * login header from stored preferences. loadData requests the app config and hands the result to a
 * MeLoginCallback bound to this fragment. While registered with EventBus, login, logout and
 * subscription events redraw the header and repeat the request.
 */
package com.torreno.cleaner.main

import app.ext.setSafeClickListener
import android.os.Bundle
import android.view.View
import api.AppConfig2
import app.callbacks.MeClickListener
import app.callbacks.MeItemClickListener
import app.callbacks.MeLoginCallback
import app.callbacks.MeMembershipCardState
import app.callbacks.MembershipTone
import com.factory.framework.base.BaseTabOptionFragment
import com.factory.framework.http.AutoDisposable
import com.factory.framework.http.data.BaseResponse
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AppConfig
import databinding.MeFragmentBinding
import app.reactive.SimilarityLevelHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util5.AppUtil
import app.iap.SubSuccessEvent
import app.login.LoginSuccessEvent
import app.login.LogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gallery2.RatingHelper
import response.ResponseMapper
import prefs.PreferenceStore
import app.util2.AppUtils
import java.util.Locale
import java.util.Objects

/**
 * “我的”标签页：登录状态、会员卡片与各功能入口。
 */
class MeFragment : BaseTabOptionFragment() {

    /**
     * Set in onViewCreated, so updateVipCard and refreshLoginState can only run after that point.
     */
    lateinit var binding: MeFragmentBinding

    override fun getLayoutId(): Int = R.layout.me_fragment

    override fun onViewCreated(view: View?) {
        binding = MeFragmentBinding.bind(view!!)

        // The eight plain-click views get MeClickListener codes 0 to 7, and the three item rows
        // get MeItemClickListener codes 0 to 2 through setSafeClickListener.
        binding.loginName.setOnClickListener(MeClickListener(this, 0))
        binding.banner.setOnClickListener(MeClickListener(this, 2))
        binding.vipCard.setOnClickListener(MeClickListener(this, 3)) // 会员卡
        binding.menuText.setOnClickListener(MeClickListener(this, 4))
        binding.linkText.setOnClickListener(MeClickListener(this, 5))
        binding.menuRow.setOnClickListener(MeClickListener(this, 6))
        binding.settings.setSafeClickListener(MeItemClickListener(this, 1))
        binding.linkRow.setOnClickListener(MeClickListener(this, 7))
        binding.photoStyle.setSafeClickListener(MeItemClickListener(this, 2))
        binding.bannerFrame.setOnClickListener(MeClickListener(this, 1))
        binding.recalculate.setSafeClickListener(MeItemClickListener(this, 0))

        // 按系统语言选择横幅图片
        if ("zh".equals(Locale.getDefault().language, ignoreCase = true)) {
            // The language code is "zh" for every Chinese locale whatever its region, so all of
            // them get this image and every other language gets the English one.
            binding.banner.setImageResource(R.drawable.me_sy_zh)
        } else {
            binding.banner.setImageResource(R.drawable.me_sy_en)
        }

        binding.version.setText("V1.16.7")

        // 会员卡片初始为免费状态
        updateVipCard(MeMembershipCardState(
            R.string.me_membership_free,
            R.string.me_membership_subtitle,
            MembershipTone.Free
        ))

        refreshLoginState()
    }

    override fun loadData() {
        // The cast requires createApiService to return an AppConfig2 implementation, or a
        // ClassCastException is thrown here.
        val call: Observable<BaseResponse<AppConfig>> = (AppUtil.createApiService() as AppConfig2).getAppConfig()
        // The subscriber is bound to this fragment with code 0 and receives the mapped response or
        // whatever the error fallback emits.
        val callback = MeLoginCallback(this, 0)
        // The request joins this page's disposables, which are cleared when the page is destroyed.
        callback.target = AutoDisposable().also { it.compositeDisposable = disposables }
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .onErrorResumeNext(SimilarityLevelHolder())
            .subscribe(callback)
    }

    /**
     * Always sets the title and subtitle from the state's string resources. The Member tone gets
     * the VIP background, white text and VIP icon, and any other tone, Free included, gets the
     * plain card, its two text colours and the plain icon.
     */
    fun updateVipCard(state: MeMembershipCardState) {
        binding?.let {
            it.vipTitle.setText(state.titleRes)
            it.vipSubtitle.setText(state.subtitleRes)
            if (state.tone == MembershipTone.Member) {
                it.vipCard.setBackgroundResource(R.drawable.glass_card_vip)
                // Kotlin reads these ARGB literals as Long, so toInt is needed to pass them as
                // colour Ints. The full alpha byte wraps the value to a negative Int.
                it.vipTitle.setTextColor(0xFFFFFFFF.toInt())
                it.vipSubtitle.setTextColor(0xFFFFFFFF.toInt())
                it.vipIcon.setImageResource(R.drawable.sub_track_vip_gif)
            } else {
                it.vipCard.setBackgroundResource(R.drawable.glass_card)
                it.vipTitle.setTextColor(0xFF3B332B.toInt())
                it.vipSubtitle.setTextColor(0xFF6B5C4A.toInt())
                it.vipIcon.setImageResource(R.drawable.sub_track_icon)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can reach this fragment
        // only between those two callbacks.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        // Login changes the stored token, so the header is redrawn from preferences and the config
        // is fetched again.
        refreshLoginState()
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutSuccess(event: LogoutEvent) {
        refreshLoginState()
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubSuccessEvent(event: SubSuccessEvent) {
        // After a subscription the config is reloaded, and then the host activity shows a rating
        // prompt.
        loadData()
        RatingHelper.showRatingPrompt(activity)
    }

    /**
     * Login state depends only on the stored token. Any non-empty string counts as logged in, and
     * an empty or missing one counts as logged out.
     */
    fun refreshLoginState() {
        binding?.let { binding ->
            val token = PreferenceStore.prefs.getString("login_token", "")!!
            val isLoggedIn = token.isNotEmpty()
            if (isLoggedIn) {
                AppUtils.hide(binding.loginTip)
                val phone = PreferenceStore.prefs.getString("login_phone", "") ?: ""
                // 11 位号码隐藏中间四位
                val masked = if (phone.length == 11) {
                    // Only 11-character values are masked: 12345678901 becomes 123****8901. Other
                    // lengths, empty included, are shown as stored.
                    try { phone.substring(0, 3) + "****" + phone.substring(7, 11) } catch (_: Exception) { phone }
                } else phone
                binding.loginName.setText(masked)
            } else {
                AppUtils.show(binding.loginTip)
                binding.loginName.setText("登录/注册")
            }
        }
    }
}
