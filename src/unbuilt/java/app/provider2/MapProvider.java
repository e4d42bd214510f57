/*
 * Lazily builds one SensorRegistry with an empty sensor map and forwards every ImageProcessor
 * call, from listener setup to similarity scoring and region processing, to that object.
 */
package app.provider2;

import java.util.HashMap;

import app.ble.SensorRegistry;
import app.common.TaggedHolder;
import app.vision.ImageProcessor;
import imaging.SubProcessor;
import location.gnss.SensorListener;

public final class MapProvider extends LazyProvider implements ImageProcessor {

    public static final MapProvider INSTANCE = new MapProvider();

    @Override
    public Object createInstance() {
        SensorRegistry registry = new SensorRegistry();
        // A plain HashMap, unlike the concurrent collections the BLE scanner gets, so the map
        // itself does not synchronize access.
        registry.sensors = new HashMap<>();
        new HashMap<>();
        return registry;
    }

    @Override
    public void setListener(app.util.AppUtils listener) {
        ((ImageProcessor) getInstance()).setListener(listener);
    }

    @Override
    public void apply(SensorListener sensorListener, int sensorEvent) {
        ((ImageProcessor) getInstance()).apply(sensorListener, sensorEvent);
    }

    @Override
    public float computeSimilarity(float[] vector1, float[] vector2) {
        // Both vectors pass through unchanged; the score comes from the registry.
        return ((ImageProcessor) getInstance()).computeSimilarity(vector1, vector2);
    }

    @Override
    public SubProcessor getSubProcessor(int type) {
        return ((ImageProcessor) getInstance()).getSubProcessor(type);
    }

    @Override
    public boolean process(app.util.AppUtils app, int startX, int startY, TaggedHolder holder) {
        return ((ImageProcessor) getInstance()).process(app, startX, startY, holder);
    }
}
