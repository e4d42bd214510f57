/*
 * Concrete Room database behind AppDatabase. It creates the SQLite open helper with
 * ImageDbOpenDelegate, watches the image_feature table for changes, lazily builds one
 * ImageFeatureDao and can wipe the table. Its static accessors hand protected RoomDatabase state
 * to callers outside the class: the callback list, the opened database and the invalidation
 * tracker.
 */
package com.torreno.cleaner.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature2.ImageFeatureDao;
import app.feature2.ImageDbOpenDelegate;

public final class AppDatabase_Impl extends AppDatabase {

   /**
    * Volatile, so the unlocked first check in imageFeatureDao sees a DAO fully built by another
    * thread.
    */
   public volatile ImageFeatureDao imageFeatureDao;

   public static List getCallbacksForDrop(AppDatabase_Impl impl) {
      // All three callback accessors return the same mCallbacks list; only the name differs by the
      // open, create or drop stage.
      return impl.mCallbacks;
   }

   public static List getCallbacksForCreate(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
      // Stores the opened database in the field RoomDatabase reads when it runs queries.
      impl.mDatabase = database;
   }

   public static List getCallbacksForOpen(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   /** Lets the open delegate, in another package, start the protected invalidation tracker. */
   public static void initInvalidationTracker(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
      impl.internalInitInvalidationTracker(database);
   }

   @Override
   public final ImageFeatureDao imageFeatureDao() {
      ImageFeatureDao dao;
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
      // inside the lock stops two threads from each building one.
      if (this.imageFeatureDao != null) {
         return this.imageFeatureDao;
      }
      synchronized (this) {
         if (this.imageFeatureDao == null) {
            this.imageFeatureDao = new ImageFeatureDao(this);
         }
         dao = this.imageFeatureDao;
      }
      return dao;
   }

   @Override
   public final void clearAllTables() {
      // Room rejects this on the main thread, because the delete and VACUUM block on disk work.
      super.assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         writableDatabase.execSQL("DELETE FROM `image_feature`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // After the transaction ends, a full WAL checkpoint writes the log back into the main
         // file, and the cursor is closed at once. VACUUM is skipped while a transaction is still
         // open, as SQLite refuses to vacuum inside one.
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // Both maps are empty, meaning no shadow tables or views, so only image_feature is watched.
      HashMap hashMap = new HashMap(0);
      HashMap hashMap2 = new HashMap(0);
      return new InvalidationTracker(this, hashMap, hashMap2, "image_feature");
   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
      // RoomOpenHelper compares the stored identity hash with these strings on open, so they have
      // to match the schema that ImageDbOpenDelegate creates.
      RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new ImageDbOpenDelegate(this), "5f9b91a17f841fdd8e47b6af9b63cdf7", "f78afe45d7f9cdb3ddfc502521aed0b6");
      SupportSQLiteOpenHelper.Configuration.Builder callback = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper);
      // The configured factory builds the actual SQLite helper, with RoomOpenHelper as its
      // callback for create, upgrade and open.
      return databaseConfiguration.sqliteOpenHelperFactory.create(callback.build());
   }

   @Override
   public final List getAutoMigrations(Map map) {
      // No automatic migrations are declared, so an empty list is returned for any spec map.
      return new ArrayList();
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap hashMap = new HashMap();
      // ImageFeatureDao is listed with no required type converters.
      hashMap.put(ImageFeatureDao.class, Collections.emptyList());
      return hashMap;
   }
}
