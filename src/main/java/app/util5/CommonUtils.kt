/*
 * Static helpers for clamping numbers, null-safe comparison and equality, dp-to-pixel conversion,
 * relative "time ago" text, screen width, status bar height and media URI checks. Most helpers are
 * stateless, but getStatusBarHeight caches its result in AppUtil.lastStyle, where -1 marks it as
 * not yet computed. That method falls back on dpToPx when no system value can be read.
 */
package app.util5

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.WindowManager
import app.device2.RomUtils
import i18n.Language
import java.lang.reflect.Field
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The app's comparison, time, size and screen helpers. (The rest moved to CommonUtilsSdkRoles.)
 */
abstract class CommonUtils {
	companion object {
		@JvmStatic
		fun Float.coerceIn(minimumValue: Float, maximumValue: Float): kotlin.Float {
			// An inverted range throws rather than clamping. For example, 9 clamped to 3..7 gives
			// 7, and 5 stays 5.
			if (minimumValue > maximumValue) {
				throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
			}
			if (this < minimumValue) {
				return minimumValue
			}
			if (this > maximumValue) {
				return maximumValue
			}
			return this
		}

		@JvmStatic
		fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
			if (minimumValue > maximumValue) {
				throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
			}
			if (this < minimumValue) {
				return minimumValue
			}
			if (this > maximumValue) {
				return maximumValue
			}
			return this
		}

		@JvmStatic
		fun <T: Comparable<T>?> compareNullable(t: T?, t2: T?): Int {
			// The identity check comes first, so two nulls compare as 0. A single null then sorts
			// before any non-null value.
			if (t === t2) {
				return 0
			}
			if (t == null) {
				return -1
			}
			return if (t2 == null) {
				1
			} else t.compareTo(t2)
		}

		@JvmStatic
		fun dpToPx(context: Context, dp: Float): kotlin.Float {
			// The added 0.5 makes a later toInt round to nearest. At density 2, 12.3dp gives 24.6
			// + 0.5 = 25.1, which truncates to 25.
			return android.util.TypedValue.applyDimension(
				android.util.TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
			) + 0.5f
		}

		@JvmStatic
		fun equalsNullable(obj: Any?, obj2: Any?): kotlin.Boolean {
			// The identity test makes two nulls equal; otherwise a null never equals a non-null
			// value.
			return obj === obj2 || obj != null && obj == obj2
		}

		@JvmStatic
		fun timeAgo(publishTimeMillis: Long): String {
			// Only a default locale with language "zh" selects Chinese text; every other locale
			// gets English.
			val language: Language = if ("zh".equals(Locale.getDefault().getLanguage(), ignoreCase = true)) Language.CHINESE else Language.ENGLISH
			// A publish time in the future clamps to 0 seconds and so yields "just now".
			val max = Math.max(0L, (System.currentTimeMillis() - publishTimeMillis) / 1000)

			// Branches run from the largest unit down, with a month taken as 30 days and a year as
			// 365. For example, 90000 seconds is at least 86400 but under 30 days, so it gives "1
			// day ago".
			return when {
				max >= TimeUnit.DAYS.toSeconds(365) -> {
					val unit = TimeUnit.DAYS
					// Integer division truncates, so 700 days reads as one year.
					val n = (max / unit.toSeconds(365L)).toInt()
					if (language == Language.CHINESE) "${n}年前"
					else when (n) {
						1 -> "1 year ago"
						else -> "$n years ago"
					}
				}
				max >= TimeUnit.DAYS.toSeconds(30) -> {
					val unit = TimeUnit.DAYS
					val n = (max / unit.toSeconds(30L)).toInt()
					if (language == Language.CHINESE) "${n}个月前"
					else when (n) {
						1 -> "1 month ago"
						else -> "$n months ago"
					}
				}
				max >= TimeUnit.DAYS.toSeconds(1) -> {
					val unit = TimeUnit.DAYS
					val n = (max / unit.toSeconds(1L)).toInt()
					if (language == Language.CHINESE) "${n}天前"
					else when (n) {
						1 -> "1 day ago"
						else -> "$n days ago"
					}
				}
				max >= TimeUnit.HOURS.toSeconds(1) -> {
					val unit = TimeUnit.HOURS
					val n = (max / unit.toSeconds(1L)).toInt()
					if (language == Language.CHINESE) "${n}小时前"
					else when (n) {
						1 -> "1 hour ago"
						else -> "$n hours ago"
					}
				}
				max >= TimeUnit.MINUTES.toSeconds(1) -> {
					val unit = TimeUnit.MINUTES
					val n = (max / unit.toSeconds(1L)).toInt()
					if (language == Language.CHINESE) "${n}分钟前"
					else when (n) {
						1 -> "1 minute ago"
						else -> "$n minutes ago"
					}
				}
				else -> if (language == Language.CHINESE) "刚刚" else "just now"
			}
		}

		@JvmStatic
		fun getScreenWidth(context: Context): Int {
			// getRealMetrics measures the whole display rather than the app's usable window.
			val displayMetrics = DisplayMetrics()
			(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
				displayMetrics
			)
			return displayMetrics.widthPixels
		}

		@JvmStatic
		fun getStatusBarHeight(context: Context): Int {
			var field: Field? = null
			var r: Any? = null
			// The height is worked out only while the cache holds -1; later calls return the
			// stored value unchanged.
			if (AppUtil.lastStyle == -1) {
				try {
					val c: Class<*> = Class.forName("com.android.internal.R\$dimen")
					r = c.newInstance()
					// When this flag is true, the large field is tried first. A missing field is
					// logged and the standard name is tried next.
					if (RomUtils.meizuCheck.get() as Boolean) {
						try {
							field = c.getField("status_bar_height_large")
						} catch (e2: Throwable) {
							e2.printStackTrace()
						}
					}
					if (field == null) {
						try {
							field = c.getField("status_bar_height")
						} catch (e2: Throwable) {
							e2.printStackTrace()
						}
					}
				} catch (e: Throwable) {
					e.printStackTrace()
				}
				if (field != null && r != null) {
					try {
						// The reflected static field holds a resource id, which is read through
						// its string form.
						val parseInt = Integer.parseInt(field[r]!!.toString())
						AppUtil.lastStyle = context.resources.getDimensionPixelSize(parseInt)
					} catch (e: Throwable) {
						e.printStackTrace()
					}
				}
				// This runs if reflection failed or produced a non-positive size.
				if (AppUtil.lastStyle <= 0) {
					try {
						val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
						if (identifier > 0) {
							AppUtil.lastStyle = context.resources.getDimensionPixelSize(identifier)
						}
					} catch (e: Throwable) {
						e.printStackTrace()
					}
				}
				if (AppUtil.lastStyle <= 0) {
					// This is the last resort. At density 3, 25dp gives 75 + 0.5, which is stored
					// as 75.
					AppUtil.lastStyle = dpToPx(context, 25.0f).toInt()
				}
			}
			return AppUtil.lastStyle
		}

		@JvmStatic
		fun isMediaUri(uri: Uri?): Boolean {
			// The check is true only for a content-scheme URI whose authority is exactly "media".
			return uri != null && "content" == uri.scheme && "media" == uri.authority
		}

	}
}
