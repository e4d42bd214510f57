/*
 * Bundles several callback interfaces into one object whose `target` is cast to whatever type each
 * callback expects. `kind` changes behaviour only in onEvent; every other callback ignores it and
 * assumes a fixed target type. accept sends a RequestData over a binder as a one-way call,
 * onLocation feeds a DriftFilter, get builds an EventStoreHelper, onResult readies a
 * RotationState, and onUpdate/onCreate refresh an HttpStatusLine. A target of the wrong type for
 * the callback invoked fails with ClassCastException.
 */
package location.gnss;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderCodec;
import app.binder.BinderProxy;
import app.ble.DeviceStateMonitor;
import app.callback.EventListener;
import app.callback.ResultListener;
import app.common.TaggedHolder;
import app.core.ServiceRegistry;
import app.db.DbSchemaCallback;
import app.http.HttpStatusLine;
import app.inject.InstanceHolder;
import app.inject.Provider;
import app.lifecycle.LifecycleCallback;
import logging.Logger2;
import app.looper.LooperHandle;
import app.remote.RemoteTask;
import app.request.RequestData;
import app.service.ServiceClient;
import app.service.ServiceProxy;
import app.storage.EventStoreHelper;
import app.task.TaskResult;
import app.text.TextHelper;
import app.trace.EventTimer;

import com.amap.location.support.bean.location.AmapLocation;

import gnss.LocationListener2;

import java.util.LinkedHashSet;

import location.filter.DriftFilter;
import app.animation2.GpsLocationListener;

import nlp.location.LocationRequestContext;

import org.json.JSONObject;

public final class DispatchWrapper implements ResultListener, RemoteTask, LifecycleCallback, DbSchemaCallback, EventListener, Provider, LocationListener2 {
    /**
     * In onEvent, 7 handles location-request events on a LocationRequestContext; any other value
     * handles phone-state events on a DeviceStateMonitor.
     */
    public final int kind;
    /**
     * Each callback casts this to its own expected type, so one instance is only usable with the
     * callbacks matching what was stored here.
     */
    public Object target;

    public DispatchWrapper(int i) { this.kind = i; }
    public DispatchWrapper(Object obj, int i) { this.kind = i; this.target = obj; }
    public DispatchWrapper() {
        this.kind = 4;
        this.target = new LinkedHashSet();
    }

