/*
 * Collects amount, card, merchant, device and host details for a QR payment in mutable properties
 * that start at zero, empty strings or null and are filled by setting them. Parcelling writes one
 * int marker and reading consumes it, so an unparceled instance carries only these defaults.
 */
package com.renretia.unified.nets.entities.scanpay

import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

class QrShareInformation : Parcelable {
    var amount = 0L
    var cardBalance = 0L
    var npcHomeResponse: NPCHomeResponse? = null
    var crn: String = ""
    var encSrn: String = ""
    var txnId: Long = 0
    var qrCode: String = ""
    var par: String = ""
    var cardEnding: String = ""
    var merchantName: String = ""
    var mobileModel: String = ""
    var mobileDeviceId: String = ""
    var mobileOS: String = ""
    var imeiNumber: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var ipAddress: String = ""
    var acceptorLocation: String = ""
    var hostTid: String = ""
    var hostMid: String = ""
    var verificationToken: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // None of the properties are written; only the marker value 1 goes into the parcel.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrShareInformation> {
            override fun createFromParcel(parcel: Parcel): QrShareInformation {
                // Consumes the marker so the parcel position matches what writeToParcel produced.
                parcel.readInt()
                return QrShareInformation()
            }

            override fun newArray(size: Int): Array<QrShareInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
