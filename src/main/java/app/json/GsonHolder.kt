package app.json

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** The one Gson the app reads and writes its JSON caches and assets with. */
object GsonHolder {
    /** A media item's uri is kept as its string (the saved shuffle sets hold media items). */
    private object UriAdapter : TypeAdapter<Uri>() {
        override fun write(out: JsonWriter, value: Uri?) {
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        override fun read(input: JsonReader): Uri? {
            if (input.peek() == JsonToken.NULL) { input.nextNull(); return null }
            return Uri.parse(input.nextString())
        }
    }

    @JvmField
    val gson: Gson = GsonBuilder().registerTypeHierarchyAdapter(Uri::class.java, UriAdapter).create()
}
