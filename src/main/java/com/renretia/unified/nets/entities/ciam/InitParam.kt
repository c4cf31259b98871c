/*
 * Plain pair of a nullable URL and a public key string.
 */
package com.renretia.unified.nets.entities.ciam

data class InitParam(val url: String?, val publicKey: String?)
