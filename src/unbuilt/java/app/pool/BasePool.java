/*
 * Shared base whose data field means different things by type: an ArrayDeque of released Poolables
 * for key pools, a keyframe List, or an ImageItemHost for data fetching. Each method casts data to
 * the form it expects, so only the methods matching the constructed use may be called.
 */
package app.pool;

import animation.Keyframe;

import app.loader.DataFetcher;
import app.loader.HostDataFetcher;
import app.loader.ImageItemHost;
import app.loader.Registry;
import app.loader.ResourceProvider;
import app.text.CharTable;

import keyframes.KeyframeSource;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

public abstract class BasePool implements ResourceProvider, KeyframeSource {
    public final int type;
    public Object data;

    public BasePool(Object obj, int type) {
        this.type = type;
        this.data = obj;
    }

    /**
     * Every type except 3 starts with an empty ArrayDeque of capacity 20; type 3 leaves data null.
     */
    public BasePool(int type) {
        this.type = type;
        switch (type) {
            case 3:
                return;
            default:
                char[] chars = CharTable.CHARS;
                this.data = new ArrayDeque(20);
                return;
        }
    }

    @Override
    public List getKeyframes() {
        return (List) this.data;
    }

    @Override
    public DataFetcher create(Registry registry) {
        return new HostDataFetcher((ImageItemHost) this.data, 2);
    }

    @Override
    public boolean isStatic() {
        List list = (List) this.data;
        // Static when there are no keyframes or exactly one static keyframe.
        if (list.isEmpty() || (list.size() == 1 && ((Keyframe) list.get(0)).isStatic())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Only type 2 prints its values, and an empty list gives "".
        switch (this.type) {
            case 2:
                StringBuilder stringBuilder = new StringBuilder();
                List list = (List) this.data;
                if (!list.isEmpty()) {
                    stringBuilder.append("values=").append(Arrays.toString(list.toArray()));
                }
                return stringBuilder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Keeps at most 20 released objects; any beyond that are not kept.
     */
    public void release(Poolable poolable) {
        ArrayDeque arrayDeque = (ArrayDeque) this.data;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(poolable);
        }
    }
}
