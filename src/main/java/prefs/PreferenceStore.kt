package prefs

import android.content.SharedPreferences

/** The app's settings (SharedPreferences "cleaner_settings"); App.onCreate opens it. */
object PreferenceStore {
    lateinit var prefs: SharedPreferences

    @JvmStatic
    fun putInt(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
