/*
 * Only the contract: each implementer decides how errors, loading and confirmations appear.
 */
package common

import app.dialog.ConfirmListener
import com.renretia.unified.nets.entities.BaseResponse

/**
 * The error and loading surface of modules.base.BaseActivity (the view its BasePresenter reports to).
 */
interface BaseView {
    fun showErrorResId(descriptionId: Int)

    fun showErrorDescription(description: String)

    /**
     * The Kotlin defaults let callers pass only the description, while Java callers must supply
     * all three arguments.
     */
    fun showErrorCode(descriptionResId: Int?, titleResId: Int? = null, callback: ConfirmListener? = null)

    fun showErrorMessage(title: String?, description: String, callback: ConfirmListener?)

    fun onLoadingDismissedCallback()

    fun showLoadingDialog(descriptionRes: Int?)

    fun onErrorCode(code: String, message: String, isLogin: Boolean)

    /**
     * The type parameter lets one method accept a BaseResponse of any payload type.
     */
    fun <T> handleResponseError(response: BaseResponse<T>, listener: ConfirmListener?)
}
