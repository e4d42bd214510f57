/*
 * Holds the state shared by the 3DMA model and fence loaders. The constructor creates both loaders
 * under AppUtils.sdRootDir, and they write back into the public fields, such as fences,
 * fencesReady, modelDir, modelReady and failCount.
 */
package gnss.algo;

import app.common.TaggedHolder;
import core.Services;
import fence.FenceHolder;
import app.looper.LooperHandler;
import app.util3.AppUtils;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThreeDmaDetector {
    /**
     * Copy-on-write lets readers iterate while the fence loader appends parsed LocationFence
     * entries.
     */
    public final CopyOnWriteArrayList fences = new CopyOnWriteArrayList();
    public final FenceHolder fenceHolder;
    public final ModelDownloader modelLoader;
    public final FenceLoader fenceLoader;
    public final TaggedHolder service;
    public volatile boolean fencesReady = false;
    public String modelDir = "";
    public boolean modelReady = false;
    public boolean initialized;
    public int failCount;

    public ThreeDmaDetector(LooperHandler looper) {
        service = Services.cellInfoProvider.create(looper, null);
        String modelDir = AppUtils.sdRootDir + "/3dma/model/V1";
        modelLoader = new ModelDownloader(this, modelDir, looper);
        String fenceDir = AppUtils.sdRootDir + "/3dma/fences";
        fenceLoader = new FenceLoader(this, fenceDir, looper);
        fenceHolder = new FenceHolder("3dma", 2);
    }
}
