/*
 * Plain mutable LocationSample whose getters return public fields that callers set directly.
 */
package stats;

public final class SampleImpl implements LocationSample {

    public long id;
    public int status;
    public long time;

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final long getTime() {
        return this.time;
    }
}