    /**
     * Writes the RequestData held in target into a parcel and sends it through the client's
     * binder, then completes taskResult with null at once because no reply is read.
     */
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.common.internal.a_2 client = (ServiceClient) obj;
        TaskResult taskResult = (TaskResult) obj2;
        BinderProxy proxy = (ServiceProxy) client.p();
        Parcel obtain = Parcel.obtain();
        // The interface token goes first so the receiving side can check the descriptor before
        // reading the payload.
        obtain.writeInterfaceToken(proxy.descriptor);
        int i = BinderCodec.marker;
        RequestData request = (RequestData) this.target;
        // A 0/1 presence flag precedes the request, so a null target is sent as the single int 0
        // and the receiver knows whether a request follows.
        if (request == null) {
            obtain.writeInt(0);
        } else {
            obtain.writeInt(1);
            request.writeToParcel(obtain, 0);
        }
        // One-way transaction with code 1
        try {
            // The null reply parcel works only with the one-way flag; a RemoteException thrown
            // here propagates and setResult is never reached.
            proxy.remote.transact(1, obtain, null, 1);
        } finally {
            // Recycling in finally returns the pooled parcel even when transact throws.
            obtain.recycle();
        }
        taskResult.setResult(null);
    }

    /**
     * Forwards a non-null location to the drift filter's listener when one is set, then keeps it
     * as the filter's reference location; the int argument is not used.
     */
    @Override
    public void onLocation(int i, AmapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        DriftFilter driftFilter = (DriftFilter) this.target;
        GpsLocationListener gpsLocationListener = driftFilter.settings;
        if (gpsLocationListener != null) {
            gpsLocationListener.onLocationChanged(amapLocation);
        }
        // Stored whether or not a listener exists, so the reference stays current either way.
        driftFilter.referenceLocation = amapLocation;
        Logger2.info("gnssloc", "agnss soft:" + TextHelper.locationToString(amapLocation));
    }

    /**
     * Creates a new EventStoreHelper on every call from the Context held by the InstanceHolder
     * target, the events name and the helper's VERSION.
     */
    @Override
    public Object get() {
        InstanceHolder holder = (InstanceHolder) this.target;
        return new EventStoreHelper((Context) holder.instance, "com.google.android.datatransport.events", EventStoreHelper.VERSION);
    }

    /**
     * Builds the RotationState handler on the delivered looper and only then sets ready;
     * RotationTask's deferred stop posts nothing until ready is true.
     */
    @Override
    public void onResult(LooperHandle looperHandle) {
        RotationState state = (RotationState) this.target;
        state.handler = ServiceRegistry.handlers.create(looperHandle, null);
        state.ready = true;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object payload) {
        switch (this.kind) {
            case 7:
                // Only event 1 is handled for kind 7; other events fall through to break.
                if (event == 1) {
                    LocationRequestContext requestContext = (LocationRequestContext) this.target;
                    TaggedHolder h = requestContext.handler;
                    if (h != null) {
                        // Cancels the queued pendingTask before the new config is applied.
                        h.removeCallbacks2(requestContext.pendingTask);
                    }
                    // The second argument is true only when arg1 is 0.
                    requestContext.applyConfig(requestContext.requestConfig, arg1 == 0);
                    EventTimer.INSTANCE.markIfAbsent("npi");
                    // extendedMode is true only when arg2 is exactly 1.
                    requestContext.extendedMode = (arg2 == 1);
                    // While a request is already running the event is only logged. requesting is
                    // set before branching on arg1, so a value other than 0 or 1 sets it without
                    // starting or finishing anything.
                    if (!requestContext.requesting) {
                        requestContext.requesting = true;
                        if (arg1 == 1) {
                            // Every start path calls startRequest; only an uncached result with
                            // retryPending runs resetState first.
                            boolean cached = requestContext.hasCachedResult();
                            if (!cached) {
                                if (requestContext.retryPending) {
                                    requestContext.resetState();
                                    requestContext.startRequest();
                                } else {
                                    requestContext.startRequest();
                                }
                            } else {
                                requestContext.startRequest();
                            }
                        } else if (arg1 == 0) {
                            requestContext.finishRequest(false);
                        }
                    } else {
                        Logger2.info("nlcontext", "req failed as on request");
                    }
                }
                break;
            default:
                Logger2.info("systemphnprd", "phone state changed:" + event);
                DeviceStateMonitor monitor = (DeviceStateMonitor) this.target;
                // Events 1 to 8 map to bit flags 1, 2, 4, 8, 16, 32, 128 and 256 (64 is not used),
                // e.g. event 7 passes 128. A payload that is not a JSONObject is passed as null,
                // and other event numbers are only logged.
                switch (event) {
                    case 1:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 1L);
                        return;
                    case 2:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 2L);
                        return;
                    case 3:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 4L);
                        return;
                    case 4:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 8L);
                        return;
                    case 5:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 16L);
                        return;
                    case 6:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 32L);
                        return;
                    case 7:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 128L);
                        return;
                    case 8:
                        monitor.callback.onStateChanged(payload instanceof JSONObject ? (JSONObject) payload : null, 256L);
                        return;
                }
                break;
        }
    }

    @Override
    public void onComplete() {}

    /**
     * onUpdate and onCreate both just call update on the HttpStatusLine target.
     */
    @Override
    public void onUpdate() {
        ((HttpStatusLine) this.target).update();
    }

    @Override
    public void onCreate() {
        ((HttpStatusLine) this.target).update();
    }
}
