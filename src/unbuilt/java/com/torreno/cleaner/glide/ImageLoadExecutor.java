package com.torreno.cleaner.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.exoplayer.source.h_2;

import app.core.ComponentHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ImageLoadExecutor {
   INSTANCE;

   public final ExecutorService executor;
   public final Handler mainHandler;

   ImageLoadExecutor() {
      this.executor = Executors.newFixedThreadPool(5);
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   public final void load(Context context, String str, ComponentHolder componentHolder) {
      // A null or empty string fails the first test and takes the executor path, not the network
      // one.
      if (!TextUtils.isEmpty(str) && (str.startsWith("http://") || str.startsWith("https://"))) {
         componentHolder.loadImage(str, true);
      } else {
         this.executor.submit(new h_2(3, this, context, str, componentHolder));
      }
   }
}
