/*
 * Lazily builds one CellStatusProvider and forwards every CellProvider call to it. Construction
 * fetches the TelephonyManager into the process-wide SystemServices cache if it is absent, adds
 * the subscription manager and a cell info listener, creates the phone state watcher directly or
 * through the shared handler depending on whether the calling thread has a looper, then applies
 * one config flag.
 */
package app.provider2;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;

import app.ble.CellInfoListener;
import app.ble.CellStatusProvider;
import app.ble.PhoneStateWatcher;
import app.gnss.AppUtils;
import app.looper.LooperHandler;
import app.settings.CloudConstants;
import cell.CellProvider;
import cell.CellResultListener;
import device.info.SystemServices;
import logging.Logger2;
import task.DispatchRunnable;

public final class TelephonyProvider extends LazyProvider implements CellProvider {

    public static final TelephonyProvider INSTANCE = new TelephonyProvider();

    @Override
    public Object createInstance() {
        CellStatusProvider provider = new CellStatusProvider();
        // Zero update time and registeredOnly false are starting values; the flag is replaced from
        // config at the end.
        provider.lastUpdateTime = 0L;
        provider.registeredOnly = false;
        if (SystemServices.telephonyManager == null) {
            // Double-checked lock on SystemServices.class, so concurrent callers fetch the shared
            // manager once and every user of SystemServices sees the cached one.
            synchronized (SystemServices.class) {
                if (SystemServices.telephonyManager == null) {
                    // The application context is used so the service is not tied to a
                    // shorter-lived context.
                    SystemServices.telephonyManager = (TelephonyManager) ((Context) AppUtils.context).getApplicationContext().getSystemService("phone");
                }
            }
        }
        // A null manager is only logged; construction continues and the provider receives null.
        if (SystemServices.telephonyManager == null) {
            Logger2.warn("SystemServerHelper", "get null phone manager");
        }
        provider.telephonyManager = SystemServices.telephonyManager;
        provider.subscriptionManager = SystemServices.getSubscriptionManager();
        provider.cellInfoListener = new CellInfoListener(provider);
        // Without a looper on this thread the watcher is created on the shared handler instead.
        if (Looper.myLooper() == null) {
            // On this path the watcher field is not assigned here; the posted task runs later on
            // the handler's looper.
            AppUtils.handlerPool.obtain(AppUtils.looperHandler, null).post(new DispatchRunnable(provider, 6));
        } else {
            provider.phoneStateWatcher = new PhoneStateWatcher(provider);
        }
        // "sys_priorityNewApi" decides registeredOnly, false when not configured.
        provider.registeredOnly = CloudConstants.config.getBoolean("sys_priorityNewApi", false);
        return provider;
    }

    @Override
    public boolean addCellStatusListener(final CellResultListener listener, LooperHandler looper) {
        return ((CellProvider) getInstance()).addCellStatusListener(listener, looper);
    }

    @Override
    public boolean removeCellStatusListener(CellResultListener listener) {
        return ((CellProvider) getInstance()).removeCellStatusListener(listener);
    }

    @Override
    public boolean requestCellUpdate() {
        return ((CellProvider) getInstance()).requestCellUpdate();
    }

    @Override
    public List getCellList() {
        // The provider's raw List is returned as is.
        return ((CellProvider) getInstance()).getCellList();
    }

    @Override
    public int getNetworkType() {
        return ((CellProvider) getInstance()).getNetworkType();
    }

    @Override
    public String getNetworkOperator() {
        return ((CellProvider) getInstance()).getNetworkOperator();
    }

    @Override
    public int getConnectionType() {
        return ((CellProvider) getInstance()).getConnectionType();
    }

    @Override
    public int getNetworkGeneration() {
        return ((CellProvider) getInstance()).getNetworkGeneration();
    }

}
