/*
 * Runs a callback on an untyped target. Kind 0 counts a NfpSofViewModel's usable payment sources
 * from a loaded SOFList and stores the count in countActiveSof; any other kind reads a list target
 * by index and returns null.
 */
package nfp.viewmodel

import app.support.AppUtils
import com.renretia.unified.nets.entities.paymentmethods.CountActiveSof
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList

// kind selects which of the handled callbacks this instance runs on its target
class StateUpdateHandler(
    var target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val response = value as SOFList
                val ncSof = response.ncSOF
                var hasActive = false
                var hasError = false
                var error: NetsSOFResponse? = null
                if (ncSof != null) {
                    val activeCard = AppUtils.findMatchingSofResponse(ncSof)
                    // When ncSOF has entries but AppUtils matches none of them, the result is
                    // flagged as an error that carries the first entry.
                    if (activeCard == null && ncSof.size > 0) {
                        hasError = true
                        error = ncSof.first()
                    } else if (activeCard != null) {
                        hasActive = true
                    }
                }
                val ccSof = response.ccSOF
                // At most one ncSOF entry counts, plus each ccSOF entry: a match with three cards
                // gives 4, and a null ccSOF adds 0.
                val count = (if (hasActive) 1 else 0) + (ccSof?.size ?: 0)
                (target as NfpSofViewModel).countActiveSof = CountActiveSof(hasError, count, error)
            }
            else -> {
                val index = (value as Number).toInt()
                (target as List<*>)[index]
                return null
            }
        }
        // Kind 0 returns Unit.
        return Unit
    }
}
