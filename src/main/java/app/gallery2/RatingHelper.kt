/*
 * Decides whether to show a rate-the-app dialog and opens an app store page for rating.
 * showRatingPrompt gates the dialog on a lasting done flag and a per-day counter in
 * PreferenceStore, keyed by the date string from getTodayDate. openMarketPage picks a store by
 * device manufacturer and falls back to a generic market link when that fails.
 */
package app.gallery2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.callbacks.DialogClickListener
import prefs.PreferenceStore
import app.ui2.DialogBuilder
import java.util.Calendar
import java.util.Locale

object RatingHelper {

  /**
   * Keys are lowercased manufacturer names matched against Build.MANUFACTURER, and two entries
   * point at the same store package. A null commentUriFormat means the detail page is opened
   * instead.
   */
  private val MARKETS = mapOf(
    "huawei" to MarketInfo(
      packageName = "com.huawei.appmarket",
      detailUriFormat = "appmarket://details?id=%s",
      commentUriFormat = "appmarket://details?id=%s&review=1"
    ),
    "honor" to MarketInfo(
      packageName = "com.huawei.appmarket",
      detailUriFormat = "appmarket://details?id=%s",
      commentUriFormat = "appmarket://details?id=%s&review=1"
    ),
    "xiaomi" to MarketInfo(
      packageName = "com.xiaomi.market",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = "market://comments?id=%s"
    ),
    "oppo" to MarketInfo(
      packageName = "com.oppo.market",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = null
    ),
    "vivo" to MarketInfo(
      packageName = "com.bbk.appstore",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = null
    ),
    "meizu" to MarketInfo(
      packageName = "com.meizu.mstore",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = null
    ),
    "samsung" to MarketInfo(
      packageName = "com.sec.android.app.samsungapps",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = null
    ),
    "google" to MarketInfo(
      packageName = "com.android.vending",
      detailUriFormat = "market://details?id=%s",
      commentUriFormat = null
    ),
  )

  fun showRatingPrompt(activity: FragmentActivity?) {
    // A null activity skips everything, including the counter update.
    if (activity == null) return

    val preferences = PreferenceStore.prefs
    val hasShownRating = preferences.getBoolean(
      "comment_dialog_show",
      false
    )
    // Once this flag reads true, this method never shows the prompt again.
    if (hasShownRating) return

    val todayKey = getTodayDate()
    val lastShowDate = preferences.getString("key_last_show_date", "")
    // On the first call of a new day the counter resets to 0 and the stored date moves to today,
    // so the limit below counts per calendar day.
    if (todayKey != lastShowDate) {
      PreferenceStore.putInt(0, "key_daily_show_count")
      PreferenceStore.putString("key_last_show_date", todayKey)
    }

    val dailyCount = preferences.getInt("key_daily_show_count", 0)
    // Allows at most two prompts a day: counts 0 and 1 pass and are raised to 1 and 2, and a count
    // of 2 returns here.
    if (dailyCount >= 2) return

    preferences.apply {
      if (!preferences.getBoolean("comment_dialog_show", false)) {
        val todayKey = getTodayDate()
        val lastShowDate = preferences.getString("key_last_show_date", "")
        if (todayKey != lastShowDate) {
          PreferenceStore.putInt(0, "key_daily_show_count")
          PreferenceStore.putString("key_last_show_date", todayKey)
        }
        // The count is raised before the dialog shows, so a prompt counts even if it is then
        // dismissed; putInt takes the value first, then the key.
        PreferenceStore.putInt(preferences.getInt("key_daily_show_count", 0) + 1, "key_daily_show_count")
      }
    }

    val inflater =
      DialogBuilder(activity).apply {
        setTitle("感谢您的使用")
        setMessage("恳请您在应用商店留个评分，您的鼓励对我们非常重要")
        // The positive button hands off to DialogClickListener with kind 2; the negative button
        // gets no listener.
        setPositiveButton("去评价", DialogClickListener(activity, 2))
        setNegativeButton("取消", null)
      }

    inflater.show()
  }

  fun getTodayDate(): String {
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, hence the +1. The result is eight digits (year, month, day),
    // compared as a plain string against the stored date key.
    val month = calendar.get(Calendar.MONTH) + 1
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    return String.format("%04d%02d%02d", year, month, day)
  }

  @JvmStatic
  fun openMarketPage(context: Activity?) {
    val packageName = "com.torreno.cleaner"
    // Lowercased so that it matches the keys of MARKETS.
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())

    // vivo 特殊处理
    if (manufacturer == "vivo") {
      // This branch adds an extra query parameter and targets its store package directly. It then
      // returns whether the launch worked or not, and any error is ignored.
      try {
        val uri = "market://details?id=${packageName}&th_name=need_comment".toUri()
        Intent(Intent.ACTION_VIEW, uri).apply {
          setPackage("com.bbk.appstore")
          context?.startActivity(this)
        }
      } catch (e: Exception) {
      }
      return
    }

    // 尝试厂商特定市场
    MARKETS[manufacturer]?.let { marketInfo ->
      val uri = marketInfo.commentUriFormat?.format(packageName)
        ?: marketInfo.detailUriFormat.format(packageName)
      val marketPackage = marketInfo.packageName

      // The launch is pinned to the store's package. If it throws, for example because that store
      // is not installed, the error is printed and the generic link below is tried.
      try {
        Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse(uri)
          setPackage(marketPackage)
          addCategory(Intent.CATEGORY_BROWSABLE)
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context?.startActivity(this)
        }
        // Also reached when context is null, because startActivity is skipped without throwing, so
        // no fallback runs in that case.
        return
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    // 降级到通用市场
    try {
      // No package is set here, so any app that handles market links can resolve it; an unknown
      // manufacturer comes straight here.
      Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("market://details?id=$packageName")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
