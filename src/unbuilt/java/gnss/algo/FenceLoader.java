/*
 * Loads fence lists from downloaded JSON files for one of three owners chosen by the constructor:
 * a ThreeDmaDetector (type 0), a CloudFenceConfig (type 1) or a DiskCacheEditor (type 2). The
 * overridden getUrl, isEnabled and parseFile hooks specialise BaseLoader for that owner. parseFile
 * reads the local file and writes the parsed fences into the owner's fields. Each owner kind reads
 * a differently shaped array and marks readiness in its own way. Every branch casts owner to the
 * class its constructor accepted, so type and owner must stay paired.
 */
package gnss.algo;

import area.AreaFence;
import app.cache.DiskCacheEditor;
import gnss.GnssConfig;
import env.DeviceInfo;
import fence.BaseLoader;
import fence.FenceHolder;
import logging.Logger2;
import app.looper.LooperHandler;
import app.util5.CommonUtils;
import app.util3.AppUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FenceLoader extends BaseLoader {

    /**
     * Selects the branch in every override: 0 for the 3DMA detector, 1 for the cloud fence config
     * and 2 for the disk cache editor. It is fixed at construction.
     */
    public final int type;

    /**
     * Receives the parsed fences, and each branch casts it to the class that matches type.
     */
    public final Object owner;

    public FenceLoader(CloudFenceConfig config, String dir, LooperHandler looper) {
        super("GnssRestrictor", dir, looper);
        type = 1;
        owner = config;
    }

    public FenceLoader(DiskCacheEditor editor, String dir, LooperHandler looper) {
        super("GnssAs", dir, looper);
        type = 2;
        owner = editor;
    }

    public FenceLoader(ThreeDmaDetector detector, String dir, LooperHandler looper) {
        super("3dmaFence", dir, looper);
        type = 0;
        owner = detector;

    }

    @Override
    public String getUrl() {
        // Type 0 uses a fixed address when DeviceInfo.runMode is 8 and GnssConfig.threeDmaUrl
        // otherwise, type 1 takes the url carried by its CloudFenceConfig, and type 2 falls to
        // GnssConfig.fenceUrl.
        switch (type) {
            case 0 -> {
                if (DeviceInfo.runMode == 8) {
                    return "https://models.cdn.example/gnss-3fence";
                }
                return GnssConfig.threeDmaUrl;
            }
            case 1 -> {
                return ((CloudFenceConfig) owner).url;
            }
            default -> {
                return GnssConfig.fenceUrl;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Types 0 and 1 are always enabled, while type 2 loads only while GnssConfig.isCity is
        // true.
        switch (type) {
            case 0 -> {
                return true;
            }
            case 1 -> {
                return true;
            }
            default -> {
                return GnssConfig.isCity;
            }
        }
    }

    @Override
    public void parseFile(File file) {
        switch (type) {
            case 0 -> {
                if (DeviceInfo.runMode == 8 && file != null) {
                    Logger2.debug("GnssAlgo3DMADetector", "mFenceLoader parseFile, file" + file.getAbsolutePath());
                }
                // A null file or empty text ends parsing with a log line and leaves the detector's
                // fences untouched.
                if (file == null) {
                    Logger2.info("GnssAlgo3DMADetector", "file is null");
                    return;
                }

                String fileText = AppUtils.readFileText(file);
                if (AppUtils.isEmpty(fileText)) {
                    Logger2.info("GnssAlgo3DMADetector", "file read is null");
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(fileText);
                    // Each element is parsed inside its own try, so a malformed entry is dropped
                    // without abandoning the rest, and a fence string that decodes to null is
                    // skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String fenceStr = jsonObject.optString("fence", "");
                            String md5id = jsonObject.optString("md5id", "");
                            LocationFence fence = LocationFence.fromString(fenceStr);
                            // The md5id replaces the empty id that fromString sets. The fence is
                            // appended to the detector's list, which is not cleared first, so a
                            // later parse adds to earlier results.
                            if (fence != null) {
                                fence.md5Id = md5id;
                                ((ThreeDmaDetector) owner).fences.add(fence);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Only ever sets the flag to true, so an empty result leaves the earlier value
                    // in place.
                    if (((ThreeDmaDetector) owner).fences.size() > 0) {
                        ((ThreeDmaDetector) owner).fencesReady = true;
                    }
                    ThreeDmaDetector detector = (ThreeDmaDetector) owner;
                    // The holder receives the detector's whole list, including fences from earlier
                    // parses, even when that list is empty.
                    detector.fenceHolder.setFences(detector.fences);
                } catch (Exception e) {

                }
            }
            case 1 -> {
                if (file == null) {
                    CommonUtils.logWrap(110153, "file is null".getBytes());
                    return;
                }
                String fileText = AppUtils.readFileText(file);
                if (AppUtils.isEmpty(fileText)) {
                    Logger2.info("110153", "file read is null");
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(fileText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // Each entry pairs a gps bound with a net bound, and its md5id becomes
                            // the net bound's tag.
                            String fenceStr = jsonObject.optString("gps", null);
                            String fenceNetStr = jsonObject.optString("net", null);
                            GeoBounds loc = GeoBounds.parse(fenceStr);
                            GeoBounds net = GeoBounds.parse(fenceNetStr);
                            net.tag = jsonObject.optString("md5id", "");
                            // Only entries with a parsed gps bound are kept, and they add to
                            // pending and buffer together, which keeps the two lists
                            // index-aligned.
                            if (loc != null) {
                                ((CloudFenceConfig) owner).pending.add(loc);
                                ((CloudFenceConfig) owner).buffer.add(net);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Readiness needs at least one pair and equal list sizes: for example, three
                    // good entries give pending 3 and buffer 3, so loaded becomes true.
                    if (((CloudFenceConfig) owner).pending.size() > 0 && ((CloudFenceConfig) owner).pending.size() == ((CloudFenceConfig) owner).buffer.size()) {
                        ((CloudFenceConfig) owner).loaded = true;
                    }
                    Logger2.info("110153", "is ready: " + ((CloudFenceConfig) owner).loaded + "," + ((CloudFenceConfig) owner).pending.size() + "," + DeviceInfo.summary());
                } catch (Exception e) {
                }
            }
            default -> {
                if (file == null) {
                    return;
                }
                String fileText = AppUtils.readFileText(file);
                if (AppUtils.isEmpty(fileText)) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(fileText);
                    // Unlike the other branches, this loop has no per-entry try. One bad entry
                    // throws to the outer catch, setFences is never called, and the holder keeps
                    // its previous fences.
                    List<AreaFence> fences = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String fenceStr = jsonObject.optString("fence", null);
                        String md5id = jsonObject.optString("md5id", "");
                        AreaFence fence = AreaFence.parse(fenceStr);
                        fence.md5Id = md5id;
                        fences.add(fence);
                    }
                    ((FenceHolder) ((DiskCacheEditor) owner).slot).setFences(fences);
                } catch (Exception e) {
                }
            }
        }
    }
}
