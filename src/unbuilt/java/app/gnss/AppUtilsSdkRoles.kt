// Moved from app.gnss.AppUtils: the location SDK's service locator, encoders and library helpers (Glide decoder base, parcels, coroutine context, TLS, Kotlin reflection), used only by code that stays out of the build; class renamed AppUtilsSdkRoles
package app.gnss

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.gnss2.GnssMeasurement2
import app.gnss2.GnssRawSet
import app.location.gnss.StatusReporter
import app.holder.ServiceHolder
import app.looper.CellInfoProvider
import app.looper.LooperHandler
import app.media2.MediaHelper
import app.net.HttpClient
import app.provider.AppComponentFactory
import app.util5.AppUtils2
import app.util5.CommonUtils
import app.util3.AppUtils as UtilAppUtils
import applog.AppLogger
import codec.CodecBuffer
import com.amap.location.support.bean.gnss.AmapGnssClock
import com.amap.location.support.bean.location.AmapLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.factory.framework.jetpack.LifecycleHandler
import com.google.android.gms.internal.cast.y0_2
import config.AppConfig
import app.iap.DateUtils2
import device.DeviceInfo
import codec.FieldEncoder
import gnss.GnssConfig
import gnss.GnssSession
import gnssdata.SatelliteMeasurement
import gnssdata.SatelliteStatus
import location.db.DbManagerRegistry
import locations.ExtendedLocation
import logging.Logger2
import gnss2.GnssNativeBridge
import okhttp3.TlsVersion
import prefs.PreferenceStore
import sources.InfoSource
import support.HashUtils
import support.Transform
import java.io.Serializable
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

abstract class AppUtilsSdkRoles {


    open fun configure(context: Context, glide: Glide, i: Registry) {
        //Override it on demand
    }

