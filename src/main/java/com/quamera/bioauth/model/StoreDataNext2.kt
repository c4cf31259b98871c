/*
 * Keep stops shrinkers from renaming these fields; all are nullable and srn2 defaults to null.
 */
package com.quamera.bioauth.model

import androidx.annotation.Keep

@Keep
data class StoreDataNext2(
    val srn: String?,
    val mod: String?,
    val exp: String?,
    val token: String?,
    val srn2: String? = null
)
