/*
 * Gson-mapped holder for a single string sent under the JSON key params.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class OblavoCode(
    @SerializedName("params")
    var params: String
)
