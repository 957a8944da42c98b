/*
 * Room data access for the servers table: read every row or one random row, bulk-insert rows, and
 * clear the table.
 */
package com.talviro.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talviro.app.models.Location

@Dao
interface LocationsDao{
    @Query("SELECT * FROM servers")
    suspend fun getServers(): List<Location>

    @Query("SELECT * FROM servers ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomServer(): Location

    /**
     * A row whose id already exists is overwritten instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServers(servers: List<Location>)

    @Query("DELETE FROM servers")
    suspend fun deleteServers()
}
