/*
 * Node of a circular doubly linked list holding one key and its list of values; a new node links
 * to itself in both directions.
 */
package app.pool;

import java.util.ArrayList;

public final class LinkedNode {
    public final Poolable key;
    public LinkedNode next;
    public LinkedNode prev;
    public ArrayList values;

    public LinkedNode(Poolable poolable) {
        this.next = this;
        this.prev = this;
        this.key = poolable;
    }
}
