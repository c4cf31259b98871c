/*
 * Lets one class stand in for many callback interfaces, each override casting target to the single
 * type it serves. Only accept reads kind: kinds 2 and 3 process an experiment snapshot, and every
 * other kind invokes target as a Callback. The other overrides ignore kind, so each target must be
 * paired with the method its interface will call. subscribe wraps the emitter in a new kind 6
 * instance and stores it on the adapter's holder.
 */
package dispatch

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.S_2
import androidx.camera.core.impl.Q_2
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.OnSuccessListener
import com.renretia.unified.nets.UserSessionManager
import app.otp.OtpVerificationFragment
import app.ui.util.CommonUtils
import app.support.AppUtils
import messaging.TriggerManager
import messaging.InstallState
import messaging.ImpressionHolder
import messaging.ValueHolder
import campaigns.ExperimentSnapshot
import app.ui.screens.CallbackAdapter
import app.account3.OblavoDetailsFragment
import oblavo.OblavoContent
import app.ui.callbacks.HomeVccFragment
import app.text.render.SpanMapper
import api.client.VccApi
import api.client.ApiClient
import prepaid.limits.MultiHandler
import functions.Callback
import supplier.ValueSupplier
import supplier.SupplierHandler
import subscription.SubscribeHandler
import emitters.Emitter
import consumer.ValueConsumer
import futures.ReplyCallback
import futures.ReplyResolver
import app.ui.ResultCallback
import transport.ByteRequest
import transport.ByteEncoding
import upload.UploadClient
import model.ResultHandler

