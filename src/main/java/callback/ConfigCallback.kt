package callback

import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import viewmodel.ConfigViewModel

/**
 * Success handlers of the auto top-up config interactor. Kind 0: the fees reply. Kind 1: the ATU
 * removal is done.
 */
class ConfigCallback(private val model: ConfigViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> model.onFeesLoaded(result as FeesInfo?)
            else -> model.onAtuDone()
        }
    }
}
