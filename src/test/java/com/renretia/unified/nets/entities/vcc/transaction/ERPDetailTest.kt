/*
 * Reads JSON with Gson into ERPDetail, ParkingDetail and TopUpDetail, sends each through a Parcel
 * with its CREATOR and compares the fields, so a field missed or read out of order between
 * writeToParcel and createFromParcel fails a test. ParkingDetail and TopUpDetail must also carry
 * the fields they inherit.
 */
package com.renretia.unified.nets.entities.vcc.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ERPDetailTest {
    /**
     * One record serves both ERPDetail and ParkingDetail; Gson skips intime and outTime where the
     * class has no such field.
     */
    private val json = """{"batch":"B7","id":"T1","location":"Orchard Rd","seqNum":"12","vehicleNumber":"SBA1234A",""" +
        """"amount":250,"status":"SUCCESSFUL","txnDateTime":1700003600000,"tag":true,"intime":1700000000000,"outTime":1700003600000}"""

    /** What another screen receives: the detail written to a parcel and read back by its CREATOR. */
    private fun <T : Parcelable> passOn(detail: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        detail.writeToParcel(parcel, 0)
        // Rewinds to the start so reading begins with the first written value.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the copy is built.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * The fields both classes share, in a fixed order for comparison.
     */
    private fun fields(detail: ERPDetail) = listOf<Any?>(detail.batch, detail.id, detail.location, detail.seqNum,
        detail.vehicleNumber, detail.amount, detail.status, detail.txnDateTime, detail.tag)

    @Test
    fun erpDetailKeepsItsTransactionThroughAParcel() {
        val detail = passOn(Gson().fromJson(json, ERPDetail::class.java), ERPDetail.CREATOR)
        assertEquals(listOf<Any?>("B7", "T1", "Orchard Rd", "12", "SBA1234A", 250, "SUCCESSFUL", 1700003600000L, true), fields(detail))
    }

    @Test
    fun parkingDetailKeepsItsTimesAndTheInheritedFieldsThroughAParcel() {
        val detail = passOn(Gson().fromJson(json, ParkingDetail::class.java), ParkingDetail.CREATOR)
        assertEquals(listOf<Any?>("B7", "T1", "Orchard Rd", "12", "SBA1234A", 250, "SUCCESSFUL", 1700003600000L, true), fields(detail))
        assertEquals(listOf(1700000000000L, 1700003600000L), listOf(detail.intime, detail.outTime))
    }

    @Test
    fun topUpDetailKeepsTheInheritedFieldsThroughAParcel() {
        val topUp = """{"fee":50,"sofCardNo":"4111","sofCardType":"VISA","txnId":"X9","amount":1000,"status":"SUCCESSFUL","txnDateTime":1700003600000,"tag":true}"""
        val detail = passOn(Gson().fromJson(topUp, TopUpDetail::class.java), TopUpDetail.CREATOR)
        // Compared by equals against a detail built from the four top-up fields; the inherited
        // ones are checked on the next line.
        assertEquals(TopUpDetail(50, "4111", "VISA", "X9"), detail)
        assertEquals(listOf<Any?>(1000, "SUCCESSFUL", 1700003600000L, true), listOf(detail.amount, detail.status, detail.txnDateTime, detail.tag))
    }
}
