/*
 * Gates entry to the app on a stored consent flag. onCreate reads "cleaner_privacy": if it is set,
 * it goes straight to routeToNextScreen; if not, it shows the consent dialog. In that dialog the
 * positive button also calls routeToNextScreen, and the negative button finishes the activity.
 * routeToNextScreen saves the flag and initializes third-party SDKs through App.app. It then opens
 * GuideActivity or MainActivity depending on "app_launch", and finishes this activity on either
 * path.
 */
package com.torreno.cleaner

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import app.ui.LegalLinkOpener
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.guide.GuideActivity
import com.torreno.cleaner.main.MainActivity
import app.gallery2.MediaRepository
import app.ui2.DialogBuilder
import span.applyLink
import stats.ResultUtils
import prefs.PreferenceStore

class LaunchActivity : BaseToolbarActivity() {

    /* Privacy flow: consent-gated entry point. */

    val privacyIntroText = "\u6B22\u8FCE\u4F7F\u7528\u7167\u7247\u72D7\u5E94\u7528\n" +
        "\u4E3A\u4FDD\u969C\u60A8\u7684\u4F7F\u7528\u4F53\u9A8C\u4E0E\u6570\u636E\u5B89\u5168\uFF0C\u6211\u4EEC\u5C06\u4F9D\u636E\u300A\u9690\u79C1\u653F\u7B56\u300B\u6536\u96C6\u548C\u4F7F\u7528\u5FC5\u8981\u4FE1\u606F\uFF0C\u5305\u62EC\u4F46\u4E0D\u9650\u4E8E\uFF1A\u8BBE\u5907\u4FE1\u606F\u3001\u4F7F\u7528\u6570\u636E\u7B49\u3002\n" +
        "\u6211\u4EEC\u627F\u8BFA\u4E0D\u4F1A\u6536\u96C6\u4E0E\u60A8\u65E0\u5173\u7684\u4FE1\u606F\uFF0C\u6240\u6709\u6570\u636E\u5904\u7406\u90FD\u5C06\u4E25\u683C\u9075\u5B88\u6CD5\u5F8B\u6CD5\u89C4\uFF0C\u4FDD\u969C\u60A8\u7684\u9690\u79C1\u6743\u5229\u3002\n" +
        "\u8BF7\u60A8\u9605\u8BFB\u5E76\u540C\u610F\u300A\u9690\u79C1\u653F\u7B56\u300B\u548C\u300A\u7528\u6237\u534F\u8BAE\u300B\u540E\u7EE7\u7EED\u4F7F\u7528\u3002"

    val privacyDeclineText = "\u5982\u679C\u60A8\u4E0D\u540C\u610F\u300A\u7528\u6237\u534F\u8BAE\u300B\u548C\u300A\u9690\u79C1\u653F\u7B56\u300B\uFF0C\u6211\u4EEC\u5C06\u65E0\u6CD5\u4E3A\u60A8\u63D0\u4F9B\u7167\u7247\u7BA1\u7406\u670D\u52A1\u3002\n" +
        "\u8BF7\u60A8\u9605\u8BFB\u5E76\u540C\u610F\u76F8\u5173\u6761\u6B3E\u540E\uFF0C\u624D\u80FD\u7EE7\u7EED\u4F7F\u7528\u7167\u7247\u72D7\u3002\n" +
        "\u6211\u4EEC\u5C06\u4E25\u683C\u9075\u5B88\u76F8\u5173\u6CD5\u5F8B\u6CD5\u89C4\uFF0C\u575A\u51B3\u4FDD\u969C\u60A8\u7684\u4E2A\u4EBA\u9690\u79C1\u548C\u4FE1\u606F\u5B89\u5168\u3002"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check privacy: if agreed before, skip the dialog and init now;
        if (PreferenceStore.prefs.getBoolean("cleaner_privacy", false)) {
            routeToNextScreen()
            return
        }

        // decline → exit; agree → navigate (see showPrivacyDialog)
        showPrivacyDialog()
    }

    /**
     * Builds the dialog message from privacyIntroText and passes two bracketed phrases to
     * applyLink, each with protocolColor and a click action. The actions open LegalLinkOpener with
     * index 0 and index 1.
     */
    private fun showPrivacyDialog() {
        val protocolColor = ContextCompat.getColor(ResultUtils.appContext, com.torreno.cleaner.R.color.txt_tag)
        val spanText = SpannableStringBuilder(privacyIntroText)
        spanText.applyLink("\u300A\u7528\u6237\u534F\u8BAE\u300B", protocolColor) { LegalLinkOpener(this, 0).invoke() }
        spanText.applyLink("\u300A\u9690\u79C1\u653F\u7B56\u300B", protocolColor) { LegalLinkOpener(this, 1).invoke() }

        val privacyDialog = DialogBuilder(this)
        privacyDialog.setTitle("\u4E2A\u4EBA\u4FE1\u606F\u4FDD\u62A4\u63D0\u793A")
        privacyDialog.setMessage(spanText)
        privacyDialog.setPositiveButton("\u540C\u610F") { dialog, _ ->
            dialog.dismiss()
            routeToNextScreen()
        }
        privacyDialog.setNegativeButton("\u4E0D\u540C\u610F") { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        // With cancelling disabled, the two buttons are left as the way to close the dialog, so
        // each exit either routes on or finishes the activity.
        privacyDialog.setCancelable(false)
        privacyDialog.setCanceledOnTouchOutside(false)
        // LinkMovementMethod makes the TextView deliver taps to its ClickableSpans; without it the
        // links would be drawn but would not respond.
        privacyDialog.messageView.movementMethod = LinkMovementMethod.getInstance()
        privacyDialog.show()
    }

    /**
     * 同意隐私后的统一入口：
     * 写入隐私标志、初始化 App，再按引导状态跳转。
     */
    fun routeToNextScreen() {
        // The flag is written before any navigation, so the next onCreate skips the dialog; the
        // skip path rewrites the same true value on every call.
        PreferenceStore.putBoolean("cleaner_privacy", true)
        App.app.initThirdPartySdks()

        // When "app_launch" is unset or false, GuideActivity opens and the MediaRepository refresh
        // is not run; only the MainActivity path refreshes media first.
        if (!PreferenceStore.prefs.getBoolean("app_launch", false)) {
            startActivity(Intent(this, GuideActivity::class.java))
        } else {
            MediaRepository.refreshIfPermitted(applicationContext)
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing here removes the launch screen from the back stack, so Back from the next
        // screen does not return to it.
        finish()
    }

    companion object {
        /** Read by the privacy-dialog listeners before each branch; it carries no state. */
        const val initialValue = 0
    }
}
