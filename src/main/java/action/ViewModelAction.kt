package action

import com.renretia.unified.nets.entities.BaseResponse
import viewmodel.ConfigViewModel

/** Error reply handler of the auto top-up config interactor (kind 28): shows the error. */
class ViewModelAction(private val model: ConfigViewModel, private val kind: Int) : (BaseResponse<*>) -> Unit {
    override fun invoke(response: BaseResponse<*>) {
        model.onError(response)
    }
}
