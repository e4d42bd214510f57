/*
 * Continuation frame for MediaDetailsLoader.fetchCachedAddress. Resuming it stores the result,
 * flags the label and calls fetchCachedAddress again with this frame.
 */
package imagebrowser;

public final class FlowContinuationB extends sd.c {

    public final MediaDetailsLoader owner2;
    public Object result;
    public int label;
    public MediaDetailsLoader owner;
    public Object savedB;
    public Object savedC;
    public Object savedD;
    public pe.a_2 savedE;

    public FlowContinuationB(MediaDetailsLoader loader, sd.c continuation) {
        super(continuation);
        this.owner2 = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit, so the lower bits of label, which pick the
        // resume point, are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.fetchCachedAddress(null, this);
    }
}
