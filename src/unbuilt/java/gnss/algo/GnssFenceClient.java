/*
 * Wires a GNSS fence client to a GnssAlgoManager. The constructor creates an engine on the given
 * looper and a disk cache editor whose FenceLoader reads the gnss fence path under the SD root. It
 * also sets up a TreeModel that reports to that engine and a listener on lastInput. stop shuts
 * this down only when running and tells a started manager with message 3.
 */
package gnss.algo;

import app.cache.DiskCacheEditor;
import app.cache2.Slot;
import app.common.TaggedHolder;
import app.device.DeviceInfo;
import app.gallery2.ObjectWrapper;
import app.gateway.LocationDispatcher;
import app.gnss.AppUtils;
import app.looper.LooperHandler;
import location.gnss.TreeModel;
import gnss.GnssSession;

public final class GnssFenceClient {
    public boolean running = false;
    public String fenceKey = "";
    public long lastUpdate;
    public boolean fenceEnabled = false;
    public boolean registered = false;
    public final TaggedHolder engine;
    public final GnssSession lastInput = new GnssSession();
    public final GnssAlgoManager gnssManager;
    public final DiskCacheEditor fenceClient;
    public final TreeModel fenceCache;
    public final LocationDispatcher listener = new LocationDispatcher(this);

    /**
     * fenceKey stays empty unless both brand and model are non-empty. The model has its spaces
     * replaced by dashes and is lowercased, and is then combined with the lowercased brand and
     * ".".
     */
    public GnssFenceClient(LooperHandler handler, GnssAlgoManager manager) {
        TaggedHolder holder = AppUtils.cellInfoProvider.create(handler, null);
        this.engine = holder;
        this.gnssManager = manager;
        DiskCacheEditor editor = new DiskCacheEditor();
        editor.slot = new Slot();
        String path = android.support.v4.media.f_2.p(new StringBuilder(), app.util3.AppUtils.sdRootDir, "/fences/gnss");
        editor.entry = new FenceLoader(editor, path, handler);
        this.fenceClient = editor;
        TreeModel gpsFenceCache = new TreeModel();
        gpsFenceCache.loaded = false;
        gpsFenceCache.fileName = "";
        gpsFenceCache.listener = holder;
        this.fenceCache = gpsFenceCache;
        lastInput.listener = new ObjectWrapper(this, 23);
        String model = DeviceInfo.getModel();
        String brand = DeviceInfo.getBrand();
        if (!app.util3.AppUtils.isEmpty(model) && !app.util3.AppUtils.isEmpty(brand)) {
            String modelKey = model.replaceAll(" ", "-").toLowerCase();
            this.fenceKey = android.support.v4.media.f_2.D(brand.toLowerCase(), ".", modelKey);
        }
    }

    /**
     * Every teardown step is skipped unless running is true, but running always ends false.
     */
    public final void stop() {
        if (running) {
            GnssAlgoManager manager = this.gnssManager;
            if (manager != null && manager.started) {
                manager.dispatchData(3, 0, null);
            }
            this.fenceEnabled = false;
            // Unregisters the listener only if it was registered, and clears registered in both
            // cases.
            if (this.registered) {
                AppUtils.logger.unregister(this.listener);
            }
            this.registered = false;
        }
        this.running = false;
    }
}
