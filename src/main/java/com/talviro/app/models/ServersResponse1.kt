package com.talviro.app.models

import com.google.gson.annotations.SerializedName

/**
 * Same as ServersResponse, plus an error string.
 */
data class ServersResponse1(
    @SerializedName("last_update")
    val lastUpdate: String,
    @SerializedName("error")
    val error: String,
    val servers: List<Location>
)
