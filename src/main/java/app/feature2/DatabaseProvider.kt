/*
 * Hands out one shared AppDatabase, building it on first use under a lock and storing it in
 * AppDatabase.instance for later calls.
 */
package app.feature2

import androidx.room.Room
import com.torreno.cleaner.App
import com.torreno.cleaner.db.AppDatabase
import stats.ResultUtils

class DatabaseProvider {
    fun getDatabase(): AppDatabase {
        val instance = AppDatabase.instance
        return instance ?: synchronized(this) {
            // Rechecks inside the lock so that a thread which waited reuses the instance another
            // thread built, returning straight from getDatabase.
            AppDatabase.instance?.let { return it }
            val context: App = ResultUtils.context
            val newInstance = Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "image_feature_db"
            ).fallbackToDestructiveMigration().build()
            AppDatabase.instance = newInstance
            newInstance
        }
    }
}
