/*
 * Load target for one animation frame. When its bitmap arrives, it keeps the bitmap and posts
 * message 1, carrying itself, to the handler at the stored time; HandlerCallback type 0 routes
 * that message to GifFrameLoader.onFrameReady. Clearing the load drops the bitmap reference.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import app.constants.Constants;
import app.target.BaseTarget;

public final class FrameTarget extends BaseTarget {

   public final Handler handler;
   public final long delay;
   public final int index;
   public Bitmap bitmap;

   public FrameTarget(Handler handler, int index, long delay) {
      this.handler = handler;
      this.index = index;
      this.delay = delay;
   }

   @Override
   public final void onResourceReady(Object resource, Constants transition) {
      this.bitmap = (Bitmap) resource;
      Handler handler = this.handler;
      Message message = handler.obtainMessage(1, this);
      long time = this.delay;
      // sendMessageAtTime reads delay as an absolute uptime in milliseconds, so the caller must
      // pass a target time, not a relative wait.
      handler.sendMessageAtTime(message, time);
   }

   @Override
   public final void onLoadCleared(Drawable placeholder) {
      this.bitmap = null;
   }
}
