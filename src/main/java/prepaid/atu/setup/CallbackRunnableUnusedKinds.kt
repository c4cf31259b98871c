/*
 * Runs one deferred callback chosen by kind: run() casts target and payload to the types that kind
 * expects and passes code on as the int argument. Kind 1 delivers a serializable result to the
 * poster's receiver, and kind 3 starts the protection library with a context and its builder.
 * Kinds 4 to 6 pass capture outcomes to camera capture callbacks, and every other kind reports a
 * camera device error.
 */
package prepaid.atu.setup

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraCaptureResult
import app.events.ResultPoster
import app.events.ResultTarget
import camera.compat.CaptureCallbackWrapper
import camera.compat.StateCallbackWrapper
import com.caldefen.android.VGuardStarter
import com.caldefen.android.vguard.VGuardFactory
import java.io.Serializable

/**
 * Kinds of the merged CallbackRunnable that are library internals (CameraX capture callbacks, the
 * protection library's start-up, a result poster) and that nothing constructs, split off verbatim
 * with their constructors. Not compiled (excluded); kept as text for reference.
 */
internal class CallbackRunnableUnusedKinds(val kind: Int, val target: Any?, val code: Int, val payload: Any?) {
    /**
     * Sets kind to 1, so run() takes the branch that delivers a result to the poster's receiver.
     */
    constructor(target: ResultPoster, code: Int, payload: Serializable) {
        this.kind = 1
        this.target = target
        this.code = code
        this.payload = payload
    }

    /**
     * The caller chooses the kind; kinds 4 and 5 are the branches that cast target to
     * CameraCaptureCallback.
     */
    constructor(target: CameraCaptureCallback, code: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.code = code
        this.payload = payload
    }

    fun run() {
        // Any kind other than 1, 3, 4, 5 or 6 falls to the else branch, which expects a
        // StateCallbackWrapper target and a CameraDevice payload; a target of another type throws
        // ClassCastException.
        when (kind) {
            1 -> ((target as ResultPoster).receiver as ResultTarget).onResult(code, payload as Serializable)
            // code is passed to the starter as its third argument.
            3 -> VGuardStarter.start(target as Context, payload as VGuardFactory.Builder, code)
            4 -> (target as CameraCaptureCallback).onCaptureCompleted(code, payload as CameraCaptureResult)
            5 -> (target as CameraCaptureCallback).onCaptureFailed(code, payload as CameraCaptureFailure)
            6 -> ((target as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(payload as CameraCaptureSession, code)
            else -> ((target as StateCallbackWrapper).callback as CameraDevice.StateCallback)
                .onError(payload as CameraDevice, code)
        }
    }
}
