/*
 * Server list reply parsed by Gson, giving last_update and error text with the Location entries.
 */
package com.talviro.app.models

import com.google.gson.annotations.SerializedName

data class ServersResponse(
    @SerializedName("last_update")
    val lastUpdate: String,
    @SerializedName("error")
    val error: String,
    val servers: List<Location>
)
