/*
 * Starts a media download for an image viewer item. It picks the address by item type and
 * registers the listener in a one-entry map under a random UUID. It then ties that map to the
 * activity's lifecycle and issues the request with a MediaDownloadTarget that reports back through
 * the same map.
 */
package com.torreno.cleaner.glide;

import android.content.Context;

import com.bumptech.glide.m_2;
import com.flyjingfish.openimagelib.OpenImageActivity;
import com.flyjingfish.openimagelib.v0_2;
import com.flyjingfish.openimagelib.v_2;

import imageloader.MediaDownloader;

import java.util.HashMap;
import java.util.UUID;

public final class OpenImageDownloadListener implements MediaDownloader {
   @Override
   public void download(OpenImageActivity activity, OpenImageActivity lifecycleActivity, v0_2 item, v_2 downloadListener) {
      String url;
      if (item.a.getType() == 2) {
         url = item.a.V();
      } else {
         url = item.a.T();
      }
      downloadListener.d(false);
      Context applicationContext = activity.getApplicationContext();
      // Each call creates its own map and UUID key, so separate downloads of the same address
      // never share a listener entry.
      String uuid = UUID.randomUUID().toString();
      HashMap hashMap = new HashMap();
      hashMap.put(uuid, downloadListener);
      // The observer gets the address, not the UUID, as the key it removes from the registry on
      // destroy.
      lifecycleActivity.getLifecycle().addObserver(new GlideDownloadMediaHelper$1(url, hashMap));
      m_2 request = ((m_2) com.bumptech.glide.c.a(activity).e.d(activity).o().y(true)).Q(url);
      // The target gets the same map the observer clears, which lets a finished download detect
      // that its screen is gone.
      request.L(new MediaDownloadTarget(hashMap, uuid, applicationContext, item), request);
   }
}
