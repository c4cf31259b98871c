/*
 * Gson request body of three required strings, with appVersion mapped to the JSON key app_version.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class OblavoRequest(
    @SerializedName("key")
    var key: String,
    @SerializedName("context")
    var context: String,
    @SerializedName("app_version")
    var appVersion: String,
)
