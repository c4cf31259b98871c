package handler

import com.renretia.unified.nets.entities.BaseResponse
import viewmodel.ConfigViewModel

/**
 * 401 handler of the auto top-up config interactor (kind 7): the error goes to the activity,
 * which handles the expired session.
 */
class ViewModelHandler(private val model: ConfigViewModel, private val kind: Int) : (BaseResponse<*>) -> Unit {
    override fun invoke(response: BaseResponse<*>) {
        model.onError(response)
    }
}
