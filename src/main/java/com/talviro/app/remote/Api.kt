/*
 * Declares the two Retrofit GET calls, relative to the base URL: the server list for a key hash,
 * and the last_update setting.
 */
package com.talviro.app.remote

import com.talviro.app.models.ServersResponse
import com.talviro.app.models.StringResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface Api {

    @GET("list")
    suspend fun getServers(@Query("keyHash") keyHash: String): Response<ServersResponse>

    @GET("get-setting?key=last_update")
    suspend fun getLastUpdated(): Response<StringResponse>
}
