/*
 * Downloads the 3DMA model archive, extracts it into an out directory beside the archive, and
 * initialises the native 3DMA engine from that directory. It records success and failure counts on
 * the owning ThreeDmaDetector.
 */
package gnss.algo;

import com.autonavi.jni.location.security.NativeCore;
import gnss.GnssConfig;
import env.DeviceInfo;
import java.io.File;
import app.net.FileLoader;
import logging.Logger2;
import app.looper.LooperHandler;
import app.util3.AppUtils;

public final class ModelDownloader extends FileLoader {
    public final ThreeDmaDetector detector;

    public ModelDownloader(ThreeDmaDetector detector, String dir, LooperHandler looper) {
        super("3dmaMode", dir, looper);
        this.detector = detector;
    }

    @Override
    public String getBaseUrl() {
        if (DeviceInfo.runMode == 8) {
            return "https://models.cdn.example/gnss-3model";

        }
        return GnssConfig.modeUrl;
    }

    @Override
    public void onFileReady(File file, boolean isNew) {
        if (DeviceInfo.runMode == 8) {
            Logger2.debug("GnssAlgo3DMADetector", "mModelDownLoader parseFile, file" + (file == null ? null : file.getAbsolutePath()));
        }
        if (file == null) {
            return;
        }
        String filePath = file.getAbsolutePath();
        // Replaces everything from "m.zip" onward with "out": for example, .../V1/m.zip becomes
        // .../V1/out.
        detector.modelDir = filePath.substring(0, filePath.indexOf("m.zip")) + "out";
        // An output directory with at least three entries counts as already extracted
        boolean readyDir = false;
        File[] files = new File(detector.modelDir).listFiles();
        if (files != null && files.length >= 3) {
            readyDir = true;
        }

        // A newly downloaded archive is extracted again even when the directory already looks
        // complete, and a failed unzip leaves readyDir as it was.
        if (!readyDir || isNew) {
            try {
                AppUtils.unzip(file.getAbsolutePath(), detector.modelDir);
                readyDir = true;
            } catch (Throwable ignore) {
            }
        }

        if (!readyDir) {
            return;
        }
        // Native init stops being attempted once it has succeeded or after five consecutive
        // failures, so later file events return here.
        if (detector.modelReady || detector.failCount >= 5) {
            return;
        }
        int init;
        try {
            init = NativeCore.init3DMA(detector.modelDir);
        } catch (Throwable e) {
            Logger2.error("a", e);
            init = -1;
        }
        if (DeviceInfo.runMode == 8) {
            Logger2.debug("GnssAlgo3DMADetector", "init3DMA:" + detector.modelDir + ", init:" + init);
        }
        // Only a return of 1 counts as success, and a thrown error counts as -1. Success resets
        // the failure counter to zero.
        detector.modelReady = (init == 1);
        if (!detector.modelReady) {
            detector.failCount++;
        } else {
            detector.failCount = 0;
        }
    }

}
