package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Both values are nullable; callers must handle either being absent.
 */
data class ValidationErrorDetail(
    @field:b_2("field")
    val field: String?,
    @field:b_2("message")
    val message: String?,
)
