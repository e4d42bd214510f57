/*
 * Counts calls per key and looks up a model name, but both work only when DeviceInfo.runMode is 8.
 * Otherwise increment does nothing and getModelName returns "iod_model.zip". The two maps are
 * shared statics guarded by the class lock.
 */
package app.util3;

import app.device.DeviceInfo;

import java.util.HashMap;

public abstract class ModelCounter {
    public static final HashMap counts;
    public static final int DEFAULT_FLAG;
    public static final HashMap modelNames;

    static {
        counts = new HashMap<>();
        modelNames = new HashMap<>();
        DEFAULT_FLAG = 1;
    }

    public static synchronized void increment(String key) {
        if (DeviceInfo.runMode != 8) {
            return;
        }
        // The first increment for a key stores 1, and each later one adds 1.
        if (counts.get(key) == null) {
            counts.put(key, 1);
        } else {
            int count = ((Integer) counts.get(key)).intValue() + 1;
            counts.put(key, count);
        }
    }

    /**
     * 获取模型名称
     */
    public static synchronized Object getModelName() {
        if (DeviceInfo.runMode != 8) {
            return "iod_model.zip";
        }
        Object modelNamek = modelNames.get("iod_model_name");
        return modelNamek != null ? modelNamek : "iod_model.zip";
    }
}
