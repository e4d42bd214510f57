package app.json

import com.google.gson.Gson

/** The one Gson the app reads and writes its JSON caches and assets with. */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()
}