// Shared implementation of several callback interfaces; [kind] selects what [accept] does.
class ForwardingCallback(val target: Any, val kind: Int) :
    Q_2,
    Observer<Any?>,
    SubscribeHandler, SupplierHandler,
    ValueConsumer,
    FragmentResultListener,
    ReplyResolver,
    OnSuccessListener<Any?>,
    ResultCallback {

    override fun accept(p0: Any?) {
        when (kind) {
            2 -> {
                val snap = p0 as ExperimentSnapshot
                val cache = target as TriggerManager
                // A set is used so that an event named by several triggers counts once; empty or
                // null names are skipped.
                val eventNames = HashSet<String>()
                snap.items().forEach {
                    it.triggers().forEach { it ->
                        if (!TextUtils.isEmpty(it.analytics().eventName())) {
                            eventNames.add(it.analytics().eventName())
                        }
                    }
                }
                // Going over 50 only logs a warning: the whole set is still passed on, so 60
                // distinct names all reach updateContextualTriggers.
                if (eventNames.size > 50) {
                    CommonUtils.logWarning("Too many contextual triggers defined - limiting to 50")
                }
                CommonUtils.logDebug("Updating contextual triggers for the following analytics events: $eventNames")
                cache.store.updateContextualTriggers(eventNames)
            }

            3 -> {
                val snap = p0 as ExperimentSnapshot
                val component =
                    target as InstallState
                // A device already marked as a test device is left unchanged.
                if (component.flagged) return
                // Each snapshot adds one while freshInstall holds; the one taking installCount
                // from 4 to 5 clears freshInstall and saves it under fresh_install.
                if (component.freshInstall) {
                    component.installCount++
                    if (component.installCount >= 5) {
                        component.freshInstall = false
                        component.prefs.put("fresh_install", component.freshInstall)
                    }
                }
                // Counting happens first, so a snapshot that marks the device still counts; the
                // first test-device item saves the flag and ends the scan.
                for (it in snap.items()) {
                    if (it.isTestDevice) {
                        component.flagged = true
                        component.prefs.put("test_device", component.flagged)
                        CommonUtils.logWarning("Setting this device as a test device")
                        return
                    }
                }
            }
            9 -> {
                (target as Callback).invoke(p0)
            }

            else -> ((target as Callback).invoke(p0))
        }
    }

    /**
     * Keeps only the latest reply callback on the tracker and returns a label built from the
     * tracker's string form.
     */
    override fun attachCallback(p0: ReplyCallback?): Any {
        val component =
            target as CaptureTracker
        component.listener = p0
        return "RequestCompleteListener[$component]"
    }


    /**
     * Acts only on RESULT_OK with an Intent; missing extras or a missing message key leave the
     * fragment untouched.
     */
    override fun onResult(result: Any) {
        val taskResult = result as ActivityResult
        if (taskResult.resultCode == Activity.RESULT_OK && taskResult.data != null) {
            val message = taskResult.data!!.extras
                ?.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")

            if (message != null) {
                (target as OtpVerificationFragment)
                    .extractOtp(message)
            }
        }
    }


    /**
     * Each subscription replaces the holder's callback, so only the newest emitter is wired in.
     */
    override fun subscribe(p0: Emitter) {
        val adapter =
            target as CallbackAdapter
        val new = ForwardingCallback(p0, 6)
        (adapter.target as ImpressionHolder).callback = new
    }


    override fun handle(p0: ValueSupplier) {
        val holder =
            target as ValueHolder
        holder.value = p0.get()
    }



    /**
     * Wraps the bytes with the default encoding and sends them with ResultHandler(11) as the
     * handler.
     */
    fun dispatchBytes(p0: ByteArray) {
        val client =
            target as UploadClient
        val request = ByteRequest(
            p0,
            ByteEncoding.DEFAULT
        )
        client.send(request, ResultHandler(11))
    }


    /**
     * Acts only on true with a vccUser at stage 5; false, a null user or another stage does
     * nothing.
     */
    override fun m(p0: Any?) {
        val fragment =
            target as HomeVccFragment
        val p0 = p0 as Boolean
        if (p0) {
            val user = UserSessionManager.instance
                ?.vccUser
            if (user != null && user.velvoVoStage == 5) {
                val holder = fragment.homeController
                if (holder != null) {
                    val component = holder.apiHolder
                    // The wallet request goes out only when the api is present; its reply goes to
                    // a MultiHandler built from the component and 22.
                    if (component != null && (component
                            .api as VccApi?) != null
                    ) {
                        val client = ApiClient.instance
                        client?.request(
                            (component.api as VccApi)
                                .viewWallet(), MultiHandler(
                                component,
                                22
                            )
                        )
                    }
                    // Scheduled whenever homeController exists, even with no wallet request sent;
                    // the state update runs on the main thread one second later.
                    Handler(Looper.getMainLooper())
                        .postDelayed({ holder.updateState(VccState.generateState()) }, 1000)
                }
            }
        }
    }


    /**
     * Passes the image from p0.b to the processor; a null image is skipped, and an
     * IllegalStateException is logged rather than thrown.
     */
    override fun b(p0: S_2) {
        val component =
            target as ZslController
        try {
            val image = p0.b()
            if (image != null) {
                component.processor
                    .onImage(image)
            }
        } catch (e: IllegalStateException) {
            AppUtils.logError(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = " + e.message
            )
        }
    }

    /**
     * Missing keys fall back to the defaults shown; both fields are set before recomposing so
     * OblavoContent reads them, and a null composeView leaves only the fields updated.
     */
    override fun d(p0: Bundle, p1: String?) {
        val bundle = p0
        val fragment =
            target as OblavoDetailsFragment

        // Store the selected country flag
        val flag = bundle.getString("unicode", "🇸🇬")
        fragment.flag = flag

        // Store the selected dial code
        val dialCode = bundle.getString("dial_code", "+65")
        fragment.dialCode = dialCode

        // Recompose UI
        fragment.composeView?.setContent {
            OblavoContent(fragment)
        }
    }


    /**
     * Passes the success value straight to the SpanMapper.
     */
    override fun onSuccess(p0: Any?) {
        (target as SpanMapper)
            .invoke(p0)
    }

}
