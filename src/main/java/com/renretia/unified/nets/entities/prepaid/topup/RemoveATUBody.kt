package com.renretia.unified.nets.entities.prepaid.topup

import V6.b
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoveATUBody (
    @b("par") val par: String
) : Parcelable
