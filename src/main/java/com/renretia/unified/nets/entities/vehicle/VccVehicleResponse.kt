/*
 * Holds one vehicle record that Gson reads from JSON and Android passes between components as a
 * Parcelable, with its six String fields written and read in the same order. Identity rests on
 * vehno alone: equals and hashCode ignore the other fields, so in a set or map two records with
 * the same vehno count as one. Four helper methods decide which actions are allowed. They match
 * svcstatus, a short code such as ACTV or TRM2, and svcStatusDesc, a longer text such as
 * UNSUCCESSFUL REGISTRATION, against the companion's constants.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VccVehicleResponse(
    @field:SerializedName("iuNo")
    var iuno: String?,
    @field:SerializedName("ownerId")
    var ownerid: String?,
    @field:SerializedName("svcRegNo")
    var svcregno: String?,
    @field:SerializedName("svcStatus")
    var svcstatus: String?,
    @field:SerializedName("svcStatusDesc")
    var svcStatusDesc: String?,
    @field:SerializedName("vehNo")
    var vehno: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all six fields as Strings, null ones included. createFromParcel reads them back by
     * position, so the order here and there must match.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iuno)
        dest.writeString(ownerid)
        dest.writeString(svcregno)
        dest.writeString(svcstatus)
        dest.writeString(svcStatusDesc)
        dest.writeString(vehno)
    }

    // Two vehicles are the same when their vehicle numbers match
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as VccVehicleResponse

        if (vehno != other.vehno) {
            return false
        }

        return true
    }

    /**
     * Hashes only vehno, to match equals. Records with a null vehno are all equal to one another
     * and all hash to 0.
     */
    override fun hashCode(): Int {
        return vehno?.hashCode() ?: 0
    }

    /**
     * Any of the four terminated codes, TRM2 to TRM5, gives false. TRM1, the termination request,
     * and a null status still give true.
     */
    fun isNotTerminated(): Boolean =
        !(svcstatus == VEH_TERMINATED || svcstatus == VEH_TERMINATED_W_REF || svcstatus == VEH_TERMINATED_REF_C || svcstatus == VEH_TERMINATED_WO_REF)

    /**
     * LT99 alone is not enough. It allows removal only when svcStatusDesc is UNSUCCESSFUL
     * REGISTRATION or DECLINED, so for example LT99 with UNSUCCESSFUL UPDATE gives false.
     */
    fun canRemove(): Boolean =
        svcstatus == VEH_NEW
                || svcstatus == VEH_ACTIVE
                || svcstatus == VEH_ACTIVATION_REQ
                || (svcstatus == VEH_LTA_REJECT && svcStatusDesc == VEH_LTA_REJECT_DESCR_REG)
                || (svcstatus == VEH_LTA_REJECT && svcStatusDesc == VEH_DECLINE)

    /**
     * The description is checked whatever svcstatus is, so any status whose description is UPDATE
     * IN PROGRESS or DECLINED allows an update, as does ACTV.
     */
    fun canUpdateInfo(): Boolean =
        svcstatus == VEH_ACTIVE
                || svcStatusDesc == VEH_UPDATE_REQ_DESCR
                || svcStatusDesc == VEH_DECLINE

    /**
     * The exact inverse of isNotTerminated: TRM2 to TRM5 give true, and everything else, null
     * included, gives false.
     */
    fun canReinstate(): Boolean =
        svcstatus == VEH_TERMINATED
                || svcstatus == VEH_TERMINATED_W_REF
                || svcstatus == VEH_TERMINATED_REF_C
                || svcstatus == VEH_TERMINATED_WO_REF

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VccVehicleResponse> {
            override fun createFromParcel(parcel: Parcel): VccVehicleResponse {
                return VccVehicleResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VccVehicleResponse?> {
                return arrayOfNulls(size)
            }
        }

        const val VEH_ACTIVATION_REQ = "ACTRQ"
        const val VEH_NEW = "NEW"
        private const val VEH_NEW_DESCR = "REGISTRATION IN PROGRESS"
        const val VEH_ACTIVE = "ACTV"
        private const val VEH_ACTIVE_DESCR = "ACTIVE"
        const val VEH_TERMINATION_REQ = "TRM1"
        private const val VEH_TERMINATION_REQ_DESCR = "TERMINATION IN PROGRESS"
        const val VEH_TERMINATED = "TRM2"
        private const val VEH_TERMINATED_DESCR = "TERMINATED"
        const val VEH_TERMINATED_W_REF = "TRM3"
        private const val VEH_TERMINATED_W_REF_DESCR = "TERMINATED - PENDING REFUND"
        const val VEH_TERMINATED_REF_C = "TRM4"
        private const val VEH_TERMINATED_REF_C_DESCR = "TERMINATED - REFUND COMPLETED"
        const val VEH_TERMINATED_WO_REF = "TRM5"
        private const val VEH_TERMINATED_WO_REF_DESCR = "TERMINATED - NO REFUND"
        const val VEH_LTA_REJECT = "LT99"
        private const val VEH_LTA_REJECT_DESCR_REG = "UNSUCCESSFUL REGISTRATION"
        private const val VEH_LTA_REJECT_DESCR_UPD = "UNSUCCESSFUL UPDATE"
        private const val VEH_LTA_REJECT_DESCR_TRM = "UNSUCCESSFUL TERMINATION"
        private const val VEH_IU_REQ_FAIL = "UNSUCCESSFUL IU RETRIEVAL"
        const val VEH_DECLINE = "DECLINED"
        const val VEH_GIRO_REQ = "GRRQ"
        private const val VEH_GIRO_REQUEST_DESCR = "PENDING GIRO APPROVAL"
        const val VEH_GIRO_LINK_REQUEST = "GRLRQ"
        const val VEH_GIRO_LINK_PREP = "GRL00"
        private const val VEH_GIRO_COLL_REQUEST_DESCR = "PENDING FIRST COLLECTION"
        private const val VEH_GIRO_REJECT_DESCR = "GIRO APPLICATION REJECTED"
        const val VEH_UPDATE_REQ = "UPD"
        private const val VEH_UPDATE_REQ_DESCR = "UPDATE IN PROGRESS"
        const val VEH_LTA_REQUEST = "LTRQ"
        const val VEH_LTA_APPROVE = "LT00"
    }
}
