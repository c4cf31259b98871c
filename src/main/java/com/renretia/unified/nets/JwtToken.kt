/*
 * Holds mutable iat and exp Long fields. @Keep preserves the class when code is shrunk.
 */
package com.renretia.unified.nets

import androidx.annotation.Keep

@Keep
internal data class JwtToken(

	var iat: Long,

	var exp: Long

)
