package callbacks

import com.torreno.cleaner.common.bean.AppConfig
import observer.BaseObserver
import prefs.PreferenceStore

/**
 * The app config fetched while the intro guide shows (kind 0): it refreshes the membership flag
 * "sub_expire" (true for any positive vipType) before the main screen opens. A failed fetch is
 * left silent; the Me tab fetches again.
 */
class ResultCallback(val kind: Int) : BaseObserver<Any>() {
    override fun onSuccess(data: Any) {
        val config = data as? AppConfig ?: return
        PreferenceStore.putBoolean("sub_expire", (config.user?.vipType ?: 0) > 0)
    }

    override fun onFailure(e: Throwable) {}
}
