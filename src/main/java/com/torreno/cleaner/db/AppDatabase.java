/*
 * Room database definition with a single table of ImageFeatureEntity rows at schema version 1 and
 * the schema exported. The single instance is obtained through the shared DatabaseProvider.
 */
package com.torreno.cleaner.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.feature2.DatabaseProvider;
import app.feature2.ImageFeatureDao;
import app.feature2.ImageFeatureEntity;

@Database(entities = {ImageFeatureEntity.class}, exportSchema = true, version = 1)
public abstract class AppDatabase extends RoomDatabase {

   public abstract ImageFeatureDao imageFeatureDao();

   public static volatile AppDatabase instance;
   public static final DatabaseProvider converter = new DatabaseProvider();

   /** The one database, built on first use. */
   public static AppDatabase getInstance() {
      return converter.getDatabase();
   }
}
