/*
 * Continuation frame for MediaDetailsLoader.loadMediaDetails. It keeps the loader, the last
 * resumed result, a label and saved values across suspension. Resuming re-enters loadMediaDetails
 * with this frame.
 */
package imagebrowser;

public final class FlowContinuation extends sd.c {

    public final MediaDetailsLoader owner;
    public Object result;
    public int label;
    public MediaDetailsLoader savedOwner;
    public Object savedA;
    public Object savedB;
    public Object savedD;
    public Double savedDouble;

    public FlowContinuation(MediaDetailsLoader loader, sd.c continuation) {
        super(continuation);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label is set before re-entering so that the call can be recognised as
        // resuming this frame rather than starting a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadMediaDetails(null, this);
    }
}
