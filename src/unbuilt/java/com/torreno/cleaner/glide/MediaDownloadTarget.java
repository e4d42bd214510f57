/*
 * Load target for downloaded files, with two behaviours picked by constructor. Type 0 saves the
 * File through MediaSaver on AsyncExecutor's pool if its listener is still registered, and reports
 * failure to that listener. Type 1 feeds the file's path back into ImageLoadExecutor.load and
 * reports failure to the ImageLoadCallback. The fields are shared between the two types, so each
 * holds a different kind of object depending on type.
 */
package com.torreno.cleaner.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.flyjingfish.openimagelib.v0_2;

import app.constants.Constants;
import app.core.ComponentHolder;
import imageloader.DownloadCallback;
import imageloader.ImageLoadCallback;
import app.device2.AsyncExecutor;
import app.device2.MediaSaver;
import target.LoadTarget;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public final class MediaDownloadTarget extends LoadTarget {
   // Selects which of the two target behaviours this instance has
   public final int type;
   /**
    * Holds the v0_2 item for type 0 and the ImageLoadExecutor for type 1.
    */
   public final Serializable cleanerViewModel;
   public final Context context;
   /**
    * Holds the listener map for type 0 and the ComponentHolder for type 1.
    */
   public final Object target;
   /**
    * Holds the map key string for type 0 and the ImageLoadCallback for type 1.
    */
   public final Object key;

   public MediaDownloadTarget(HashMap hashMap, String str, Context context, v0_2 item) {
      super();
      this.type = 0;
      this.target = hashMap;
      this.key = str;
      this.context = context;
      this.cleanerViewModel = item;
   }

   public MediaDownloadTarget(ImageLoadExecutor imageLoadExecutor, Context context, ComponentHolder componentHolder, ImageLoadCallback callback) {
      super();
      this.type = 1;
      this.cleanerViewModel = imageLoadExecutor;
      this.context = context;
      this.target = componentHolder;
      this.key = callback;
   }

   @Override
   public final void onResourceReady(Object obj, Constants transition) {
      switch (this.type) {
         case 0:
            File file = (File) obj;
            HashMap hashMap = (HashMap) this.target;
            String str = (String) this.key;
            // A missing entry means the listener map was emptied, for example by the lifecycle
            // observer on destroy, so the file is not saved.
            if (hashMap.get(str) != null) {
               AsyncExecutor asyncExecutor = AsyncExecutor.INSTANCE;
               // True when the item's type is 2, the same test OpenImageDownloadListener uses to
               // choose the address to fetch.
               boolean matchesType = ((v0_2) this.cleanerViewModel).a.getType() == 2;
               androidx.media3.exoplayer.analytics.a_2 callback = new androidx.media3.exoplayer.analytics.a_2(hashMap, str, 13);
               // The save runs on AsyncExecutor's executor rather than the calling thread, with a
               // callback built from the same map and key.
               asyncExecutor.executor.submit(new MediaSaver(asyncExecutor, this.context, file, matchesType, callback));
               return;
            }
            return;
         default:
            ((ImageLoadExecutor) this.cleanerViewModel).load(this.context, ((File) obj).getPath(), (ComponentHolder) this.target);
            return;
      }
   }

   @Override
   public final void onLoadFailed(Drawable drawable) {
      switch (this.type) {
         case 0:
            // If the map was already cleared, no listener is found and the failure is dropped.
            DownloadCallback downloadCallback = (DownloadCallback) ((HashMap) this.target).get((String) this.key);
            if (downloadCallback != null) {
               downloadCallback.onFailed();
               return;
            }
            return;
         default:
            ((ImageLoadCallback) this.key).onFailed();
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
