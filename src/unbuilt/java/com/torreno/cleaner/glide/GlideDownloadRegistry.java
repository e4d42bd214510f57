/*
 * Process-wide registry of download observers kept in a WeakHashMap, so entries whose keys are no
 * longer referenced elsewhere can be dropped. The single instance is created lazily by its users.
 */
package com.torreno.cleaner.glide;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

import http.HttpClient;

public final class GlideDownloadRegistry {

   public static volatile GlideDownloadRegistry instance;
   public static final boolean hasOkHttp;
   public final WeakHashMap observers;

   // Downloads are only tracked when the OkHttp client is on the classpath
   static {
      boolean z = false;
      try {
         // Class.forName succeeds only if the HTTP client class can be loaded; either failure
         // leaves hasOkHttp false.
         Class.forName(HttpClient.class.getName());
         z = true;
      } catch (ClassNotFoundException | NoClassDefFoundError unused) {
      }
      hasOkHttp = z;
   }

   public GlideDownloadRegistry() {
      new WeakHashMap();
      this.observers = new WeakHashMap();
      new Handler(Looper.getMainLooper());
   }

}
