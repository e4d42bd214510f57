/*
 * Runs the GNSS soft-positioning algorithms. Callers register GnssSession objects in algoByType
 * under an integer type, and startRtk brings up the native RTK engine and registers sensorListener
 * with the provider. runAlgorithms copies the shared event history and location fields into one
 * session and runs that type's algorithm. Type 3 runs a throttled 3DMA solve, type 0 classifies a
 * feature vector and debounces the result to the session listener, type 2 hashes the session, and
 * type 1 passes it to AgnssReporter. stopAlgo removes a type and shuts RTK down when nothing needs
 * it, while dispatchData forwards messages to the engine handler.
 */
package gnss.algo;

import app.animation2.SatelliteListener;
import app.collect.TaskRunner;
import app.common.TaggedHolder;
import app.device.DeviceInfo;
import app.features.SatelliteFeatures;
import app.gallery2.ObjectWrapper;
import app.gnss.AppUtils;
import app.gnss2.GnssMeasurement2;
import app.gnss3.GnssProvider;
import app.location.ProgressDownloadTask;
import app.location.gnss.GnssMeasurementsEvent2;
import app.location.gnss.RtkPositioner;
import app.location.gnss.SolveResult;
import app.location5.LocationManager2;
import logging.Logger2;
import app.looper.LooperHandler;
import app.model.DecisionTree;
import app.provider2.MapProvider;
import app.sensor.SensorService;
import app.util3.CounterHolder;
import app.util3.ModelCounter;
import app.util4.HashUtils;
import app.util5.CommonUtils;
import ephemeris.EphemerisManager;
import gnss.AgnssReporter;
import gnss.EphemerisUpdater;
import gnss.GnssConfig;
import gnss.GnssFlatEncoder;
import gnss.GnssListener;
import gnss.GnssSession;
import location.gnss.GameRotationStarter;
import location.gnss.HeadingEstimator;
import location.gnss.RotationState;
import location.gnss.RotationTask;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.autonavi.jni.location.security.NativeCore;
import com.flyjingfish.openimagelib.u0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class GnssAlgoManager {
    /**
     * Static, so RTK state is shared by every manager instance. startRtk and stopRtk only do their
     * work when this value changes.
     */
    public static boolean rtkRunning = false;
    /**
     * init spawns its worker thread only while this is false, and GnssFenceClient.stop dispatches
     * to the manager only when it is true.
     */
    public volatile boolean started = false;
    public LooperHandler config;
    public TaggedHolder engine;
    /**
     * Guards the engine reference. dispatchData reads and uses engine only while holding the read
     * lock.
     */
    public final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
    public boolean ready = false;
    /**
     * Its b field must be 1 for runAlgorithms to do any work. Its a_6, e and d fields drive the
     * one-time ephemeris registration in startRtk.
     */
    public u0_2 initializer;
    /**
     * Measurement events in arrival order. Readers cast elements to GnssMeasurementsEvent2 and
     * treat the last one as the newest. Copy-on-write lets sessions iterate while new events are
     * appended.
     */
    public final CopyOnWriteArrayList locationHistory = new CopyOnWriteArrayList();
    public AmapLocation lastLocation;
    public AmapLocation referenceLocation;
    public long lastLocTime;
    public long lastDataTime;
    /**
     * Maps an algorithm type (0 to 3 in runAlgorithms) to its GnssSession. Removing the last entry
     * can stop RTK through stopAlgo.
     */
    public final HashMap algoByType = new HashMap();
    /**
     * 3DMA runs only when this detector is initialized and its model is ready. The target of its
     * fenceHolder supplies the fence md5Id.
     */
    public ThreeDmaDetector fenceState;
    /**
     * Created on the first 3DMA run and reused as the throttle that limits how often solves
     * happen.
     */
    public ProgressDownloadTask threeDmaState;
    public AgnssReporter mode1Algo;
    public HashUtils mode2Algo;
    /**
     * Feature and debounce state for type 0, created on its first run.
     */
    public GnssFlatEncoder rtkState;
    /**
     * Must be non-null before a type 0 step, because runAlgorithms dereferences it without a
     * check.
     */
    public RotationState sensorBuffer;
    /**
     * The result of rtkNativeInit. runAlgorithms does nothing unless it is 1, and stopRtk resets
     * it to 0.
     */
    public int rtkResult;
    public final TaskRunner locationListener = new TaskRunner(this, 26);
    public int lastStatus;
    public final GnssSignalListener sensorListener = new GnssSignalListener(this, 0);
    public final SatelliteListener gnssListener = new SatelliteListener(this, 2);
    public boolean listening;
    public List eventList;
    /**
     * Passed to 3DMA as fixTime. It must lie within 1200 ms of the newest event's elapsedTime for
     * that path to run.
     */
    public long sensorTime;
    public long sensorTickTime;

    /**
     * Does nothing at logLevel 12. Otherwise, while started is false, starts a thread named
     * GnssAlgoManager with argument 10 that runs ObjectWrapper(this, 22).
     */
    public final void init() {
        if (DeviceInfo.logLevel == 12) {
            return;
        }
        if (!this.started) {
            if (DeviceInfo.logLevel == 8) {
                Logger2.debug("gnssalgo", "init");
            }
            AppUtils.cellInfoProvider.newThread("GnssAlgoManager", 10, new ObjectWrapper(this, 22)).start();
        }
    }

    /**
     * Sends what and arg with the session to the engine handler, and a null engine drops the
     * message. The read lock lets several dispatchers run together but excludes any holder of the
     * write lock. The finally block releases the lock even if sending throws.
     */
    public final void dispatchData(int what, int arg, GnssSession gnssSession) {
        ReentrantReadWriteLock lock = this.stateLock;
        lock.readLock().lock();
        try {
            TaggedHolder taggedHolder = this.engine;
            if (taggedHolder != null) {
                taggedHolder.sendMessageWithArgs(what, arg, 0, gnssSession);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Unregisters one algorithm type, whether or not it was present, then undoes the resources
     * tied to that type.
     */
    public final void stopAlgo(int type) {
        this.algoByType.remove(Integer.valueOf(type));
        Logger2.info("gnssalgo", "remove gnss algo type is : " + type);
        // Only type 3 removes gnssListener's network request from the provider.
        if (type == 3) {
            GnssProvider provider = AppUtils.cacheStore.getProvider();
            SatelliteListener listener = this.gnssListener;
            ((LocationManager2) provider).removeNetworkRequest(listener);
        }
        // RTK stops only when no type remains and GnssConfig has both softEnabled and driftEnabled
        // off. For example, removing the last type while driftEnabled is true keeps RTK running.
        if (this.algoByType.size() == 0 && !GnssConfig.softEnabled && !GnssConfig.driftEnabled) {
            stopRtk();
        }
        // Type 1 also cancels pending locationListener callbacks on the engine. With a null
        // engine, listening keeps its value.
        if (type == 1) {
            TaggedHolder taggedHolder = this.engine;
            if (taggedHolder != null) {
                taggedHolder.removeCallbacks2(this.locationListener);
                this.listening = false;
            }
        }
    }

    /**
     * The body runs only on the change from stopped to running. rtkRunning ends up true in either
     * case, even when native init failed.
     */
    public final void startRtk() {
        if (!rtkRunning) {
            // On SDK 26 and above, registers sensorListener through the provider's requestWifi on
            // the config looper. stopRtk undoes this with removeWifiRequest.
            if (DeviceInfo.sdkVersion() >= 26) {
                GnssProvider provider = AppUtils.cacheStore.getProvider();
                GnssSignalListener listener = this.sensorListener;
                LooperHandler handler = this.config;
                ((LocationManager2) provider).requestWifi(listener, handler);
            }
            u0_2 starter = this.initializer;
            // Registers the initializer's e and d with EphemerisManager only while a_6 is false,
            // then sets a_6 so a later start skips registration.
            if (!starter.a_6) {
                EphemerisManager.getInstance().register((EphemerisUpdater) starter.e, (LooperHandler) starter.d);
                starter.a_6 = true;
            }
            AppUtils.settings.getClass();
            int initResult = 0;
            // Any Throwable from the native call, such as a link error, is logged and leaves
            // initResult at 0. With rtkResult 0, runAlgorithms returns without work.
            try {
                initResult = NativeCore.rtkNativeInit();
            } catch (Throwable th) {
                Logger2.error("a", th);
            }
            this.rtkResult = initResult;
            Logger2.info("gnssalgo", "rgm start");
        }
        rtkRunning = true;
    }

    /**
     * Mirrors startRtk and acts only while running. It removes the SDK 26 registration,
     * uninitializes the native engine with failures only logged, and zeroes rtkResult.
     */
    public final void stopRtk() {
        if (rtkRunning) {
            if (DeviceInfo.sdkVersion() >= 26) {
                GnssProvider provider = AppUtils.cacheStore.getProvider();
                GnssSignalListener listener = this.sensorListener;
                ((LocationManager2) provider).removeWifiRequest(listener);
            }
            AppUtils.settings.getClass();
            try {
                NativeCore.rtkNativeUnInit();
            } catch (Throwable th) {
                Logger2.error("a", th);
            }
            this.rtkResult = 0;
            Logger2.info("gnssalgo", "rgm stop");
        }
        rtkRunning = false;
    }

    /**
     * One algorithm step. It needs RTK running, SDK 26 or above, native init result 1 and
     * initializer.b equal to 1. Type 3 is tried first, and if its readiness or timing checks fail,
     * control falls to the chain of types 0, 2 and 1. Only the first type present in that chain
     * runs in a call.
     */
    public final void runAlgorithms() {
        if (rtkRunning && DeviceInfo.sdkVersion() >= 26 && this.rtkResult == 1) {
            // An empty map returns at once, so no algorithm state gets created.
            if (this.algoByType.size() == 0) {
                return;
            }
            if (this.initializer.b == 1) {
                if (this.algoByType.containsKey(3)) {
                    ThreeDmaDetector threeDmaDetector = this.fenceState;
                    // If the detector is missing or not ready, control falls through to the type 0
                    // check below rather than returning.
                    if (threeDmaDetector != null && threeDmaDetector.initialized && threeDmaDetector.modelReady) {
                        CopyOnWriteArrayList history = this.locationHistory;
                        GnssMeasurementsEvent2 latestEvent;
                        // The newest event is the last history element. A null or empty history
                        // gives null, which skips 3DMA.
                        if (history != null && history.size() != 0) {
                            latestEvent = (GnssMeasurementsEvent2) history.get(history.size() - 1);
                        } else {
                            latestEvent = null;
                        }
                        if (latestEvent != null) {
                            long dataTime = this.lastDataTime;
                            long eventTime = latestEvent.elapsedTime;
                            // Freshness gate: the newest event's elapsedTime must be within 1200
                            // ms of both lastDataTime and sensorTime. Example: event 10000, data
                            // 9000 and sensor 10500 pass. With sensor 11300 the gap is 1300, so
                            // the step falls to type 0.
                            if (Math.abs(eventTime - dataTime) <= 1200L && Math.abs(eventTime - this.sensorTime) <= 1200L) {
                                GnssSession gnssSession = (GnssSession) this.algoByType.get(3);
                                if (gnssSession != null) {
                                    // The session gets the shared history list itself, not a copy,
                                    // so later appends are visible to it.
                                    gnssSession.ephemerisList = this.locationHistory;
                                    gnssSession.lastLocation = this.lastLocation;
                                    gnssSession.startTime = this.lastLocTime;
                                    gnssSession.endTime = this.lastDataTime;
                                    gnssSession.currentLocation = this.referenceLocation;
                                    LocationFence fence = (LocationFence) this.fenceState.fenceHolder.target;
                                    // source is the current fence's md5Id, or empty when the fence
                                    // holder has no target.
                                    gnssSession.source = fence != null ? fence.md5Id : "";
                                    List list = this.eventList;
                                    long fixTime = this.sensorTime;
                                    long updateTime = this.sensorTickTime;
                                    gnssSession.satellites = list;
                                    gnssSession.fixTime = fixTime;
                                    gnssSession.updateTime = updateTime;
                                    // The throttle keeps the last delivered location in source and
                                    // the time of the last attempt in remaining.
                                    if (this.threeDmaState == null) {
                                        this.threeDmaState = new ProgressDownloadTask(5, false);
                                    }
                                    ProgressDownloadTask threeDmaTask = this.threeDmaState;
                                    threeDmaTask.getClass();
                                    int counterValue = CounterHolder.value;
                                    synchronized (CounterHolder.class) {
                                    }
                                    if (DeviceInfo.logLevel == 8) {
                                        Logger2.debug("gnss3dma", "gnssAlgo3DMA");
                                    }
                                    // Below SDK 26 the step ends here without solving.
                                    if (DeviceInfo.sdkVersion() < 26) {
                                        return;
                                    }
                                    AppUtils.timeSource.getClass();
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // at most one 3DMA request per 900 ms once a result exists
                                    if ((AmapLocation) threeDmaTask.source != null && currentTimeMillis - threeDmaTask.remaining < 900L) {
                                        if (DeviceInfo.logLevel == 8) {
                                            Logger2.debug("gnss3dma", "return1");
                                        }
                                        return;
                                    }
                                    // The attempt time is stored before solving. A failing solve
                                    // therefore still starts a new 900 ms window, provided a
                                    // location was delivered earlier.
                                    threeDmaTask.remaining = currentTimeMillis;
                                    try {
                                        CopyOnWriteArrayList events = gnssSession.ephemerisList;
                                        // An empty event list ends the step with the debug marker
                                        // return2, without solving.
                                        if (events != null && events.size() > 0) {
                                            ModelCounter.increment("request_3dma_count");
                                            // The solver gets the attempt time, the events, the
                                            // session's satellites and fixTime, the last location,
                                            // and endTime, which holds lastDataTime. A null result
                                            // ends the step.
                                            SolveResult gnssAlgoComplete = RtkPositioner.solve3dma(threeDmaTask.remaining, events, gnssSession.satellites, gnssSession.fixTime, gnssSession.lastLocation, gnssSession.endTime);
                                            if (gnssAlgoComplete == null) {
                                                if (DeviceInfo.logLevel == 8) {
                                                    Logger2.debug("gnss3dma", "return3");
                                                }
                                                return;
                                            }
                                            int[] errorCodes = gnssAlgoComplete.errorCodes;
                                            // Both error codes are folded into one event id,
                                            // 100900 + 10 * |codes[0]| + |codes[1]|. For example,
                                            // codes [-3, 2] log 100932.
                                            int weighted = Math.abs(errorCodes[0]) * 10;
                                            CommonUtils.logEvent(Math.abs(errorCodes[1]) + weighted + 100900);
                                            if (DeviceInfo.logLevel == 8) {
                                                Logger2.debug("gnss3dma", "RtkErrorCode:" + Arrays.toString(gnssAlgoComplete.errorCodes));
                                            }
                                            // A negative first code counts as failure. Failure
                                            // forces a status report even when GnssConfig.logLevel
                                            // is 0, and passes true as the last argument, just as
                                            // logLevel 2 does.
                                            boolean failed = gnssAlgoComplete.errorCodes[0] < 0;
                                            int reportLevel = GnssConfig.logLevel;
                                            if (reportLevel != 0 || failed) {
                                                AppUtils.reportGnssStatus(currentTimeMillis, gnssAlgoComplete, gnssSession, reportLevel == 2 || failed);
                                            }
                                            // A result without a location may already have been
                                            // reported above, but nothing is delivered.
                                            if (gnssAlgoComplete.location == null) {
                                                if (DeviceInfo.logLevel == 8) {
                                                    Logger2.debug("gnss3dma", "return4");
                                                }
                                                return;
                                            }
                                            // With a listener present, the location is tagged
                                            // softGnssType 3, delivered with code -1 and stored as
                                            // the throttle's source. At debug level 8 it also
                                            // carries the newest event's utcTime and elapsedTime.
                                            GnssListener callback = gnssSession.listener;
                                            if (callback != null) {
                                                ModelCounter.increment("3dma_soft_count");
                                                if (DeviceInfo.logLevel == 8) {
                                                    CopyOnWriteArrayList unixEvents = gnssSession.ephemerisList;
                                                    gnssAlgoComplete.location.i("eventUnixTime", ((GnssMeasurementsEvent2) unixEvents.get(unixEvents.size() - 1)).utcTime);
                                                    CopyOnWriteArrayList tickEvents = gnssSession.ephemerisList;
                                                    gnssAlgoComplete.location.i("eventTickTime", ((GnssMeasurementsEvent2) tickEvents.get(tickEvents.size() - 1)).elapsedTime);
                                                }
                                                gnssAlgoComplete.location.i("softGnssType", 3);
                                                synchronized (CounterHolder.class) {
                                                }
                                                if (DeviceInfo.logLevel == 8) {
                                                    Logger2.debug("gnss3dma", "onGnssAlogComplete:" + gnssAlgoComplete.location);
                                                }
                                                callback.onLocation(-1, gnssAlgoComplete.location);
                                                threeDmaTask.source = gnssAlgoComplete.location;
                                                return;
                                            }
                                            if (DeviceInfo.logLevel == 8) {
                                                Logger2.debug("gnss3dma", "callback == null");
                                            }
                                            return;
                                        }
                                        if (DeviceInfo.logLevel == 8) {
                                            Logger2.debug("gnss3dma", "return2");
                                        }
                                        return;
                                    } catch (Exception e) {
                                        Logger2.error("gnss3dma", e);
                                        return;
                                    }
                                }
                                // A type 3 entry that maps to null ends the step here, without
                                // trying other types.
                                return;
                            }
                        }
                    }
                }
                // Type 0 is also reached when the 3DMA checks above fail. It gets the shared
                // history and location fields, then takes the rotation samples into
                // session.pending.
                if (this.algoByType.containsKey(0)) {
                    GnssSession gnssSession2 = (GnssSession) this.algoByType.get(0);
                    if (gnssSession2 != null) {
                        gnssSession2.ephemerisList = this.locationHistory;
                        gnssSession2.lastLocation = this.lastLocation;
                        gnssSession2.startTime = this.lastLocTime;
                        gnssSession2.endTime = this.lastDataTime;
                        gnssSession2.currentLocation = this.referenceLocation;
                        RotationState rotationState = this.sensorBuffer;
                        rotationState.getClass();
                        ArrayList arrayList = new ArrayList();
                        // Copying and clearing happen under a single write-lock hold, so no other
                        // holder of this lock sees the buffer between the two steps. When the
                        // buffer is not ready, pending is an empty list.
                        if (rotationState.ready) {
                            ReentrantReadWriteLock sampleLock = rotationState.lock;
                            sampleLock.writeLock().lock();
                            ArrayList samples = rotationState.samples;
                            try {
                                arrayList.addAll(samples);
                                samples.clear();
                            } finally {
                                sampleLock.writeLock().unlock();
                            }
                        }
                        gnssSession2.pending = arrayList;
                        // Built once, with zeroed counters, small default arrays and a fresh
                        // HeadingEstimator. Only at that point, and only if GnssConfig.sampleCount
                        // is 1, is the rotation sensor thread started.
                        if (this.rtkState == null) {
                            GnssFlatEncoder gnssFlatEncoder = new GnssFlatEncoder();
                            gnssFlatEncoder.sendCount = 0;
                            gnssFlatEncoder.flag = false;
                            gnssFlatEncoder.velocities = new double[2];
                            gnssFlatEncoder.pseudoranges = new double[6];
                            gnssFlatEncoder.svids = new int[2];
                            HeadingEstimator headingEstimator = new HeadingEstimator();
                            headingEstimator.lastSolution = null;
                            headingEstimator.lastTime = 0L;
                            gnssFlatEncoder.fixInfo = headingEstimator;
                            this.rtkState = gnssFlatEncoder;
                            RotationState rotationState2 = this.sensorBuffer;
                            rotationState2.getClass();
                            if (GnssConfig.sampleCount == 1) {
                                ((SensorService) AppUtils.cacheStore.getSensorService()).getClass();
                                // Without a sensor of type 15, event 100225 is logged with "no
                                // grv" and no thread starts. An existing sensorThread together
                                // with a handler also prevents a second start.
                                if (MapProvider.INSTANCE.getDefaultSensor(15) == null) {
                                    CommonUtils.logBytes(100225, "no grv".getBytes());
                                } else {
                                    Logger2.info("gnssalgo", "模型加载类型:" + GnssConfig.sampleCount);
                                    if (rotationState2.sensorThread == null || rotationState2.handler == null) {
                                        (rotationState2.sensorThread = AppUtils.cellInfoProvider.newThread("GameRotationVectorSensor", 10, new GameRotationStarter(rotationState2, 0))).start();
                                    }
                                }
                            }
                        }
                        RotationState rotationState3 = this.sensorBuffer;
                        // While the rotation buffer is ready, a RotationTask is posted to its
                        // handler on every step.
                        if (rotationState3.ready) {
                            rotationState3.handler.post(new RotationTask(rotationState3, 0));
                        }
                        GnssFlatEncoder gnssFlatEncoder2 = this.rtkState;
                        gnssFlatEncoder2.getClass();
                        // Below SDK 26 the listener gets state 0 and no classification runs.
                        if (DeviceInfo.sdkVersion() < 26) {
                            gnssSession2.listener.onLocation(0, null);
                        } else {
                            AppUtils.timeSource.getClass();
                            long currentTimeMillis2 = System.currentTimeMillis();
                            AmapLocation amapLocation = gnssSession2.lastLocation;
                            // Classification needs lastLocation whose d field is no more than
                            // 10000 ms behind the current time. A null or older location sends
                            // state 4 instead.
                            if (amapLocation != null && currentTimeMillis2 - amapLocation.d <= 10000L) {
                                // Rate limit: within 90% of GnssConfig.requestTimeout since the
                                // last run, only state 0 is sent. Example: a timeout of 1000
                                // allows one run per 900 ms.
                                if (currentTimeMillis2 - gnssFlatEncoder2.timestamp < GnssConfig.requestTimeout * 0.9d) {
                                    gnssSession2.listener.onLocation(0, null);
                                } else {
                                    // The run time is stored before solving, so a run that throws
                                    // still counts toward the rate limit.
                                    gnssFlatEncoder2.timestamp = currentTimeMillis2;
                                    try {
                                        CopyOnWriteArrayList events = gnssSession2.ephemerisList;
                                        if (events != null && events.size() > 0) {
                                            GnssMeasurementsEvent2 latestEvent = (GnssMeasurementsEvent2) events.get(events.size() - 1);
                                            if (latestEvent == null) {
                                                gnssSession2.listener.onLocation(0, null);
                                            } else {
                                                List measurements = latestEvent.measurements;
                                                AmapGnssClock gnssClock = latestEvent.clock;
                                                // These are reset on every run, and the solver
                                                // branches below replace them with the solution and
                                                // error codes.
                                                gnssFlatEncoder2.pseudoranges = new double[6];
                                                gnssFlatEncoder2.svids = new int[2];
                                                double[] thresholds = {30.0d};
                                                RtkSolM rtkSolM = new RtkSolM();
                                                int size = latestEvent.measurements.size();
                                                int decision;
                                                int status;
                                                // There are three classifiers. sampleCount 1 uses a
                                                // feature vector with the loaded or built-in tree,
                                                // stateCode 0 uses a fixed rule on the RTK solution,
                                                // and any other mode uses a signal vote. A decision
                                                // of 0 or 1 is a class, and any other value means no
                                                // result.
                                                if (GnssConfig.sampleCount == 1) {
                                                    gnssFlatEncoder2.rangeRates = new double[32];
                                                    // A maxValue above 31 sets GnssConfig.sampleCount to
                                                    // 2 for the whole process, logs the value, sends
                                                    // state 0 and ends the run. Later runs then use one
                                                    // of the other classifiers.
                                                    if (app.util2.AppUtils.maxValue > 31) {
                                                        GnssConfig.sampleCount = 2;
                                                        CommonUtils.logBytes(100225, ("modle size error:" + app.util2.AppUtils.maxValue).getBytes());
                                                        gnssSession2.listener.onLocation(0, null);
                                                        return;
                                                    }
                                                    int offset;
                                                    // When the solver block is on, slot 0 is 1.0 for
                                                    // status 1 and 0.0 otherwise, and slot 1 is rangeSum
                                                    // divided by the measurement count. Slots 2 to 5
                                                    // copy the first four solution values, so later
                                                    // blocks start at offset 6. The division is done in
                                                    // doubles, so zero measurements gives infinity or
                                                    // NaN rather than an exception.
                                                    if (GnssConfig.algoCounts[0] == 1) {
                                                        SolveResult solveRtk = RtkPositioner.solveRtk(0, currentTimeMillis2, latestEvent, null, null, 0, thresholds);
                                                        int[] errorCodes = solveRtk.errorCodes;
                                                        status = errorCodes[0];
                                                        gnssFlatEncoder2.pseudoranges = RtkPositioner.solution;
                                                        gnssFlatEncoder2.svids = errorCodes;
                                                        rtkSolM = RtkPositioner.rtkSolution;
                                                        // Statuses -2 and -3 end the run with state 0, and
                                                        // -9 ends it with state 3. The stateCode 0 branch
                                                        // below does the same. None of these reaches the
                                                        // debounce or the report.
                                                        if (status == -2 || status == -3) {
                                                            gnssSession2.listener.onLocation(0, null);
                                                            return;
                                                        }
                                                        if (status == -9) {
                                                            gnssSession2.listener.onLocation(3, null);
                                                            return;
                                                        }
                                                        if (status == 1) {
                                                            gnssFlatEncoder2.rangeRates[0] = 1.0;
                                                        } else {
                                                            gnssFlatEncoder2.rangeRates[0] = 0.0;
                                                        }
                                                        gnssFlatEncoder2.rangeRates[1] = solveRtk.rangeSum * 1.0d / measurements.size();
                                                        System.arraycopy(gnssFlatEncoder2.pseudoranges, 0, gnssFlatEncoder2.rangeRates, 2, 4);
                                                        offset = 6;
                                                    } else {
                                                        // Without the solver block, features start at slot 0
                                                        // and status is -1 for the report.
                                                        offset = 0;
                                                        status = -1;
                                                    }
                                                    // Later blocks append 7 values from this call and 17
                                                    // from SatelliteFeatures.extract. With all four
                                                    // blocks on, the vector fills 6 + 7 + 17 + 2 = 32
                                                    // slots, the array's length.
                                                    if (GnssConfig.algoCounts[1] == 1) {
                                                        System.arraycopy(com.bumptech.glide.d_2.c(measurements, gnssSession2.threshold), 0, gnssFlatEncoder2.rangeRates, offset, 7);
                                                        offset += 7;
                                                    }
                                                    if (GnssConfig.algoCounts[2] == 1) {
                                                        System.arraycopy(SatelliteFeatures.extract(measurements, gnssClock, gnssFlatEncoder2.sendCount, amapLocation, gnssFlatEncoder2.velocities), 0, gnssFlatEncoder2.rangeRates, offset, 17);
                                                        offset += 17;
                                                    }
                                                    // The two heading values are added only when slot 0
                                                    // holds 1.0.
                                                    if (GnssConfig.algoCounts[3] == 1 && gnssFlatEncoder2.rangeRates[0] == 1.0) {
                                                        System.arraycopy(gnssFlatEncoder2.fixInfo.update(rtkSolM, gnssFlatEncoder2.timestamp, gnssSession2.pending), 0, gnssFlatEncoder2.rangeRates, offset, 2);
                                                    }
                                                    double[] features = gnssFlatEncoder2.rangeRates;
                                                    // built-in decision tree used when no model has been loaded
                                                    if (app.util2.AppUtils.decisionTree == null) {
                                                        int[] leftChildren = {1, 2, 3, -1, 5, -1, -1, -1, 9, 10, -1, 12, -1, -1,
                                                                15, 16, -1, -1, 19, -1, -1};
                                                        int[] rightChildren = {8, 7, 4, -1, 6, -1, -1, -1, 14, 11, -1, 13, -1, -1,
                                                                18, 17, -1, -1, 20, -1, -1};
                                                        double[] splitValues = {49.255014419555664, 9.5, 19.73576831817627,
                                                                -2.0, 22.13767147064209, -2.0, -2.0, -2.0, 18.5,
                                                                3882.3555908203125, -2.0, 433681.859375, -2.0, -2.0,
                                                                18766.16162109375, 108.20772552490234, -2.0, -2.0,
                                                                -149840.5625, -2.0, -2.0};
                                                        int[] featureIndices = {3, 0, 3, -2, 3, -2, -2, -2, 0, 3, -2, 3, -2, -2, 3,
                                                                3, -2, -2, 1, -2, -2};
                                                        int[] leafValues = {0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0,
                                                                1, 0, 1, 0};
                                                        // The built-in tree is stored in a static field with
                                                        // model name default, so it is built once and reused
                                                        // by later runs.
                                                        app.util2.AppUtils.decisionTree = new DecisionTree(leftChildren, rightChildren, splitValues, featureIndices, leafValues, 19);
                                                        app.util2.AppUtils.modelName = "default";
                                                    }
                                                    decision = app.util2.AppUtils.decisionTree.predict(features, 0);
                                                } else if (gnssSession2.stateCode == 0) {
                                                    int[] errorCodes = RtkPositioner.solveRtk(0, currentTimeMillis2, latestEvent, null, null, 0, thresholds).errorCodes;
                                                    status = errorCodes[0];
                                                    double[] solution = RtkPositioner.solution;
                                                    gnssFlatEncoder2.pseudoranges = solution;
                                                    gnssFlatEncoder2.svids = errorCodes;
                                                    if (status == -2 || status == -3) {
                                                        gnssSession2.listener.onLocation(0, null);
                                                        return;
                                                    }
                                                    if (status == -9) {
                                                        gnssSession2.listener.onLocation(3, null);
                                                        return;
                                                    }
                                                    if (status == 1) {
                                                        double first = solution[0];
                                                        double second = solution[1];
                                                        double fourth = solution[3];
                                                        // A fixed rule on solution[0], [1] and [3], whose
                                                        // thresholds are the built-in tree's split values
                                                        // rounded to two decimals. Example: solution[0] = 5
                                                        // and solution[3] = 20 satisfy the first clause,
                                                        // giving 1. Any status other than 1 gives -1.
                                                        decision = fourth <= 22.14 && first <= 9.5 && fourth > 19.74
                                                                || fourth > 49.26 && first <= 18.5 && fourth <= 3882.36
                                                                || fourth > 433681.86 && first <= 18.5
                                                                || fourth > 108.21 && first > 18.5 && fourth <= 18766.16
                                                                || first > 18.5 && fourth > 18766.16 && second <= -149840.56 ? 1
                                                                : 0;
                                                    } else {
                                                        decision = -1;
                                                    }
                                                } else {
                                                    // Signal vote: a measurement whose agcLevelDb is not
                                                    // Double.MAX_VALUE counts as strong when agcLevelDb
                                                    // + 30 - 0.75 * cn0DbHz is at least 0, and as weak
                                                    // otherwise. Example: cn0DbHz 40 with agcLevelDb -5
                                                    // gives -5, which is weak. cn0DbHz 20 with
                                                    // agcLevelDb 0 gives 15, which is strong.
                                                    if (DeviceInfo.sdkVersion() >= 26) {
                                                        Iterator iterator = measurements.iterator();
                                                        int weakCount = 0;
                                                        int strongCount = 0;
                                                        while (iterator.hasNext()) {
                                                            GnssMeasurement2 measurement = (GnssMeasurement2) iterator.next();
                                                            double agcLevel = measurement.agcLevelDb;
                                                            if (agcLevel != Double.MAX_VALUE) {
                                                                if (measurement.cn0DbHz * -0.75 + agcLevel + 30.0 >= 0.0) {
                                                                    strongCount++;
                                                                    continue;
                                                                }
                                                                weakCount++;
                                                            }
                                                        }
                                                        // No counted measurements gives -1. A weak share of
                                                        // at least 0.3 gives 1, as with 3 weak out of 10.
                                                        // Below SDK 26 the vote is 0.
                                                        int total = strongCount + weakCount;
                                                        if (total == 0) {
                                                            decision = -1;
                                                        } else if (weakCount * 1.0 / total >= 0.3) {
                                                            decision = 1;
                                                        } else {
                                                            decision = 0;
                                                        }
                                                    } else {
                                                        decision = 0;
                                                    }
                                                    status = -1;
                                                }
                                                int notifyState;
                                                // A no-result decision increments scene. Once scene
                                                // reaches GnssConfig.errorCount, state 3 is sent and
                                                // the run ends without a report. Before that, state
                                                // 0 is sent and the previous decision is kept.
                                                if (decision != 0 && decision != 1) {
                                                    if (++gnssFlatEncoder2.scene >= GnssConfig.errorCount) {
                                                        gnssSession2.listener.onLocation(3, null);
                                                        return;
                                                    }
                                                    notifyState = 0;
                                                } else {
                                                    // A decision that differs from the previous one
                                                    // restarts the streak counted in sourceType. The
                                                    // state changes only when the streak exactly reaches
                                                    // notifyCount if flag is set, or dataCount if not.
                                                    // That sends 2 for decision 1 and 1 for decision 0,
                                                    // and longer streaks send 0. Example: with dataCount
                                                    // 3 and flag false, decisions 1, 1, 1 send 0, 0, 2.
                                                    if (decision != gnssFlatEncoder2.errorCode) {
                                                        gnssFlatEncoder2.sourceType = 0;
                                                    }
                                                    if (++gnssFlatEncoder2.sourceType == (gnssFlatEncoder2.flag ? GnssConfig.notifyCount : GnssConfig.dataCount)) {
                                                        boolean positive;
                                                        if (decision != 0) {
                                                            positive = true;
                                                        } else {
                                                            positive = false;
                                                        }
                                                        gnssFlatEncoder2.flag = positive;
                                                        notifyState = positive ? 2 : 1;
                                                    } else {
                                                        notifyState = 0;
                                                    }
                                                    // Every valid decision is remembered and clears the
                                                    // no-result streak.
                                                    gnssFlatEncoder2.errorCode = decision;
                                                    gnssFlatEncoder2.scene = 0;
                                                }
                                                // Each run that reaches here notifies the listener
                                                // once. It then passes the decision, measurement
                                                // count, status and session fields to report.
                                                gnssSession2.listener.onLocation(notifyState, null);
                                                gnssFlatEncoder2.report(decision, size, status, measurements, gnssClock, amapLocation, gnssSession2.startTime, gnssSession2.endTime, gnssSession2.currentLocation, gnssSession2.stateCode, gnssSession2.source, gnssSession2.pending);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger2.error("gnssalgo", e);
                                    }
                                }
                            } else {
                                gnssSession2.listener.onLocation(4, null);
                            }
                        }
                    }
                } else if (this.algoByType.containsKey(2)) {
                    GnssSession gnssSession3 = (GnssSession) this.algoByType.get(2);
                    if (gnssSession3 != null) {
                        gnssSession3.ephemerisList = this.locationHistory;
                        gnssSession3.lastLocation = this.lastLocation;
                        gnssSession3.rtkEnabled = this.ready;
                        // A lastLocTime of zero skips the age check, so a session with no location
                        // yet is never stopped here.
                        long startTime = gnssSession3.startTime = this.lastLocTime;
                        gnssSession3.endTime = this.lastDataTime;
                        if (this.mode2Algo == null) {
                            this.mode2Algo = new HashUtils(8);
                        }
                        if (startTime != 0L) {
                            AppUtils.timeSource.getClass();
                            if (System.currentTimeMillis() - this.lastLocTime > 1200L) {
                                stopAlgo(2);
                                return;
                            }
                        }
                        CopyOnWriteArrayList history = this.locationHistory;
                        GnssMeasurementsEvent2 latestEvent;
                        if (history != null && history.size() != 0) {
                            latestEvent = (GnssMeasurementsEvent2) history.get(history.size() - 1);
                        } else {
                            latestEvent = null;
                        }
                        if (latestEvent != null && Math.abs(latestEvent.utcTime - this.lastLocTime) < 500L) {
                            this.mode2Algo.getClass();
                            HashUtils.hashSession(gnssSession3);
                        }
                    }
                } else if (this.algoByType.containsKey(1)) {
                    GnssSession gnssSession4 = (GnssSession) this.algoByType.get(1);
                    if (gnssSession4 != null) {
                        gnssSession4.ephemerisList = this.locationHistory;
                        gnssSession4.lastLocation = this.lastLocation;
                        gnssSession4.currentLocation = this.referenceLocation;
                        gnssSession4.startTime = this.lastLocTime;
                        gnssSession4.endTime = this.lastDataTime;
                        gnssSession4.rtkEnabled = this.ready;
                        if (this.mode1Algo == null) {
                            AgnssReporter agnssReporter = new AgnssReporter();
                            agnssReporter.busy = false;
                            agnssReporter.attempts = 0;
                            this.mode1Algo = agnssReporter;
                        }
                        this.mode1Algo.requestAgnss(gnssSession4);
                    }
                }
            }
        }
    }
}
