/*
 * Parcelable country entry pairing a dial code and flag; isDefault stays false unless passed.
 */
package com.renretia.unified.nets.entities.ciam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryList(
    val name: String,
    val dial_code: String,
    val code: String,
    val flag: String,
    val isDefault: Boolean = false
) : Parcelable
