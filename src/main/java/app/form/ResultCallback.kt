package app.form

import android.os.Bundle
import app.ui.ResponseCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import app.biometric4.SharedHelper as ResponseDispatcher
import nfp.NfpHolder
import nfpotp.OtpFragment
import okhttp3.ResponseBody
import retrofit2.Response
import app.ui.ResponseCallback as TransactionCallback
import app.nfp.interactor.NfpInteractor as TransactionRequestHolder
import api.client.ResultCallback2

/**
 * Shared callback that routes every call to [target] according to [kind].
 */
class ResultCallback(@JvmField val target: Any?, @JvmField val kind: Int)
    : ResponseCallback, ResultCallback2 {

    /**
     * Any kind not listed must carry a TransactionRequestHolder target, or the cast in the else
     * branch throws.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            else -> {
                val h = target as TransactionRequestHolder
                h.handleFailure(e, h.callback as TransactionCallback?)
            }
        }
    }

    /**
     * Kinds map to holder types the same way as in onApiFailure.
     */
    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            else -> {
                ResponseDispatcher.dispatchResult(
                    response,
                    (target as TransactionRequestHolder).callback as TransactionCallback?
                )
            }
        }
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            9 -> {
                val holder = target as NfpHolder
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(response, null)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            9 -> {
                result as ResponseBody?
                val holder = target as NfpHolder
                holder.fragment?.hideProgress()
                // The flag is set before navigating, so repeated successes open the OTP screen
                // once.
                if (!holder.otpShown) {
                    holder.otpShown = true
                    holder.navigator?.let { ctrl ->
                        ctrl.fragment?.let { host ->
                            val fragmentManager = host.parentFragmentManager
                            val args = Bundle()
                            val fragment = OtpFragment()
                            fragment.setArguments(args)
                            fragment.holder = holder
                            host.showFragment(fragmentManager, R.id.container_otp_verification, fragment)
                        }
                    }
                }
            }
        }
    }

}
