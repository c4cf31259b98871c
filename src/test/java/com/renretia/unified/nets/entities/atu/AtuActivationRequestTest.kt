/*
 * Builds an AtuActivationRequest with audit number 42 and a fixed local time, then checks the XML
 * from toXml: the audit fields first, then a cepas2 block with each byte array as uppercase
 * two-digit hex. Without a cepas2 block toXml returns null.
 */
package com.renretia.unified.nets.entities.atu

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AtuActivationRequestTest {
    private fun request(): AtuActivationRequest {
        val request = AtuActivationRequest()
        request.auditNumber = 42
        // The time renders as txnTime 090703 (hours, minutes, seconds) and the date as month and
        // day only, with no year.
        request.txnDateTime = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5, 9, 7, 3) }.time
        return request
    }

    @Test
    fun activationRequestCarriesTheAuditFieldsThenTheCardBlockInHex() {
        val request = request()
        val code = byteArrayOf(0x0A, 0x1B)
        request.cepas2 =
            AtuActivationRequest.Cepas2().apply {
                atuAmount = 5000
                setAtuActivationCode(code)
                setPurseRecord(byteArrayOf(0x01))
                setTrn(byteArrayOf(0x02))
                setCrn(byteArrayOf(0x03))
                setTrp(byteArrayOf(0x04))
                // Byte -1 must render as FF.
                setLogRecord(byteArrayOf(-1))
            }
        // Changing the caller's array after the setter must not reach the XML, which still expects
        // 0A1B.
        code[0] = 0

        val xml = request.toXml()

        // Compared from the root element on, so anything before it is ignored.
        val body = xml.substring(xml.indexOf("<atuActivationRequest>"))
        assertEquals(
            "<atuActivationRequest><auditNumber>42</auditNumber><txnTime>090703</txnTime><txnDate>0305</txnDate>" +
                "<cepas2><atuAmount>5000</atuAmount><atuActivationCode>0A1B</atuActivationCode><purseRecord>01</purseRecord>" +
                "<trn>02</trn><crn>03</crn><trp>04</trp><logRecord>FF</logRecord></cepas2></atuActivationRequest>",
            body,
        )
    }

    @Test
    fun missingCardBlockGivesNoDocument() {
        assertNull(request().toXml())
    }
}
