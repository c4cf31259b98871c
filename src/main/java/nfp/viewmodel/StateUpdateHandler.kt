package nfp.viewmodel

import a1.D_2
import app.callbacks4.ErrorFormatter
import app.support.AppUtils
import com.renretia.unified.nets.entities.paymentmethods.CountActiveSof
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import m1.w_2
import app.text.render.a0_2
import q1.i0_2
import q1.y_2

// kind selects which of the handled callbacks this instance runs on its target
class StateUpdateHandler(
    var target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The no-arg form uses kind 1 with a null target, so invoke changes nothing until target is
     * set.
     */
    constructor() : this(null, 1)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Counts one for a matching NC source plus every CC source; NC sources with no
                // match set the error instead.
                val response = value as SOFList
                val ncSof = response.getNcSOF()
                var hasActive = false
                var hasError = false
                var error: NetsSOFResponse? = null
                if (ncSof != null) {
                    val activeCard = AppUtils.findMatchingSofResponse(ncSof)
                    if (activeCard == null && ncSof.size > 0) {
                        hasError = true
                        error = ErrorFormatter.format(1, ncSof) as NetsSOFResponse?
                    } else if (activeCard != null) {
                        hasActive = true
                    }
                }
                val ccSof = response.getCcSOF()
                // For example, a matching NC source and two CC sources give 3.
                val count = (if (hasActive) 1 else 0) + (ccSof?.size ?: 0)
                (target as NfpSofViewModel).countActiveSof = CountActiveSof(hasError, count, error)
            }
            1 -> {
                val enabled = value as Boolean
                val state = target as w_2?
                if (state != null) {
                    state.d = enabled
                }
            }
            2 -> {
                val node = value as y_2
                val holder = (target as a0_2).d()
                if (holder != null) {
                    holder.c = node
                }
            }
            3 -> {
                val values = (value as D_2).a
                val node = target as y_2
                if (node.h()) {
                    i0_2.h(node).B(node, values)
                }
            }
            else -> {
                // Only indexes the list, which throws on a bad index or type; the element is
                // discarded and null returned.
                val index = (value as Number).toInt()
                (target as List<*>)[index]
                return null
            }
        }
        return Unit
    }
}
