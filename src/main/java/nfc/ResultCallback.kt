package nfc

import app.compat2.IsoDepCardReader
import com.renretia.unified.cepas.purse.PurseRecord

/** The screen that takes the result of a card read: the purse record and its reader, or an error status and text. */
interface ResultCallback {
    fun onCardRead(purseRecord: PurseRecord, readerHandle: IsoDepCardReader?)

    fun onCardError(status: Int, message: String)
}
