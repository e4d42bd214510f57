// Moved from androidx.core.view.inputmethod.a_2: every role but the image browser's window-insets listener (kind 22): copies of Media3, Cast, Firebase datatransport, OpenImage, Material and InputConnectionCompat internals and the MultiDispatcher cue role, which no built code uses; class name carries the SdkRoles suffix so the file parses
package androidx.core.view.inputmethod

import android.database.Cursor
import android.os.Bundle
import android.support.v4.media.f_2
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.cast.CastPlayer
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import app.binding.ViewBindingHolder
import browser.BrowserPagerAdapter
import app.collect.CacheValue
import com.flyjingfish.openimagelib.photoview.x_2
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.EncodingException
import delivery.DeliveryContext
import dispatch.IndexedFunction
import gateway.CellStateListener
import gateway.StoreFunction
import helpers.Logging
import location.CellMonitor
import location.MetricsReporter
import app.mapping.MultiDispatcher
import metrics.DropReason
import metrics.MetricsSnapshot
import network.EventCallback
import network.LongPressListener
import network.NetworkCall
import parsing.ResponseParser
import sync.GuardedSection
import transport.HttpSender
import transport.TransportRequest
import app.util.AppUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One object serves many single-method interfaces. `a` picks the branch in methods that handle
 * several cases, and `b` is cast to whatever that branch needs. A mismatched pair fails with
 * ClassCastException only when the method runs.
 */
