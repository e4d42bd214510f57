/*
 * Cleans up one download when its screen is destroyed. On ON_DESTROY it empties the map of pending
 * download listeners, unregisters itself and removes its key from the shared
 * GlideDownloadRegistry, creating the registry first if none exists. Other lifecycle events are
 * ignored.
 */
package com.torreno.cleaner.glide;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;

class GlideDownloadMediaHelper$1 implements LifecycleEventObserver {
   public final HashMap ui;
   public final String key;

   public GlideDownloadMediaHelper$1(String str, HashMap hashMap) {
      this.ui = hashMap;
      this.key = str;
   }

   @Override
   public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
      if (event == Lifecycle.Event.ON_DESTROY) {
         this.ui.clear();
         // Removing itself on destroy stops the lifecycle from holding this observer and its map
         // after the screen is gone.
         lifecycleOwner.getLifecycle().removeObserver(this);
         if (GlideDownloadRegistry.instance == null) {
            if (!GlideDownloadRegistry.hasOkHttp) {
               // The registry can only be created when the HTTP client class was found at class
               // load; otherwise this throws.
               throw new IllegalStateException("Must be dependency Okhttp");
            }
            synchronized (GlideDownloadRegistry.class) {
               if (GlideDownloadRegistry.instance == null) {
                  GlideDownloadRegistry.instance = new GlideDownloadRegistry();
               }
            }
         }
         GlideDownloadRegistry registry = GlideDownloadRegistry.instance;
         String str = this.key;
         if (str != null) {
            registry.observers.remove(str);
         }
      }
   }
}
