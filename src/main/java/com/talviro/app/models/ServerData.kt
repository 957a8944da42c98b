/*
 * Holds a status, a server name read from server_name, and a payload string.
 */
package com.talviro.app.models

import com.google.gson.annotations.SerializedName

data class ServerData (
    val status: String,
    @SerializedName("server_name")
    val serverName: String,
    val data: String
)
