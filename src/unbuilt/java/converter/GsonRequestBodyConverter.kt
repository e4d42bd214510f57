/*
 * Turns a value into a JSON request body. The type adapter writes through a Gson JsonWriter into a
 * UTF-8 writer over a CellMonitor buffer. The buffered bytes are then captured and paired with an
 * application/json media type in a GroupHolder.
 */
package converter

import buffer.ActionListener
import buffer.CellMonitor
import buffer.CellStateListener
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import http.Converter
import http.GroupHolder
import media.ExposureInfo
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class GsonRequestBodyConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<T, GroupHolder?> {

    override fun convert(value: T): GroupHolder? {
        val buffer: CellMonitor = CellMonitor()
        val writer = OutputStreamWriter(ActionListener(buffer), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes any pending characters into the buffer before its size is read for the
        // snapshot.
        jsonWriter.close()
        val content: CellStateListener = buffer.snapshot(buffer.size)
        return GroupHolder(MEDIA_TYPE, content)
    }

    companion object {
        private val MEDIA_TYPE = ExposureInfo.mediaType("application/json; charset=UTF-8")
    }
}
