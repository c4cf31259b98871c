package com.renretia.unified.nets.utils

import com.renretia.unified.cepas.purse.PurseRecord
import java.text.SimpleDateFormat
import java.util.Locale

/** The purse card as the Compose card shows it: texts ready to draw and the auto top-up flag. */
data class CardRenderData(
    val balance: String,
    val cardNumber: String,
    val expiryDate: String,
    val elmeLinEnabled: Boolean,
)

/** Turns a card read into [CardRenderData], with the same formats as the purse detail screen. */
object CardDetailsMapper {
    /** No record gives empty texts and auto top-up off. */
    @JvmStatic
    fun fromPurseRecord(record: PurseRecord?): CardRenderData {
        if (record == null) return CardRenderData("", "", "", false)
        return CardRenderData(
            balance = String.format(Locale.US, "%,.2f", record.balance / 100.0),
            cardNumber = PurseRecord.formatCan(record.can),
            expiryDate = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(record.getExpiryDate()),
            // Status bit 2 is the auto top-up (ELME-LIN) flag, as PurseDetailFragment reads it.
            elmeLinEnabled = (record.status.toInt() and 2) == 2,
        )
    }
}
