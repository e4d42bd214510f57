/*
 * Load target with two behaviours chosen by type. Type 0 hands the loaded Drawable to the
 * ImageLoadCallback kept in a ComponentHolder's extra field, and any other type sets it as a
 * View's background. Only type 0 reports failure, and clearing does nothing for either type.
 */
package com.torreno.cleaner.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torreno.cleaner.R;

import app.constants.Constants;
import app.core.ComponentHolder;
import imageloader.ImageLoadCallback;
import target.LoadTarget;

public final class DrawableTarget extends LoadTarget {
   // Selects which of the two target behaviours this instance has
   public final int type;
   /**
    * Holds a ComponentHolder for type 0 and a View otherwise; the casts in each branch depend on
    * this pairing.
    */
   public final Object target;
   public final String tag;

   public DrawableTarget(int i, String str, Object obj) {
      super();
      this.type = i;
      this.target = obj;
      this.tag = str;
   }

   @Override
   public final void onResourceReady(Object obj, Constants transition) {
      switch (this.type) {
         case 0:
            Drawable drawable = (Drawable) obj;
            ((ImageLoadCallback) ((ComponentHolder) this.target).extra).onLoaded(this.tag, drawable);
            return;
         default:
            Drawable drawable2 = (Drawable) obj;
            View view = (View) this.target;
            // The background is set only if the view's thumbnail tag still equals this target's
            // tag. A view re-tagged for another image while the load ran therefore keeps its
            // current background.
            if (((String) view.getTag(R.id.id_iv_thumbnail)).equals(this.tag)) {
               view.setBackground(drawable2);
               return;
            }
            return;
      }
   }

   @Override
   public void onLoadFailed(Drawable drawable) {
      switch (this.type) {
         case 0:
            ((ImageLoadCallback) ((ComponentHolder) this.target).extra).onFailed();
            return;
         default:
            return;
      }
   }

   @Override
   public final void onLoadCleared(Drawable drawable) {
      switch (this.type) {
         case 0:
            return;
         default:
            return;
      }
   }

   private void showPlaceholder(Drawable drawable) {
   }

   private void showError(Drawable drawable) {
   }
}
