/*
 * Interface declaring sub-processor lookup by id, a process call taking a callback, two ints and a
 * TaggedHolder, a comparison of two float arrays, and listener setters.
 */
package app.vision;

import app.common.TaggedHolder;
import app.processing.SubProcessor;
import app.util.ProcessCallback;
import location.gnss.SensorListener;

public interface ImageProcessor {
    SubProcessor getSubProcessor(int id);

    boolean process(ProcessCallback processor, int mode, int frameType, TaggedHolder result);

    float computeSimilarity(float[] a, float[] b);

    void setListener(ProcessCallback listener);

    void apply(SensorListener listener, int value);
}
