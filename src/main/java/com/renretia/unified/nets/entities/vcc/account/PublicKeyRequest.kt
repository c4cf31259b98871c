package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Public Key Request
 *
 */
data class PublicKeyRequest(
    @b_2("key") val key: Boolean
)
