/*
 * Routes handler messages to a frame loader chosen by type: 0 serves a GifFrameLoader, 1 serves a
 * SyncLock, and any other value serves an AnimationFrameLoader. For both loaders, message 1
 * delivers a finished frame target to onFrameReady, and message 2 passes the target to the
 * loader's request manager through m.
 */
package app.gif;

import android.os.Handler;
import android.os.Message;
import app.anim.AnimationFrameLoader;
import app.anim.AnimationTarget;
import app.net.SyncLock;

public final class HandlerCallback implements Handler.Callback {

   public final int type;
   public final Object target;

   public HandlerCallback(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   // type selects which kind of target this callback serves
   @Override
   public final boolean handleMessage(Message message) {
      switch (this.type) {
         case 0: {
            int what = message.what;
            GifFrameLoader loader = (GifFrameLoader) this.target;
            boolean handled = true;
            // what 1 is the message FrameTarget posts once its bitmap is ready.
            if (what == 1) {
               loader.onFrameReady((FrameTarget) message.obj);
            } else {
               if (what == 2) {
                  FrameTarget frameTarget = (FrameTarget) message.obj;
                  loader.requestManager.m(frameTarget);
               }
               // what 2 and every unknown code return false, so the Handler still runs its own
               // handleMessage afterwards.
               handled = false;
            }
            return handled;
         }
         case 1: {
            // Only what 0 is taken here; everything else is left to the Handler.
            if (message.what != 0) {
               return false;
            }
            SyncLock syncLock = (SyncLock) this.target;
            androidx.media3.exoplayer.audio.i_2.p(message.obj);
            synchronized (syncLock.lock) {
               throw null;
            }
         }
         // Reached for every type other than 0 and 1; it mirrors case 0 with the animation types.
         default: {
            int what = message.what;
            AnimationFrameLoader loader = (AnimationFrameLoader) this.target;
            boolean handled = true;
            if (what == 1) {
               loader.onFrameReady((AnimationTarget) message.obj);
            } else {
               if (what == 2) {
                  AnimationTarget animationTarget = (AnimationTarget) message.obj;
                  loader.requestManager.m(animationTarget);
               }
               handled = false;
            }
            return handled;
         }
      }
   }
}
