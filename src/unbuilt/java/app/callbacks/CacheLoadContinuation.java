/*
 * Suspension frame for SimilarRepository.loadFeatureMap. invokeSuspend stores the resumed value,
 * sets the sign bit of label while keeping its low bits, and re-enters loadFeatureMap with this
 * same frame.
 */
package app.callbacks;

import java.util.HashMap;

import app.coroutine3.SuspendFrame;
import resume.Resumable;

public final class CacheLoadContinuation extends SuspendFrame {
    public HashMap cache;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object param) {
        this.result = param;
        this.label |= Integer.MIN_VALUE;
        return SimilarRepository.loadFeatureMap(this);
    }

    public CacheLoadContinuation(Resumable completion) {
        super(completion);
    }
}
