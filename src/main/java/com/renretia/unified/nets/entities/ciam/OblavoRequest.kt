package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * All three fields are non-null and must be given at construction.
 */
data class OblavoRequest(
    @b_2("key")
    var key: String,
    @b_2("context")
    var context: String,
    @b_2("app_version")
    var appVersion: String,
)