    open fun loadBitmap(input: Serializable): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = decodeBitmap(input, options)
        // If decodeBitmap switched the options to bounds-only decoding, BitmapFactory returns no
        // pixels, so decode again at sample size 1.
        if (options.inJustDecodeBounds) {
            options.inSampleSize = 1
            options.inJustDecodeBounds = false
            return decodeBitmap(input, options)
        }
        return bitmap
    }
    abstract fun decodeBitmap(input: Serializable, options: BitmapFactory.Options): Bitmap?
    abstract fun applyTransform(transform: Transform?, x: Float, y: Float)

    companion object {
        @JvmField
        @Volatile
        var dataService: HttpClient? = null

        @JvmField
        @Volatile
        var locationSource: MediaHelper? = null
        @JvmField
        @Volatile
        var cellInfoProvider: CellInfoProvider? = null

        @JvmField
        @Volatile
        var cacheStore: ServiceHolder? = null
        @JvmField
        @Volatile
        var settings: GnssNativeBridge? = null
        @JvmField
        @Volatile
        var timeSource: HashUtils? = null
        @JvmField
        @Volatile
        var config: AppConfig? = null
        @JvmField
        @Volatile
        var dispatcher: DbManagerRegistry? = null
        @JvmField
        @Volatile
        var logger: AppLogger? = null
        @JvmField
        @Volatile
        var threadPool: LooperHandler? = null
        @JvmField
        @Volatile
        var lock: Any?=null
        @JvmField
        @Volatile
        var debugEnabled: Boolean=false

        // Created lazily on first access
        @JvmStatic
        fun getService(): HttpClient {
            // A client already assigned to dataService is returned as it is. The factory only
            // fills an empty slot.
            if(dataService==null)
                dataService= AppComponentFactory()
            return dataService!!
        }
        @JvmStatic
        fun getCellInfoProvider(): InfoSource?  = cellInfoProvider

        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext = element.plus(context)

        // Folding a single element applies the operation once.
        @JvmStatic
        fun foldContext(element: CoroutineContext.Element, initial: Any?, operation: (Any?, CoroutineContext.Element) -> Any?): Any? = operation(initial, element)

        // A single element answers only for its own key.
        @JvmStatic
        fun getContextElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
            if (element.key == key) element else null

        // Removing its own key leaves EmptyCoroutineContext. Any other key leaves the element in
        // place.
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
            if (element.key == key) EmptyCoroutineContext else element

        // "TLSv1" maps to TLS 1.0. Any other name throws IllegalArgumentException.
        @JvmStatic
        fun parseTlsVersion(javaName: String): TlsVersion = when (javaName) {
            "TLSv1.3" -> TlsVersion.TLS_1_3
            "TLSv1.2" -> TlsVersion.TLS_1_2
            "TLSv1.1" -> TlsVersion.TLS_1_1
            "TLSv1" -> TlsVersion.TLS_1_0
            "SSLv3" -> TlsVersion.SSL_3_0
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }
        @JvmStatic
        fun writeLengthAndValue(dest: Parcel, value: Parcelable?, parcelableFlags: Int) {
            // Writes a presence flag, 1 or 0, before the value. readParcelable reads the same
            // flag, so both sides must keep this order.
            if (value != null) {
                dest.writeInt(1)
                value.writeToParcel(dest, parcelableFlags)
            } else {
                dest.writeInt(0)
            }
        }


        @JvmStatic
        fun readValue(tBundle: Bundle, key: String): Map<Int, Int> {
            // A missing key returns y0_2.g, and a stored value that is not a Map throws
            // ClassCastException. Null keys and values are dropped, and the copy is read-only.
            val map = tBundle.getSerializable(key) as Map<Int?, Int?>?
                ?: return y0_2.g

            val newMap = HashMap<Int, Int>()

            for (k in map.entries) {
                if (k != null) {
                    val entryKey = k.key
                    val entryValue = k.value
                    if (entryKey != null
                        && entryValue != null
                    ) {
                        newMap[entryKey] = entryValue
                    }
                }
            }
            return Collections.unmodifiableMap(newMap)
        }

        // Encode GNSS clock info
        @JvmStatic
        fun encodeGnssClock(builder: CodecBuffer, clock: AmapGnssClock?): Int {
            var clockData = -1
            // Returns -1 below API 26 or for a null clock, and callers add the field only for a
            // positive offset. Unset readings (Double.MAX_VALUE, Long.MAX_VALUE or -1) are written
            // as -9999.
            if (DeviceInfo.getSdkInt() >= 26 && clock != null) {
                // The last two values need API 29 and a true clock.a for 128 or 256 respectively.
                // Otherwise they are -9999.
                clockData = FieldEncoder.writeDoubleTable(
                    builder,
                    if (clock.c != Double.MAX_VALUE) clock.c else -9999.0,
                    if (clock.d == -1.0) -9999.0 else clock.d,
                    if (clock.e == Double.MAX_VALUE) -9999.0 else clock.e,
                    if (clock.f != -1.0) clock.f else -9999.0,
                    if (clock.i == Long.MAX_VALUE) -9999L else clock.i,
                    clock.j,
                    if (clock.k != -1) clock.k else -9999,
                    clock.l,
                    if (clock.m == -1.0) -9999.0 else clock.m,
                    if (DeviceInfo.getSdkInt() >= 29 && clock.a(128)) clock.g else -9999L,
                    if (DeviceInfo.getSdkInt() >= 29 && clock.a(256)) clock.h else -9999.0)
            }
            return clockData
        }

        @JvmStatic
        fun encodeLocation(
            builder: CodecBuffer,
            location: AmapLocation?,
            timeMillis: Long
,
            elapsednanos : Long): Int {
            if (location != null) {
                // The string is added before writeLongsTable because the table stores its offset.
                // A blank a_6 becomes "". A null location returns -1, so the caller omits the
                // field.
                val p: Int = builder.addString(if (UtilAppUtils.isEmpty(location.a_6)) "" else location.a_6)

                return FieldEncoder.writeLongsTable(builder, timeMillis,elapsednanos,location.d, p, location.g,location.f,location.h,location.k,
                  location.i,location.j,location.e,location.c)

            }
            return -1
        }

        /**
         * Report the positioning result
         */
        @JvmStatic
        fun reportGnssFix(timestamp: Long, rawData: GnssRawSet, measurements: MutableList<GnssMeasurement2>, aMapLocation: AmapLocation?, locationTime: Long, locationElapsed: Long, d: Double) {
            try {
                val dataBuffer = CodecBuffer()
                // Every string, vector and sub-table is created before startTable opens the root.
                // The root stores only their offsets.
                val modelOffset = dataBuffer.addString(DeviceInfo.getModel())

                val locOffset = encodeLocation(dataBuffer, aMapLocation, locationTime, locationElapsed)

                val measurementOffsets = encodeMeasurements(dataBuffer, measurements)

                // Offsets are added from last to first, as in every vector in this file. Keep that
                // order when adding vectors.
                dataBuffer.startVector(4, measurementOffsets.size, 4)
                for (i in measurementOffsets.size - 1 downTo 0) {
                    dataBuffer.addInt(measurementOffsets[i])
                }
                val measurementsVector = dataBuffer.endVector()

                // An empty cache path is written as the text "null", not omitted.
                val startV = dataBuffer.addString(if (UtilAppUtils.isEmpty(GnssConfig.cachePath)) "null" else GnssConfig.cachePath)

                val svUsedArray = rawData.usedSvids
                dataBuffer.startVector(4, svUsedArray.size, 4)
                for (i in svUsedArray.size - 1 downTo 0) {
                    dataBuffer.addIntItem(svUsedArray[i])
                }
                val svUsedVector = dataBuffer.endVector()

                val lastLoc = rawData.lastLocation
                val lastLocOffset = encodeLocation(
                    dataBuffer, lastLoc, System.currentTimeMillis(), SystemClock.elapsedRealtime())

                // Slots: 0 timestamp, 1 fixStatus, 2 location, 3 used svids, 4 last location, 5
                // measurements, 6 cache path, 7 d, 8 model. The count must be the highest slot
                // plus one.
                dataBuffer.startTable(9) // fields count

                dataBuffer.addLong(0, timestamp)
                // -1 marks an absent object, so these fields are left out rather than given an
                // invalid offset.
                if (locOffset > 0) dataBuffer.addIntField(2, locOffset)
                if (measurementsVector > 0) dataBuffer.addIntField(5, measurementsVector)
                dataBuffer.addIntField(6, startV)
                // addByteField takes the value first and the slot second, unlike the other add
                // calls.
                dataBuffer.addByteField(rawData.fixStatus.toByte(),1)
                if (svUsedVector > 0) dataBuffer.addIntField(3, svUsedVector)
                if (lastLocOffset > 0) dataBuffer.addIntField(4, lastLocOffset)
                dataBuffer.addDoubleField(7, d)
                dataBuffer.addIntField(8, modelOffset) // device model offset

                val table = dataBuffer.endTable()
                dataBuffer.finish(table)

                val data = UtilAppUtils.zip(dataBuffer.toBytes())
                val v1 = AppUtils2.encodeBase64ToString(data)
                if(!UtilAppUtils.isEmpty(v1)) {
                    CommonUtils.logBytes (100542, v1!!.toByteArray())
                }
            } catch (e: Exception) {
                // Failures are logged under "gnss_fb" and swallowed, so reporting never throws to
                // the caller.
                Logger2.logError("gnss_fb", e)
            }
        }
        /** Extended GNSS fix report with extra location info */
        @JvmStatic
        fun reportGnssFixExtended(timestamp: Long, rawData: GnssRawSet, measurements: MutableList<GnssMeasurement2>,isMotion: Boolean,lastLocation:AmapLocation?, locationTime: Long, locationElapsed: Long,lastGpsLocation:AmapLocation?) {
            try {
                val builder = CodecBuffer()

                // Device model offset
                val modelOffset = builder.addString(DeviceInfo.getModel())

                // Encode current location
                val locOffset = encodeLocation(builder, lastLocation, locationTime, locationElapsed)

                // Measurements

                val measurementOffsets = encodeMeasurements(builder, measurements)
                builder.startVector(4, measurementOffsets.size, 4)
                for (i in measurementOffsets.size - 1 downTo 0) {
                    builder.addInt(measurementOffsets[i])
                }
                val measurementsVector = builder.endVector()

                // Encode the extra location if present
                val gogLocOffset = if (lastGpsLocation != null) {
                    // Runs only for a non-null lastGpsLocation. Otherwise -1 keeps slot 3 out.
                    val altitudeStr = builder.addString("")
                    // extraInfo is used only for ExtendedLocation. Other locations and blank text
                    // give "".
                    val speedStr = builder.addString((if (UtilAppUtils.isEmpty(if (lastGpsLocation is ExtendedLocation) lastGpsLocation.extraInfo else "")) "" else if (lastGpsLocation is ExtendedLocation) lastGpsLocation.extraInfo else ""))
                    FieldEncoder.writeLongDoubleTable(builder, lastGpsLocation.d, lastGpsLocation.g,lastGpsLocation.f,lastGpsLocation.k,lastGpsLocation.i,altitudeStr,speedStr)
                } else -1

                // Cache path
                val startV = builder.addString(if (UtilAppUtils.isEmpty(GnssConfig.cachePath)) "null" else GnssConfig.cachePath)

                // Optional tag
                val tagOffset = if (GnssConfig.slogl == 2) builder.addString("") else -1

                val svUsedArray = rawData.usedSvids
                builder.startVector(4, svUsedArray.size, 4)
                for (i in svUsedArray.size - 1 downTo 0) {
                    builder.addIntItem(svUsedArray[i])
                }
                val svUsedVector = builder.endVector()

                // Last known location
                val lastLoc = rawData.lastLocation
                val lastLocOffset = encodeLocation(
                    builder, lastLoc, System.currentTimeMillis(), SystemClock.elapsedRealtime())

                // Build main table
                builder.startTable(16) // fields count
                // 16 slots, 0 to 15. Slot 14 is always 6000, and slot 13 is set only when
                // GnssConfig.slogl is 2.
                builder.addLong(0, timestamp)
                builder.addByteField(GnssConfig.algoType.toByte(),1)
                if (locOffset > 0) builder.addIntField(2, locOffset)
                if (gogLocOffset > 0) builder.addIntField(3, gogLocOffset)
                builder.addShortField(5, rawData.satelliteCount.toShort())
                builder.addShortField(6, rawData.visibleCount.toShort())
                builder.addShortField(7, rawData.usedCount.toShort())
                if (measurementsVector > 0) builder.addIntField(10, measurementsVector)
                builder.addIntField(11, startV)
                builder.addByteField(rawData.fixStatus.toByte(),4)
                if (svUsedVector > 0) builder.addIntField(8, svUsedVector)
                if (lastLocOffset > 0) builder.addIntField(9, lastLocOffset)

                builder.addByteField((if (isMotion) 1 else 0).toByte(),12)
                if (tagOffset > 0) builder.addIntField(13, tagOffset)
                StatusReporter.getInstance()
                builder.addLong(14, 6000)
                builder.addIntField(15, modelOffset)

                val root = builder.endTable()
                builder.finish(root)

                // compress and encode
                val b64 = AppUtils2.encodeBase64ToString(UtilAppUtils.zip(builder.toBytes()))
                if (!UtilAppUtils.isEmpty(b64)) {
                   CommonUtils.logBytes (100541, b64!!.toByteArray())
                }
            } catch (e: Exception) {
                Logger2.logError("gnss_fb", e)
            }
        }
        /**
         * Report a status update
         */
        @JvmStatic
        fun reportGnssStatus(
            timestamp: Long,
            rawData: GnssRawSet,
            session: GnssSession,
            isMotion: Boolean,
        ) {
            try {
                val builder = CodecBuffer()

                // device model
                val modelOffset = builder.addString(DeviceInfo.getModel())

                // encode current location
                val locationOffset = encodeLocation(
                    builder,
                    session.location,
                    session.locationTime,                    session.locationElapsed)

                // cache path
                val startV = builder.addString(if (UtilAppUtils.isEmpty(GnssConfig.cachePath)) "null" else GnssConfig.cachePath)

                // req source / tag
                val sourceOffset = builder.addString(if (UtilAppUtils.isEmpty(session.source)) "null" else session.source)

                val svUsedArray = rawData.usedSvids
                builder.startVector(4, svUsedArray.size, 4)
                for (i in svUsedArray.size - 1 downTo 0) {
                    builder.addIntItem(svUsedArray[i])
                }
                val svUsedVector = builder.endVector()

                // last known location
                val lastLoc = rawData.lastLocation
                val lastLocOffset = encodeLocation(
                    builder, lastLoc, System.currentTimeMillis(), SystemClock.elapsedRealtime())

                // SV status table
                val svStatusOffset = if (isMotion) {
                    // Without motion, neither the satellite status table nor the measurement table
                    // is built, and slots 2 and 3 stay empty.
                    val satellites = session.satellites
                    val satellitesElapsed = session.satellitesElapsed
                    val satellitesTime = session.satellitesTime
                    if (satellites != null) {
                        // A failure here is logged and yields -1, so the root report is still sent
                        // without slot 3.
                        try {
                            val listOffset = encodeSVStatus(builder, satellites)
                            builder.startTable(3)
                            builder.addLong(0, satellitesTime.toLong())
                            builder.addLong(1, satellitesElapsed.toLong())
                            if (listOffset > 0) {
                                builder.addIntField(2, listOffset)
                            }
                            builder.endTable()
                        } catch (e: Exception) {
                            Logger2.logError("gnss_fb", e)
                            -1
                        }
                    } else -1
                } else -1

                // Measurement table
                val measurementOffset = if (isMotion) {
                    val list = session.measurementEvents
                    // Only the newest measurement event is encoded. A null or empty list gives -1.
                    val gnssMeasurementsEvent =
                        if (list != null && list.size != 0) list[list.size - 1] else null
                    if (gnssMeasurementsEvent != null) {
                        val measurementsOffset =
                            encodeCells(builder, gnssMeasurementsEvent.measurements)
                        val clockOffset =
                            encodeGnssClock(builder, gnssMeasurementsEvent.clock)
                        val tableOffset: Int
                        builder.startTable(4)
                        builder.addLong(0, gnssMeasurementsEvent.time.toLong())
                        builder.addLong(1, gnssMeasurementsEvent.elapsedTime.toLong())
                        if (clockOffset > 0) {
                            builder.addIntField(3, clockOffset)
                        }
                        if (measurementsOffset > 0) {
                            builder.addIntField(2, measurementsOffset)
                        }
                        tableOffset = builder.endTable()
                        tableOffset
                    } else -1
                } else -1


                // Slots: 0 timestamp, 1 location, 2 measurement, 3 satellite status, 4 algoType, 5
                // fixStatus, 6 and 7 counts, 8 used svids, 9 last location, 10 cache path, 11
                // model, 12 source.
                builder.startTable(13)

                builder.addLong(0, timestamp)

                if (measurementOffset > 0) builder.addIntField(2, measurementOffset)

                if (svStatusOffset > 0) builder.addIntField(3, svStatusOffset)

                builder.addByteField(GnssConfig.algoType.toByte(),4)

                if (locationOffset > 0) builder.addIntField(1, locationOffset)

                builder.addShortField(6, rawData.satelliteCount.toShort())
                builder.addShortField(7, rawData.visibleCount.toShort())

                builder.addIntField(10, startV)

                builder.addByteField(rawData.fixStatus.toByte(),5)

                if (svUsedVector > 0) builder.addIntField(8, svUsedVector)

                if (lastLocOffset > 0) builder.addIntField(9, lastLocOffset)

                builder.addIntField(11, modelOffset)   // device model
                builder.addIntField(12, sourceOffset)  // req source

                // Finish table
                val root = builder.endTable()
                builder.finish(root)

                // compress and encode
                val b64 = AppUtils2.encodeBase64ToString(
                    UtilAppUtils.zip(
                        builder.toBytes()
                    )
                )
                if (!UtilAppUtils.isEmpty(b64)) {
                    CommonUtils.logBytes (100840, b64!!.toByteArray())

                }

            } catch (e: Exception) {
                Logger2.logError("gnss_fb", e)
            }
        }

        // Encode GNSS measurements
        @JvmStatic
        fun encodeCells(
            builder: CodecBuffer,
            cells: List<SatelliteMeasurement?>?
        ): Int {
            // Returns -1 below API 26, for a null list, or when every entry is null. Callers then
            // skip the field.
            if (DeviceInfo.getSdkInt() >= 26 && cells != null) {
                val cellsList = mutableListOf<SatelliteMeasurement>()
                for (c in cells) if (c != null) cellsList.add(c)

                val size = cellsList.size
                if (size == 0) return -1

                val cellOffsets = IntArray(size)
                for (i in 0 until size) {
                    val cell = cellsList[i]
                    // codeType is read only on API 29 and up. Otherwise, or when it is blank, the
                    // text "null" is stored.
                    val nullStringOffset = builder.addString(
                        if (DeviceInfo.getSdkInt() >= 29 && !UtilAppUtils.isEmpty(cell.codeType)) cell.codeType else "null"
                    )

                    // Unset readings (Double.MAX_VALUE, Long.MAX_VALUE or -1) become -9999, so
                    // readers see a single marker.
                    cellOffsets[i] = FieldEncoder.writeMixedTable(
                        builder,
                        cell.svid,
                        cell.timeOffsetNanos,
                        cell.cn0DbHz,
                        if (cell.snrInDb == Double.MAX_VALUE) -9999.0 else cell.snrInDb,
                        if (cell.carrierFrequencyHz == -1.0f) -9999.0f else cell.carrierFrequencyHz,
                        if (cell.carrierCycles == Long.MAX_VALUE) -9999L else cell.carrierCycles,
                        if (cell.carrierPhase != Double.MAX_VALUE) cell.carrierPhase else -9999.0,
                        if (cell.carrierPhaseUncertainty != Double.MAX_VALUE) cell.carrierPhaseUncertainty else -9999.0,
                        cell.pseudorangeRate,
                        nullStringOffset,
                        cell.state,
                        cell.constellationType,
                        cell.accumulatedDeltaRange,
                        cell.accumulatedDeltaRangeUncertainty,
                        cell.receivedSvTime,
                        cell.receivedSvTimeUncertainty,
                        if (cell.agcLevelDb != Double.MAX_VALUE) cell.agcLevelDb else -9999.0,
                        cell.multipathIndicator,
                        cell.accumulatedDeltaRangeState,
                        cell.basebandCn0DbHz)
                }

                builder.startVector(4, size, 4)
                for (i in size-1 downTo 0) {
                    builder.addInt(cellOffsets[i])
                }
                return builder.endVector()
            }
            return -1
        }

        // Encode the satellite status entries
        @JvmStatic
        fun encodeSVStatus(
            builder: CodecBuffer,
            signals: List<SatelliteStatus?>?
        ): Int {
            if (signals != null) {
                return try {
                    val signalList = signals.filterNotNull()
                    // This return leaves the whole function, not just the try, so an all-null list
                    // gives -1.
                    if (signalList.size == 0) return -1
                    val size = signalList.size

                    val signalOffsets = IntArray(size)
                    for (i in 0 until signalList.size) {
                        val s = signalList[i]
                        // Booleans are stored as the bytes 1 or 0.
                        signalOffsets[i] = FieldEncoder.writeSmallTable(builder,
                            (if (s.usedInFix) 1 else 0).toByte(), s.svid, s.constellationType, s.cn0DbHz, s.elevation, s.azimuth, (if (s.hasAlmanac) 1 else 0).toByte(), (if (s.hasEphemeris) 1 else 0).toByte(), s.carrierFrequencyHz)
                    }

                   builder.startVector(4, size, 4)
                    for (i in size-1 downTo 0) {
                        builder.addInt(signalOffsets[i])
                    }
                    builder.endVector()

                } catch (e: Exception) {
                    // Errors are logged, and the function returns -1.
                    Logger2.logError("gnss_fb", e)
                    -1
                }
            }
            return -1
        }

        // Encode the measurement events not yet encoded and mark them as encoded
        @JvmStatic
        fun encodeMeasurements(
            builder: CodecBuffer,
            measurements: MutableList<GnssMeasurement2>
        ): IntArray {
            val list = mutableListOf<GnssMeasurement2>()
            for (m in measurements) {
                // Events are flagged before their tables are written, and already flagged ones are
                // skipped, so each event goes into at most one report. This changes the caller's
                // objects.
                if (!m.encoded) { list.add(m)
                    m.encoded=true
                }
            }

            // Zero when every event was already encoded. Callers then still write an empty vector.
            val size = list.size
            val outArray = IntArray(size)

            for (i in 0 until size) {
                val m = list[i]
                val measurementsOffset =
                    encodeCells(builder, m.measurements)
                val clockOffset =
                    encodeGnssClock(builder, m.clock)
                // Same four-slot layout as in reportGnssStatus: 0 time, 1 elapsed time, 2
                // measurements, 3 clock.
                builder.startTable(4)
                builder.addLong(0, m.time.toLong())
                builder.addLong(1, m.elapsedTime.toLong())
                if (clockOffset > 0) {
                    builder.addIntField(3, clockOffset)
                }
                if (measurementsOffset > 0) {
                    builder.addIntField(2, measurementsOffset)
                }
                val tableOffset = builder.endTable()
                outArray[i] = tableOffset
            }
            return outArray
        }
        @JvmStatic
        fun readParcelable(tParcel: Parcel, tParcelableCreator: Parcelable.Creator<*>): Any? {
            // Any nonzero flag counts as present, which matches the 1 written by
            // writeLengthAndValue.
            return if (tParcel.readInt() != 0) {
                tParcelableCreator.createFromParcel(tParcel)
            } else {
                null
            }
        }
        // The suppression lets this call reach kotlin.enums.enumEntries, which is internal.
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun <E : Enum<E>> enumEntriesOf(entries: Array<E>): EnumEntries<E> = kotlin.enums.enumEntries(entries)

        // Last element of the progression from start to end with the given step
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // Returns the last value reached when stepping from start toward end, never past end.
            // Kotlin's % keeps the sign of the dividend, so each remainder is shifted by the step
            // to fall in 0 until step. Example: start 0, end 10, step 3 gives end remainder 1 and
            // start remainder 0, a difference of 1, so 10 - 1 = 9 (0, 3, 6, 9).
            var result = end
            if (step > 0) {
                if (start < end) {
                    val endRem = end % step
                    val endMod = if (endRem < 0) endRem + step else endRem
                    val startRem = start % step
                    val diffRem = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
                    result -= if (diffRem < 0) diffRem + step else diffRem
                }
            } else {
                // Reached only for step <= 0, so this rejects exactly zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // Mirrors the positive case. Example: start 10, end 0, step -3 gives start
                // remainder 1 and end remainder 0, so 0 + 1 = 1 (10, 7, 4, 1). If start is not
                // past end in the step's direction, end is returned unchanged.
                if (start > end) {
                    val negStep = -step
                    val startRem = start % negStep
                    val startMod = if (startRem < 0) startRem + negStep else startRem
                    val endRem = end % negStep
                    val diffRem = (startMod - (if (endRem < 0) endRem + negStep else endRem)) % negStep
                    result += if (diffRem < 0) diffRem + negStep else diffRem
                }
            }
            return result
        }
        @JvmStatic
        fun hasControlChars(input: String?): Boolean {
            // True if the text contains control or non-ASCII characters
            if (!TextUtils.isEmpty(input)) {
                for (i in input!!.toCharArray().indices) {
                    // Codes 0 to 31 and everything from 127 up (DEL and all non-ASCII) count. Null
                    // or empty input gives false.
                    if (input.get(i).code <= 31 || input.get(i).code >= 127) {
                        return true
                    }
                }
            }
            return false
        }
        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> =(kClass as ClassBasedDeclarationContainer).jClass

        @JvmStatic
        fun getJavaObjectClass(kClass: KClass<*>): Class<*> {
            val jClass: Class<*> = (kClass as ClassBasedDeclarationContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass
            }
            val name = jClass.name
            // Maps a primitive class to its boxed class, for example int to java.lang.Integer.
            // Non-primitive classes are returned as they are.
            val when_expr = when (name) {
                "double" -> java.lang.Double::class.java
                "long" -> java.lang.Long::class.java
                "boolean" -> java.lang.Boolean::class.java
                "byte" -> java.lang.Byte::class.java
                "float" -> java.lang.Float::class.java
                "char" -> Character::class.java
                "int" -> Integer::class.java
                "short" -> java.lang.Short::class.java
                "void" -> Void::class.java
                else -> jClass
            }
            return when_expr
        }
        @JvmStatic
        fun interleave(a: String, b: String): String {
            // a must be as long as b or exactly one character longer, otherwise this throws.
            // Example: "ace" and "bd" give "abcde".
            val difference=a.length - b.length
            if (difference<0  || difference> 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val sb = StringBuilder(b.length + a.length)

            for (i in 0 until a.length) {
                sb.append(a[i])
                if (b.length > i) {
                    sb.append(b[i])
                }
            }
            return sb.toString()
        }
        @JvmStatic
        fun isNullOrEmpty(collection: Collection<*>?): Boolean {
            return collection == null || collection.isEmpty()
        }
    }
}

