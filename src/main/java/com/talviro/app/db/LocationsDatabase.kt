/*
 * Gives one shared Room database over Location rows, built lazily on the first getInstance call,
 * with LocationsDao as the way to query it.
 */
package com.talviro.app.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talviro.app.models.Location

@Database(entities = [Location::class], version = 3, exportSchema = false)
abstract class LocationsDatabase : RoomDatabase() {
    abstract fun locationsDao(): LocationsDao

    companion object {
        private const val DATABASE = "servers"

        @Volatile
        private var INSTANCE: LocationsDatabase? = null

        fun getInstance(context: Context): LocationsDatabase {
            // The volatile read skips the lock once the database exists, and the second check
            // inside synchronized stops two threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): LocationsDatabase {
            // Any schema version change drops and recreates the tables, so stored servers are lost
            // rather than migrated.
            return Room.databaseBuilder(context, LocationsDatabase::class.java, DATABASE)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
