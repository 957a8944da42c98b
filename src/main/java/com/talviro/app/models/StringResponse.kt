/*
 * Reply with a data string and several id fields, each matching its JSON key by name.
 */
package com.talviro.app.models

data class StringResponse(
    val data: String,
    val app_id: String,
    val banner_id: String,
    val interstitial_id: String,
    val open_ads_id: String,
    val app_url_speed: String,
    val native_id: String
)
