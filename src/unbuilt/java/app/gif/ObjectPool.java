/*
 * Keeps released PooledItem objects in a deque. release clears each item's data and state before
 * queueing it, so pooled items hold no references to their old contents.
 */
package app.gif;

import app.pooling.PooledItem;
import app.support.SupportUtil;
import java.util.ArrayDeque;

public final class ObjectPool {

   public final ArrayDeque pool;

   public ObjectPool(int variant) {
      switch (variant) {
         case 1:
            // Variant 1 uses the deque's default capacity; every other variant starts at capacity
            // 0.
            this.pool = new ArrayDeque<>();
            return;
         default:
            {
               // reading the field makes sure SupportUtil is initialised
               char[] charTable = SupportUtil.charTable;
               this.pool = new ArrayDeque<>(0);
               return;
            }
      }
   }

   /**
    * Synchronized because ArrayDeque is not thread-safe and items can be released from several
    * threads.
    */
   public synchronized void release(PooledItem item) {
      item.data = null;
      item.state = null;
      pool.offer(item);
   }
}