class a_2SdkRoles(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Player.Listener>,
    ListenerSet.IterationFinishedEvent<Player.Listener>,
    AsyncFunction<Void?, Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    BinarySearchSeeker.SeekTimestampConverter,
    BrowserPagerAdapter,
    Consumer<CuesWithTiming>,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    AccessibilityViewCommand,
    LongPressListener,
    GuardedSection,
    StoreFunction {

    override fun apply(input: Void?): ListenableFuture<Any?> {
        return SimpleBasePlayer.r(b as ListenableFuture<*>, input)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(i: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<Nothing> {
        return DefaultTrackSelector.a(b as DefaultTrackSelector.Parameters, i, trackGroup, formatSupport) as List<Nothing>
    }

    override fun invoke(listener: Player.Listener) {
        // Codes 1 to 4 are explicit, and any other code falls through here, so `b` must then be
        // MediaMetadata.
        when (a) {
            1 -> CastPlayer.r(b as PlaybackParameters, listener)
            2 -> CastPlayer.n(b as Timeline, listener)
            3 -> CastPlayer.d(b as MediaItem, listener)
            4 -> SimpleBasePlayer.d(b as Tracks, listener)
            else -> SimpleBasePlayer.F(b as MediaMetadata, listener)
        }
    }

    override fun apply(input: Any?): Any? {
        when (a) {
            11 -> return (b as FragmentedMp4Extractor).modifyTrack(input as Track)
            else -> {
                val cursor = input as Cursor
                val reason = b as CellStateListener
                // Column 0 is read as an int and column 1 as a string. Every row is reported as
                // dropped with MESSAGE_TOO_OLD, and the branch always returns null.
                while (cursor.moveToNext()) {
                    val long = cursor.getInt(0)
                    val string = cursor.getString(1)
                    reason.recordDroppedEvents(
                        long,
                        DropReason.MESSAGE_TOO_OLD,
                        string
                    )
                }
                return null
            }
        }
    }

    override fun create(call: NetworkCall): EventCallback {
        // The call is ignored: every call gets the same callback instance.
        return b as EventCallback
    }

    override fun invoke(listener: Player.Listener, flags: FlagSet) {
        SimpleBasePlayer.s(b as SimpleBasePlayer, listener, flags)
    }

    override fun accept(cuesWithTiming: CuesWithTiming) {
        when (a) {
            12 -> SubtitleExtractor.a(b as SubtitleExtractor, cuesWithTiming)
            else -> (b as MultiDispatcher).dispatch(cuesWithTiming)
        }
    }

    @Throws(IOException::class)
    fun b(o: Any?): CacheValue {
        // `o` must be a TransportRequest and `b` an HttpSender.
        val request = o as TransportRequest
        val encoder = b as HttpSender
        Logging.debug("CctTransportBackend", "Making request to: %s", request.url)
        val httpurlconnection =
            request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 s. The read timeout comes from the sender.
        httpurlconnection.setConnectTimeout(30000)
        httpurlconnection.setReadTimeout(encoder.readTimeout)
        httpurlconnection.setDoOutput(true)
        // Redirects are not followed here, so 301/302/307 reach the status switch below and go
        // back to the caller with their Location.
        httpurlconnection.setInstanceFollowRedirects(false)
        httpurlconnection.setRequestMethod("POST")
        httpurlconnection.setRequestProperty("User-Agent", "datatransport/3.1.3 android/")
        // This header must match the GZIPOutputStream used for the body below. Change both
        // together.
        httpurlconnection.setRequestProperty("Content-Encoding", "gzip")
        httpurlconnection.setRequestProperty("Content-Type", "application/json")
        httpurlconnection.setRequestProperty("Accept-Encoding", "gzip")
        val extra = request.apiKey
        // The key header is only sent when the request carries a key.
        if (extra != null)
            httpurlconnection.setRequestProperty("X-Goog-Api-Key", extra)
        try {
            // Closing the gzip stream writes its trailer before the connection stream closes.
            httpurlconnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipoutputstream ->
                    encoder.dataEncoder.encode(
                        request.requestBody, BufferedWriter(
                            OutputStreamWriter(gzipoutputstream)
                        )
                    )
                }
            }
        } catch (e: ConnectException) {
            Log.e(
                "TransportRuntime.".plus("CctTransportBackend"),
                "Couldn't open connection, returning with 500",
                e
            )
            // The fields are status code, redirect URL and wait before the next request in ms.
            // Failures carry no URL and zero wait.
            return CacheValue(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.e(
                "TransportRuntime.".plus("CctTransportBackend"),
                "Couldn't open connection, returning with 500",
                e
            )
            return CacheValue(500, null, 0L)
        } catch (e: EncodingException) {
            Log.e(
                "TransportRuntime.".plus("CctTransportBackend"),
                "Couldn't encode request, returning with 400",
                e
            )
            return CacheValue(400, null, 0L)
        } catch (e: IOException) {
            Log.e(
                "TransportRuntime.".plus("CctTransportBackend"),
                "Couldn't encode request, returning with 400",
                e
            )
            return CacheValue(400, null, 0L)
        }
        // This blocks until the response headers arrive.
        val responseCode = httpurlconnection.responseCode
        Log.i(
            "TransportRuntime.".plus("CctTransportBackend"),
            f_2.i("Status Code: ", responseCode)
        )
        Log.i(
            "TransportRuntime.".plus("CctTransportBackend"),
            "Content-Type: " + httpurlconnection.getHeaderField("Content-Type")
        )
        Log.i(
            "TransportRuntime.".plus("CctTransportBackend"),
            "Content-Encoding: " + httpurlconnection.getHeaderField("Content-Encoding")
        )
        when (responseCode) {
            // A missing Location header makes URL() throw MalformedURLException, which propagates
            // as an IOException.
            302, 301, 307 -> return CacheValue(
                responseCode,
                URL(
                    httpurlconnection.getHeaderField(
                        "Location"
                    )
                ),
                0L
            )
            200 -> {
                httpurlconnection.getInputStream().use { inputstream ->
                    val stream: InputStream =
                        if ("gzip" == httpurlconnection.getHeaderField("Content-Encoding"))
                            GZIPInputStream(inputstream)
                        else
                            inputstream
                    // Returning inside use still closes both the wrapped and the raw stream.
                    stream.use {
                        val nextRequestMillis =
                            ResponseParser.parse(BufferedReader(InputStreamReader(stream))).nextRequestWaitMillis
                        return CacheValue(
                            responseCode,
                            null,
                            nextRequestMillis
                        )
                    }
                }
            }
            else -> return CacheValue(responseCode, null, 0L)
        }
    }

    fun c(i: Int, removeLast: Boolean, states: IntArray) {
        val applyControllerWindowInsetMargins =
            b as com.flyjingfish.openimagelib.photoview.c0_2
        // Fields are assigned before either path below, so the immediate and the deferred call see
        // the same values.
        applyControllerWindowInsetMargins.g = states
        applyControllerWindowInsetMargins.h = removeLast
        applyControllerWindowInsetMargins.i = i
        // When k is set, a() runs now. Otherwise it waits for the next global layout.
        if (applyControllerWindowInsetMargins.k) {
            applyControllerWindowInsetMargins.a()
            return
        } else
            applyControllerWindowInsetMargins.a.getViewTreeObserver().addOnGlobalLayoutListener(
                x_2(applyControllerWindowInsetMargins)
            )
        return
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(b as RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        when (a) {
            23 -> {
                val this_ = b as CellStateListener
                val view = ViewBindingHolder(13)
                view.timeWindow = null
                view.sourceMetrics = ArrayList()
                view.globalMetrics = null
                view.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = this_.getDatabase()
                // setTransactionSuccessful runs before the return, and the finally still ends the
                // transaction, so the read commits.
                database.beginTransaction()
                try {
                    val metrics = CellStateListener.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf()
                        ), androidx.transition.a_2(this_, map, 5, view)
                    ) as MetricsSnapshot
                    database.setTransactionSuccessful()
                    return metrics
                } finally {
                    database.endTransaction()
                }
            }
            24 -> {
                val f = b as CellStateListener
                // Cutoff is now minus cleanup age, e.g. 1,000,000 - 600,000 = 400,000 ms. Rows
                // stamped before it are counted, then deleted.
                val l = f.clock.getTime() - f.config.eventCleanUpAge
                val data = f.getDatabase()
                data.beginTransaction()
                try {
                    // Counting and deleting use the same argument in one transaction, so the
                    // counts cover exactly the rows removed. The deleted row count is returned.
                    val args = arrayOf(l.toString())
                    CellStateListener.withCursor(
                        data.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ), a_2(f, 27)
                    )
                    val deleted = data.delete("events", "timestamp_ms < ?", args)
                    data.setTransactionSuccessful()
                    return deleted
                } finally {
                    data.endTransaction()
                }
            }
            25 -> {
                val v2 = (b as MetricsReporter).store as CellStateListener
                val data = v2.getDatabase()
                // The clear and the upload timestamp commit together or not at all.
                data.beginTransaction()
                try {
                    data.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The timestamp is concatenated into the SQL as a plain long.
                    data.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + v2.clock.getTime())
                        .execute()
                    data.setTransactionSuccessful()
                } finally {
                    data.endTransaction()
                }
                return null
            }
            else -> {
                val v2 = b as CellMonitor
                val database = (v2.eventStore as CellStateListener).getDatabase()
                database.beginTransaction()
                val list = try {
                    val contexts = CellStateListener.withCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf()
                        ), IndexedFunction(6)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    contexts
                } finally {
                    database.endTransaction()
                }
                // Scheduling starts after the transaction has ended, so the database is not held
                // while contexts are scheduled.
                for (context in list) {
                    v2.scheduler.schedule(context as DeliveryContext, 1, false)
                }
                return null
            }
        }
    }


    override fun onCommitContent(
        inputContentInfoCompat: InputContentInfoCompat,
        i: Int,
        bundle: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(b as View, inputContentInfoCompat, i, bundle)
    }

    override fun onTouchExplorationStateChanged(z: Boolean) {
        when (a) {
            // Code 16 makes the search bar focusable in touch mode only while touch exploration is
            // on.
            16 -> (b as SearchBar).isFocusableInTouchMode = z
            else -> {
                val autocompletetextview = b as com.google.android.material.textfield.d_2
                val textView = autocompletetextview.h
                // Only acts when h exists and is not editable.
                if (textView != null && !AppUtils.isEditable(textView)) {
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is
                    // IMPORTANT_FOR_ACCESSIBILITY_YES, so `d` is hidden from accessibility during
                    // touch exploration.
                    val i = if (z)
                        2
                    else
                        1
                    ViewCompat.setImportantForAccessibility(
                        autocompletetextview.d, i
                    )
                }
                return
            }
        }
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        return (b as BottomSheetDragHandleView).a()
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // The seek target is a sample number, not a time.
        return (b as FlacStreamMetadata).getSampleNumber(timeUs)
    }
}
