/*
 * Routes biometric sign-in results and an NFC scan-resume request to whatever object is held in
 * target. Success parses the JSON message into LoginData and passes it, with pending, to the
 * presenter's biometricLogin. Failed and onProcess drive the CiamLoginFragment reached through
 * that login's host. onResumeScan instead expects target to be a CompleteProcessFragment, so each
 * method works only with the target type it casts to.
 */
package app.camera2

import android.view.View
import app.biometric3.ScreenAction
import app.login.CiamLoginFragment
import app.signin.SignInPresenter
import app.nfc.ui.CompleteProcessFragment
import app.work.FlagDispatchTask
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.LoginData
import com.renretia.unified.nets.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

// One type serving several callback roles; the constructor used decides what [target] holds.
class CallbackAdapter : BiometricCallBack {
    @JvmField
    var target: Any? = null

    /**
     * Passed to completeLogin on success. It suppresses the default error in onProcess and
     * triggers a bottom-sheet message refresh in onResumeScan.
     */
    @JvmField
    var pending: Boolean = false

    constructor()

    constructor(target: Any?, pending: Boolean) {
        this.target = target
        this.pending = pending
    }

    /**
     * Same effect as the previous constructor, with the arguments in the opposite order.
     */
    constructor(pending: Boolean, target: Any?) {
        this.pending = pending
        this.target = target
    }

    /**
     * A target-only adapter starts with pending set to true.
     */
    constructor(obj: Any?) {
        this.target = obj
        this.pending = true
    }

    override fun Success(message: String) {
        try {
            val modal = com.google.gson.Gson()
                .fromJson(message, LoginData::class.java) as LoginData?

            DiagnosticsLogger.debugEnabled

            // This cast sits inside the try, so a wrong target type is caught and ignored. A null
            // biometricLogin also ends the call silently.
            val biometricLogin = (target as SignInPresenter).biometricLogin
            if (biometricLogin != null) {
                // If Gson yields null, the !! throws and the catch below swallows it.
                biometricLogin.completeLogin(modal!!, pending)
                return
            }
        } catch (e: Exception) {
            e.message
            DiagnosticsLogger.debugEnabled
        }
    }

    override fun Failed(retCode: String, errorMessage: String) {
        // Returns before any UI work when the presenter has no biometricLogin.
        val biometricLogin = (target as SignInPresenter).biometricLogin ?: return
        val host = biometricLogin.host

        (host.view as CiamLoginFragment?)?.dismissProcess()

        (host.view as CiamLoginFragment?)?.let { ciamFragment ->
            when (retCode) {
                "90026-60003",
                "90026-60004",
                "90026-60005",
                "90026-60006",
                "90017",
                "90019",
                "90020",
                "90031" -> {
                    // Runs for the listed codes in addition to the branch below, not instead of
                    // it.
                    ciamFragment.activity?.runOnUiThread(FlagDispatchTask(false, ciamFragment))
                }
            }
        }

        // Only this code shows the failure dialog. Every other code, including those listed above,
        // goes to handleBiometricError.
        if (retCode == "90026-60011") {
            (host.view as CiamLoginFragment?)?.let { ciamFragment ->
                ciamFragment.showDialogWithCallback(
                    ciamFragment.getString(R.string.title_failed),
                    errorMessage,
                    ScreenAction(1, ciamFragment)
                )
                return
            }
        } else {
            (host.view as CiamLoginFragment?)?.handleBiometricError(retCode, errorMessage, true)
        }
    }

    override fun onProcess() {
        DiagnosticsLogger.debugEnabled

        if (!pending) {
            (target as SignInPresenter).biometricLogin?.let { biometricLogin ->
                (biometricLogin.host.view as CiamLoginFragment?)?.showDefaultError()
            }
        }
    }

    fun onResumeScan() {
        with(target as CompleteProcessFragment) {
            isScanning = true
            enableTimeout()
            binding.messageText.visibility = View.VISIBLE

            // When this flag is set, it is cleared here and NFC reader mode is disabled and
            // re-enabled, so the restart happens once per setting of the flag.
            val detected = disableReaderModeOnDetected
            DiagnosticsLogger.debugEnabled

            try {
                if (detected) {
                    disableReaderModeOnDetected = false
                    (requireActivity() as MainActivity).apply {
                        nfcAdapter?.disableReaderMode(this)
                        nfcAdapter?.isEnabled
                    }
                    (requireActivity() as MainActivity).enableNfcReader()
                }

                DiagnosticsLogger.recordTimedLog(TAG, "onReadyScan")

                // The qualified this reads the adapter's pending rather than a member of the
                // fragment receiver.
                if (this@CallbackAdapter.pending) {
                    updateBottomSheetMessage()
                }
            } catch (e: Exception) {
                // Errors from the activity cast or NFC calls are only printed. The isScanning and
                // timeout changes made above stay in effect.
                e.printStackTrace()
            }
        }
    }
}
