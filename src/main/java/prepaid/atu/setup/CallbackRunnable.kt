package prepaid.atu.setup

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraCaptureResult
import elmelin.setup.view.ElmeLinSetupFragment
import app.events.ResultPoster
import app.events.ResultTarget
import camera.compat.CaptureCallbackWrapper
import camera.compat.StateCallbackWrapper
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.caldefen.android.VGuardStarter
import com.caldefen.android.vguard.VGuardFactory
import java.io.Serializable

/**
 * Runnable that delivers one deferred callback. kind picks the target type. A target or payload
 * that does not match its kind throws ClassCastException in run().
 */
class CallbackRunnable : Runnable {
    //region Fields
    // Selects which callback run() delivers
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val code: Int
    @JvmField val payload: Any?
    //endregion

    constructor(target: ResultPoster, code: Int, payload: Serializable) {
        // ResultPoster targets are always kind 1.
        this.kind = 1
        this.target = target
        this.code = code
        this.payload = payload
    }

    constructor(target: CameraCaptureCallback, code: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.code = code
        this.payload = payload
    }

    /**
     * Arguments are payload then code, the reverse of the other constructors.
     */
    constructor(target: Any?, payload: Any?, code: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.code = code
    }

    override fun run() {
        when (kind) {
            // Kind 0 requires npcHomeResponse to be set, or the !! throws.
            0 -> (target as PrepaidAtuSetUpFragment).let {
                it.presenter?.openCcsofCard(payload as CCSOFResponse, code, it.npcHomeResponse!!)
            }
            1 -> ((target as ResultPoster).receiver as ResultTarget).onResult(code, payload as Serializable)
            2 -> (target as ElmeLinSetupFragment).apply {
                // These bare reads have no effect. Only selectedCard and the openCcsofCard call
                // act.
                logTag
                val card = payload as CCSOFResponse
                card.cardNo
                DiagnosticsLogger.debugEnabled
                selectedCard = card
                presenter?.openCcsofCard(card, code)
            }
            // code is passed unchanged to VGuardStarter.start.
            3 -> VGuardStarter.start(target as Context, payload as VGuardFactory.Builder, code)
            // For kinds 4 to 6 and the fallback, code is the first or second argument of the
            // callback as written.
            4 -> (target as CameraCaptureCallback).onCaptureCompleted(code, payload as CameraCaptureResult)
            5 -> (target as CameraCaptureCallback).onCaptureFailed(code, payload as CameraCaptureFailure)
            6 -> ((target as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(payload as CameraCaptureSession, code)
            else -> ((target as StateCallbackWrapper).callback as CameraDevice.StateCallback)
                .onError(payload as CameraDevice, code)
        }
    }
}
