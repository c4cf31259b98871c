package task

import viewmodel.ConfigViewModel

/** No-reply handler of the auto top-up config interactor (kind 6): shows the default error. */
class ViewModelTask(private val model: ConfigViewModel, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        model.onFailure(throwable)
    }
}
