package app.compose

import androidx.compose.foundation.lazy.LazyListScope
import com.renretia.unified.cepas.purse.PurseRecord

/**
 * Content of the lazy column of [PurseDetailsItem]: adds its single item, the cardholder details
 * (source form of the compiled list content, kept in PurseDetailsListCompiled.kt).
 */
class PurseDetailsList(
    val record: PurseRecord?,
    val name: String,
    val onTopUpHistory: () -> Unit,
    val primaryAccountNumber: String,
    val mobileNo: String,
    val nricNo: String,
    val dateOfBirth: String,
    val address: String,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // Adds a single item to the list
        listScope.item {
            PurseDetailsItemContent(
                record, name, onTopUpHistory, primaryAccountNumber, mobileNo, nricNo, dateOfBirth, address,
            )
        }
    }
}
