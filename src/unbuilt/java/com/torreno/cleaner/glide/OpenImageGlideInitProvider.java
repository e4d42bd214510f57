/*
 * ContentProvider whose only work is in onCreate. It sets Logger2's debug flag once, based on
 * whether the app is debuggable, and installs an OpenImageDownloadListener in each of two slots of
 * the u0_2.f() object that is still empty. Every data operation does nothing and returns 0 or
 * null.
 */
package com.torreno.cleaner.glide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.flyjingfish.openimagelib.u0_2;

import logging.Logger2;
import app.util2.AppUtils;

public class OpenImageGlideInitProvider extends ContentProvider {
   @Override
   public final boolean onCreate() {
      Context context = getContext().getApplicationContext();
      // The initialized flag stops a value set earlier from being overwritten.
      if (!Logger2.initialized) {
         Logger2.debug = AppUtils.isDebuggable(context);
         Logger2.initialized = true;
      }
      // Each slot is filled only when null, so a listener set before this provider is created is
      // kept.
      if (u0_2.f().c_3 == null) {
         u0_2.f().c_3 = new OpenImageDownloadListener();
      }
      if (u0_2.f().d == null) {
         u0_2.f().d = new OpenImageDownloadListener();
      }
      // Returning true reports the provider as loaded successfully.
      return true;
   }

   @Override
   public final int delete(Uri uri, String str, String[] strArr) {
      return 0;
   }

   @Override
   public final String getType(Uri uri) {
      return null;
   }

   @Override
   public final Uri insert(Uri uri, ContentValues contentValues) {
      return null;
   }

   @Override
   public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
      return null;
   }

   @Override
   public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
      return 0;
   }
}
