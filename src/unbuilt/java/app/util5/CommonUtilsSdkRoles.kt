// Moved from app.util5.CommonUtils: the location SDK's event logging and counters and copies of library internals (cast parcel writers, photo-view zoom checks, OkHttp protocol), used only by code that stays out of the build; class renamed CommonUtilsSdkRoles
package app.util5

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.internal.cast.b4_2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import config.LogConfig
import app.device2.RomUtils
import cleaner.events.ImageMoveRecord
import app.coroutine.c0_2
import app.coroutine.p_2
import i18n.Language
import java.io.IOException
import java.lang.reflect.Field
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.log.LogWriter
import coroutine.context.u_2
import media.ImageItem
import app.misc.Delegate
import okhttp3.Protocol
import app.log.RecordSink
import logging.Logger2

abstract class CommonUtilsSdkRoles {
	companion object {
		@JvmField
		@Volatile
		var instance: Delegate? = null

		@JvmField
		var intervalMillis: Long = 1000L

		@JvmField
		var maxItems: Int = 10

		@JvmField
		var defaultCount: Int = 15

		@JvmField
		var isEnabled: kotlin.Boolean = true

		@JvmField
		var isActive: kotlin.Boolean = true

		@JvmStatic
		fun writeIntArray(parcel: Parcel, i: Int, intArray: IntArray?) {
			// A null value writes nothing, not even a header, so the field is simply absent from
			// the parcel.
			if (intArray == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeIntArray(intArray)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeLongArray(parcel: Parcel, i: Int, longArray: LongArray?) {
			if (longArray == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeLongArray(longArray)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeParcelable(parcel: Parcel, i: Int, parcelable: Parcelable?, i2: Int) {
			if (parcelable == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcelable.writeToParcel(parcel, i2)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeString(parcel: Parcel, i: Int, string: String?) {
			if (string == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeString(string)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeStringList(parcel: Parcel, list: List<String?>?, i: Int) {
			if (list == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeStringList(list)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeParcelableArray(parcel: Parcel, i: Int, array: Array<out Parcelable?>?, i2: Int) {
			if (array == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			val size: Int = array.size
			parcel.writeInt(size)
			for (i3 in 0 until size) {
				val parcelable: Parcelable? = array[i3]
				if (parcelable == null) {
					parcel.writeInt(0)
				} else {
					val dataPosition: Int = parcel.dataPosition()
					// This 1 only reserves the slot. Once the element is written, it is
					// overwritten with the element's byte length. A null element stays 0.
					parcel.writeInt(1)
					val dataPosition2: Int = parcel.dataPosition()
					parcelable.writeToParcel(parcel, i2)
					val dataPosition3: Int = parcel.dataPosition()
					parcel.setDataPosition(dataPosition)
					parcel.writeInt(dataPosition3 - dataPosition2)
					parcel.setDataPosition(dataPosition3)
				}
			}
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeParcelableList(parcel: Parcel, list: List<Parcelable?>?, i: Int) {
			if (list == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			val size: Int = list.size
			parcel.writeInt(size)
			for (i2 in 0 until size) {
				val parcelable: Parcelable? = list.get(i2)
				if (parcelable == null) {
					parcel.writeInt(0)
				} else {
					val dataPosition: Int = parcel.dataPosition()
					parcel.writeInt(1)
					val dataPosition2: Int = parcel.dataPosition()
					// Unlike writeParcelableArray, elements here are always written with flags 0.
					parcelable.writeToParcel(parcel, 0)
					val dataPosition3: Int = parcel.dataPosition()
					parcel.setDataPosition(dataPosition)
					parcel.writeInt(dataPosition3 - dataPosition2)
					parcel.setDataPosition(dataPosition3)
				}
			}
			writeSize(parcel, fieldSize)
		}

		// Writes the field header with a zero size placeholder and returns where the payload starts
		@JvmStatic
		fun writeHeader(parcel: Parcel, i: Int): Int {
			// Setting the upper 16 bits of the header to all ones marks the size as stored in the
			// next int rather than packed into the header. The following 0 reserves that int for
			// writeSize.
			parcel.writeInt(i or -65536)
			parcel.writeInt(0)
			return parcel.dataPosition()
		}

		@JvmStatic
		fun casField(
			atomicReferenceFieldUpdater: AtomicReferenceFieldUpdater<b4_2?, Any?>, target: b4_2, obj: Any?, obj2: Any?
		): kotlin.Boolean {
			// A false compareAndSet while the field still holds the expected value is retried. The
			// method returns false only once the field holds something else.
			do {
				if (atomicReferenceFieldUpdater.compareAndSet(target, obj, obj2)) {
					return true
				}
			} while (atomicReferenceFieldUpdater.get(target) === obj || atomicReferenceFieldUpdater.get(target) === obj)
			return false
		}

		// Fills in the size placeholder written by writeHeader
		@JvmStatic
		fun writeSize(parcel: Parcel, i: Int) {
			val dataPosition: Int = parcel.dataPosition()
			parcel.setDataPosition(i - 4)
			parcel.writeInt(dataPosition - i)
			parcel.setDataPosition(dataPosition)
		}

		@JvmStatic
		fun writeIntPair(parcel: Parcel, i: Int, i2: Int) {
			// Packs the field id into the low 16 bits and the size into the high 16 bits. For
			// example, id 2 and size 8 give 0x00080002. The size must fit in 16 bits.
			parcel.writeInt(i or (i2 shl 16))
		}

		@JvmStatic
		fun logEvent(event: Int) {
			if (instance != null) {
				// fails when the delegate has no log config
				instance!!.logConfig as LogConfig
				// Holding the read lock while reading and using the sink means a holder of the
				// write lock cannot swap it mid-write.
				val sink_rw: ReentrantReadWriteLock = LogWriter.sinkLock
				try {
					sink_rw.readLock().lock()
					val binding: RecordSink? = LogWriter.sink
					if (binding != null) {
						binding.write(1, event, null)
					}
				} finally {
					sink_rw.readLock().unlock()
				}
			}
		}

		@JvmStatic
		fun validateZoomLevels(min: Float, mid: Float, max: Float) {
			// The order is strict, so equal zoom levels are rejected too.
			if (min >= mid) {
				throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
			}
			if (mid >= max) {
				throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
			}
		}

		@JvmStatic
		@Throws(IOException::class)
		fun parseProtocol(protocol: String): Protocol {
			// Matching is exact and case-sensitive. Any other string throws IOException.
			return when (protocol) {
				"http/1.0" -> Protocol.HTTP_1_0
				"http/1.1" -> Protocol.HTTP_1_1
				"h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
				"h2" -> Protocol.HTTP_2
				"spdy/3.1" -> Protocol.SPDY_3
				"quic" -> Protocol.QUIC
				else -> throw IOException("Unexpected protocol: $protocol")
			}
		}

		@JvmStatic
		fun isDebugEnabled(): kotlin.Boolean {
			return BrowserPagerAdapter.debugEnabled
		}

		@JvmStatic
		fun itemKey(item: ImageItem): String {
			return (if (item.videoFlag) "v:" else "i:") + item.id
		}

		@JvmStatic
		fun applyMoves(
			items: ArrayList<ImageItem>, movedItems: List<ImageMoveRecord>
		): List<ImageItem> {
			if (movedItems.isEmpty()) {
				// With no moves the same list instance is returned. Otherwise the result is a new
				// list.
				return items
			}
			// The key prefix keeps an image and a video with the same id apart. If two records
			// share an old key, the later one wins.
			val moveMap: Map<String, ImageItem> = movedItems.associate {
				itemKey(it.oldItem) to it.newItem
			}

			return items.map { item ->
				moveMap[itemKey(item)] ?: item
			}
		}

		@JvmStatic
		fun logBytes(event: Int, bArr: ByteArray?) {
			if (instance != null) {
				// fails when the delegate has no log config
				instance!!.logConfig as LogConfig
				val sink_rw: ReentrantReadWriteLock = LogWriter.sinkLock
				// Null, empty and arrays of 400000 bytes or more are dropped without logging.
				if (bArr != null && !bArr.isEmpty() && bArr.size < 400000) {
					try {
						sink_rw.readLock().lock()
						val binding: RecordSink? = LogWriter.sink
						binding?.write(5, event, bArr)
					} finally {
						sink_rw.readLock().unlock()
					}
				}
			}
		}

		@JvmStatic
		fun logWrap(event: Int, str: ByteArray?) {
			if (instance != null) {
				// fails when the delegate has no log config
				instance!!.logConfig as LogConfig
				LogWriter.write(event, str)
				Logger2.log("upwrap", Delegate.formatBytes(event, str))
			}
		}

		@JvmStatic
		fun roundToInt(d: Double): Int {
			if (java.lang.Double.isNaN(d)) {
				throw IllegalArgumentException("Cannot round NaN value.")
			}
			// Values outside the Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE before
			// Math.round's Long is narrowed.
			return if (d > 2.147483647E9) kotlin.Int.MAX_VALUE else if (d < -2.147483648E9) kotlin.Int.MIN_VALUE else Math.round(
				d
			).toInt()
		}

		@JvmStatic
		fun Float.roundToInt(): Int {
			if (java.lang.Float.isNaN(this)) {
				throw IllegalArgumentException("Cannot round NaN value.")
			}
			// Math.round(Float) already saturates at the Int bounds, so only NaN needs a check.
			return Math.round(this)
		}

		// Runs the block in place; returns its result, or COROUTINE_SUSPENDED when it has not completed yet
		@JvmStatic
		fun runSuspending(
			coroutine: u_2,
			receiver: u_2,
			block: Function2<u_2, u_2, Any?>
		): Any? {
			val result = try {
				block.invoke(receiver, coroutine)
			} catch (e: Throwable) {
				p_2(e, false)
			}
			if (result === COROUTINE_SUSPENDED) {
				return COROUTINE_SUSPENDED
			}
			val state = coroutine.F(result)
			return if (state === c0_2.e) {
				COROUTINE_SUSPENDED
			} else {
				if (state is p_2) {
					throw state.a
				} else {
					c0_2.s(state)
				}
			}
		}

		@JvmStatic
		fun IntRange.toStepped(step: Int): IntProgression {
			if (step <= 0) {
				throw IllegalArgumentException("Step must be positive, was: $step.")
			}
			return IntProgression.fromClosedRange(this.first, this.last, if (this.step > 0) step else -step)
		}

		@JvmStatic
		fun Int.rangeUntil(endExclusive: Int): IntRange {
			// Subtracting 1 from Int.MIN_VALUE would wrap to Int.MAX_VALUE and produce a huge
			// range, so that case returns EMPTY. For example, 3.rangeUntil(3) is 3..2, which is
			// empty.
			return if (endExclusive <= kotlin.Int.MIN_VALUE) IntRange.EMPTY else IntRange(this, endExclusive - 1)
		}

		@JvmStatic
		fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
			if (bundle == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeBundle(bundle)
			writeSize(parcel, fieldSize)
		}

		@JvmStatic
		fun writeBinder(parcel: Parcel, i: Int, iBinder: IBinder?) {
			if (iBinder == null) {
				return
			}
			val fieldSize: Int = writeHeader(parcel, i)
			parcel.writeStrongBinder(iBinder)
			writeSize(parcel, fieldSize)
		}
	}

	open fun onButtonAttached(button: FloatingActionButton) {}

	open fun onReset() {}
}

