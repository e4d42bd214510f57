package stats

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.torreno.cleaner.App
import app.prefs.PrefsStore
import media.ImageItem

/**
 * Global accessors of the app: the application context (filled by App.onCreate), the analytics
 * flag, the WeChat API, favourites, and opening an item in the system viewer.
 */
object ResultUtils {
    lateinit var appContext: Context

    val context: App get() = appContext as App

    /** The per-image status store (see PrefsStore). */
    val prefs: SharedPreferences? get() = PrefsStore.prefs

    private val favoritePrefs: SharedPreferences
        get() = appContext.getSharedPreferences("cleaner_favorites", Context.MODE_PRIVATE)

    /** Keys of the items marked as favourite. */
    val favorites: Set<String>? get() = favoritePrefs.getStringSet("favorites", null)

    @JvmStatic
    fun isAnalyticsEnabled(): Boolean = App.isAnalyticsEnabled()

    @JvmStatic
    fun getWxApi(): IWXAPI = App.wxApi

    /** Adds the item to the favourites, or takes it out when it is one already. */
    @JvmStatic
    fun recordAction(item: ImageItem) {
        val keys = HashSet(favorites ?: emptySet())
        if (!keys.remove(item.key())) keys.add(item.key())
        favoritePrefs.edit().putStringSet("favorites", keys).apply()
    }

    /** Opens the item in the system viewer for its type. */
    @JvmStatic
    fun openImage(item: ImageItem) {
        val uri = item.uri ?: return
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, if (item.isVideo) "video/*" else "image/*")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            appContext.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Throws the exception a coroutine step was resumed with, if any. */
    @JvmStatic
    @JvmName("throwOnFailure")
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }

    @JvmStatic
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)
}
