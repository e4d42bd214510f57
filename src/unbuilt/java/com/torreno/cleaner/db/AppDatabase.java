package com.torreno.cleaner.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.feature2.DatabaseProvider;
import app.feature2.DeleteFinishBinding;
import app.feature2.ImageFeatureEntity;

/**
 * Version 1 with image_feature as the only entity. Under Room, a schema change needs a version
 * bump and a migration.
 */
@Database(entities = {ImageFeatureEntity.class}, exportSchema = true, version = 1)
public abstract class AppDatabase extends RoomDatabase {

   public abstract DeleteFinishBinding getImageFeatureDao();

   // Volatile so that an instance written on one thread is seen by others.
   public static volatile AppDatabase instance;
   public static final DatabaseProvider converter = new DatabaseProvider();
}
