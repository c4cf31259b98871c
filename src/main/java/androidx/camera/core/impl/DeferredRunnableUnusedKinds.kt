/*
 * Runs one deferred step per instance. run switches on kind, casts first and second to the types
 * that case expects, and forwards them to a static helper or to a member call on first. No state
 * is kept beyond the three fields; each case acts on objects reached through first, such as a
 * runner's permits, a token writer, a stream or the online state of a sync object. Kinds 2, 3, 18,
 * 23 and 28 have no case here, so they run the else branch's session code.
 */
package androidx.camera.core.impl

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Trace
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import barcode.BarcodeOptions
import builders.SurveyListener
import builders.UseCaseBuilder
import camera.FrameAnalysis
import camera.LensSelector
import camera.TraceTags
import cardlink.ui.LinkCardFragment
import checks.Assertions
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_barcode.zzxa
import com.google.android.gms.tasks.TaskCompletionSource
import com.quamera.nofsdk.request.NofRegistrationWebViewActivity
import com.quamera.nofsdk.request.NofRegistrationWebViewActivity.PageClient.PageTimeoutTask
import com.quamera.nofsdk.request.PinOverlayFragment
import com.pririmex.digital.IPririmexInitializationCallback
import com.pririmex.digital.IPririmexProjectEvaluationCallback
import com.pririmex.digital.Pririmex
import com.pririmex.digital.TargetingResult
import com.pririmex.digital.TargetingResultStatus
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.vcc.vehicles.add.view.VCCAddVehicleActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.caldefen.android.`by`
import com.caldefen.android.di_2
import com.caldefen.android.ey
import com.caldefen.android.fd_2
import com.caldefen.android.vguard.ActivityLifecycleHook
import com.caldefen.android.vguard.VGException
import com.caldefen.android.vguard.VGuard
import components.MlComponents
import concurrency.ResultCompleter
import app.binding.FormBinding
import databinding.ScanQrBinding
import executors.ExecutorPool
import fonts.TypefaceCallback
import concurrent.ChainingFuture
import futures.FutureUtils
import app.home3.HomeFragment
import jobs.BackgroundCall
import app.notify.HomePrepaidFragment
import provider.CameraBinder
import remote.CallbackSwitch
import remote.DataStream
import remote.Reachability
import remote.RemoteHeaders
import remote.RemoteSync
import remote.RetryTask
import remote.StreamState
import scanning.BarcodeDetector
import scanning.QrScanner
import scanning.ScannerFactory
import scanning.ScannerModule
import app.pagelist.resume.ScanQrFragment
import dispatch.SessionConfigManager
import app.ui.oblavo.ChangeOblaVoFragment
import status.ConnectionState
import app.storage.migration.SchemaMigrationHandler
import support.StreamListener
import sync.StreamTokenHolder
import tools.BackoffTimer
import tools.BlockingRunner
import tools.FragmentHolder
import tools.LimitedRunner
import tools.LogWriter
import transport.AsciiHeaderKey
import transport.CallStatus
import transport.HeaderKey
import transport.Headers
import work.SessionTask
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Kinds of the merged runnable DeferredRunnable that nothing in the build constructs (library internals: Firebase,
 * ML Kit, CameraX, the protection and feedback SDKs' own steps, the card SDK's page callbacks that its
 * screens now call directly), split off verbatim with their constructor; DeferredRunnable keeps kinds 2, 3, 18, 23
 * and 28. Not compiled (excluded); kept as text for reference.
 *
 * One Runnable that serves many call sites: kind selects the case, and first and second are that case's two
 * arguments. Their types differ per case, so a wrong pairing fails with ClassCastException only
 * when run() executes.
 */
class DeferredRunnableUnusedKinds(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable
{
    // This constructor selects case 1 and stores the value holder in first and the live-data holder in
    // second, the reverse of the parameter order.
    constructor(
        activeLiveDataHolder: V_2,
        valueHolder: W_2
    ) : this(1, valueHolder, activeLiveDataHolder) {
    }

    override fun run() {
        when (kind) {
            0 -> ((first as SchemaMigrationHandler).liveData as androidx.lifecycle.I_2).i(second as V_2?)
            1 ->
            {

                // The step does anything only when second's a.get() returns true; otherwise first
                // is never read.
                if ((second as V_2).a.get())
                {
                    // 将值传递给输出
                    (first as W_2).let {
                        second.b.n(it.a)
                    }

                }


            }
            // Kinds 4 to 7 hand the card SDK's screen or timeout task (first) and a nullable
            // payload (second) to that class's static helpers; the casts are the only check that
            // the pairing is right.
            4 -> NofRegistrationWebViewActivity.runRegistrationPinRequestSuccess(first as NofRegistrationWebViewActivity, second as String?)
            5 -> NofRegistrationWebViewActivity.invokeShowDebugWarning(first as NofRegistrationWebViewActivity, second as DialogInterface.OnClickListener?)
            6 -> PageTimeoutTask.checkPageTimeout(first as PageTimeoutTask, second as WebView?)
            7 -> PinOverlayFragment.onPinBlockFailed(first as PinOverlayFragment, second as String?)
            // The callback is stored on d's k before k() is called, so the call can read it; kind
            // 10 follows the same store-then-call order.
            8 -> (first as Pririmex).d.let {
                it.k.a = second as IPririmexInitializationCallback?
                it.k()
            }
            9 -> {
                val pririmex = first as Pririmex
                // If the initialization check throws, the error goes to y_2.c and run returns
                // without ever calling the callback.
                val initialized = try {
                    pririmex.e.c(com.pririmex.digital.a_2.INITIALIZE_PROJECT)
                } catch (e: Throwable) {
                    com.pririmex.digital.y_2.c(e)
                    return
                }
                val callback = second as IPririmexProjectEvaluationCallback?
                try {
                    // Evaluation goes ahead only when the check returned true and d is non-null;
                    // if either fails, the code falls through to the error reply.
                    if (initialized) {
                        val pririmexInitialization = pririmex.d
                        if (pririmexInitialization != null) {
                            pririmexInitialization.k.d = callback
                            pririmexInitialization.g()
                            return
                        }
                    }
                    Log.e(Pririmex::class.java.simpleName, "Cannot evaluate logic, SDK has not been initialized")
                    val result = TargetingResult(
                        TargetingResultStatus.error,
                        null,
                        Exception("Cannot evaluate logic, SDK has not been initialized")
                    )
                    // The error reply is a map with the single key "Error" holding a
                    // TargetingResult with status error, a null second argument and an exception.
                    val project = HashMap<String, TargetingResult>()
                    project["Error"] = result
                    // A null callback makes this throw a NullPointerException, which the catch
                    // below passes to y_2.c like any other failure.
                    callback!!.run(project)
                } catch (e: Throwable) {
                    com.pririmex.digital.y_2.c(e)
                }
            }
            10 -> (first as Pririmex).d.let {
                it.k.b = second as SurveyListener?
                it.l()
            }
            // Kinds 11 to 15 forward both arguments unchanged to static helpers; kinds 13 and 14
            // share the fd_2 target and differ only in passing a VGException or a general
            // Exception.
            11 -> `by`.a(first as `by`, second as Array<Any?>?)
            12 -> di_2.b(first as di_2, second as List<*>?)
            13 -> ey.d(first as fd_2, second as VGException?)
            14 -> ey.c(first as fd_2, second as Exception?)
            15 -> ActivityLifecycleHook.a(first as ActivityLifecycleHook, second as VGuard?)
            16 -> {
                val writer = (first as StreamTokenHolder).writer
                val token = second as com.google.protobuf.l_2
                // The token is assigned before commit, so the commit sees the new value.
                writer.token = token
                writer.commit()
            }
            // The typeface is passed on as is, null included.
            17 -> (first as TypefaceCallback).onTypefaceReady(second as Typeface?)
            19 -> {
                val listener = first as StreamListener
                // The debug check only gates the log line; onMessage runs for every message, a
                // null one included.
                val isLoggable = LogWriter.isDebugEnabled()
                val message = second as com.google.protobuf.a_2?
                val stream = listener.stream as DataStream
                if (isLoggable) {
                    LogWriter.debug(
                        stream.javaClass.simpleName,
                        "(%x) Stream received: %s",
                        System.identityHashCode(stream),
                        message
                    )
                }
                stream.onMessage(message)
            }
            20 -> {
                val listener = first as StreamListener
                // Kind 20 only logs: with debug off it does nothing, and headers is dereferenced
                // only on the debug path.
                val isLoggable = LogWriter.isDebugEnabled()
                if (isLoggable) {
                    val map: MutableMap<String, String?> = HashMap()
                    val headers = second as Headers?
                    val set: Set<String> = if (headers!!.size == 0) {
                        emptySet()
                    } else {
                        // Header names are decoded as ISO-8859-1 into a set, so a name repeated in
                        // headers is logged once, with the value that get returns for it.
                        val hashSet = HashSet<String>(headers.size)
                        for (i in 0 until headers.size) {
                            hashSet.add(String(headers.nameBytes(i), StandardCharsets.ISO_8859_1))
                        }
                        Collections.unmodifiableSet(hashSet)
                    }
                    for (str in set) {
                        // Names are lowercased with Locale.ENGLISH before the lookup, so
                        // "Content-Type" matches a lowercase entry on any device locale; the map
                        // key keeps the original spelling.
                        if (RemoteHeaders.loggableHeaders.contains(str.lowercase(Locale.ENGLISH))) {
                            val marshaller = Headers.asciiMarshaller
                            HeaderKey.validChars
                            map[str] = headers.get(AsciiHeaderKey(str, marshaller)) as String?
                        }
                    }
                    // Nothing is logged when no header name is in loggableHeaders.
                    if (map.isNotEmpty()) {
                        val stream = listener.stream as DataStream
                        LogWriter.debug(
                            stream.javaClass.simpleName,
                            "(%x) Stream received headers: %s",
                            System.identityHashCode(stream),
                            map
                        )
                    }
                }
            }
            21 -> {
                val listener = first as StreamListener
                val status = second as CallStatus
                // An OK status is logged at debug level and any other at warn; both outcomes then
                // assert that the stream was started and close it with StreamState.Error and the
                // status.
                val isOk = status.isOk()
                val stream = listener.stream as DataStream
                if (isOk) {
                    LogWriter.debug(
                        stream.javaClass.simpleName,
                        "(%x) Stream closed.",
                        System.identityHashCode(stream)
                    )
                } else {
                    LogWriter.warn(
                        stream.javaClass.simpleName,
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream),
                        status
                    )
                }
                Assertions.hardAssert(stream.isStarted(), "Can't handle server close on non-started stream!")
                stream.close(StreamState.Error, status)
            }
            22 -> {
                val remoteSync = first as RemoteSync
                val reachable = Reachability.REACHABLE
                val reachability = second as Reachability
                val isReachable = reachability.equals(reachable)
                val tracker = remoteSync.onlineStateTracker
                // Streams restart only when networking is enabled and the new reachability
                // disagrees with the tracked state. REACHABLE while OFFLINE restarts and REACHABLE
                // while ONLINE does not; UNREACHABLE while ONLINE restarts and UNREACHABLE while
                // OFFLINE does not.
                if ((!isReachable || !(tracker.state as ConnectionState).equals(ConnectionState.ONLINE))
                    && (!reachability.equals(Reachability.UNREACHABLE) || !(tracker.state as ConnectionState).equals(ConnectionState.OFFLINE))
                    && remoteSync.networkEnabled
                ) {
                    LogWriter.debug("RemoteStore", "Restarting streams for network reachability change.")
                    remoteSync.restartNetwork()
                }
            }
            24 -> {
                // Kinds 24 and 26 run the task and release one permit in finally, so a task that
                // throws still returns its permit to the runner.
                val runner = first as BlockingRunner
                try {
                    (second as Runnable).run()
                } finally {
                    runner.permits.release()
                }
            }
            25 -> {
                val backoff = first as BackoffTimer
                // lastAttemptTime is set before the task runs, so it marks the start of the
                // attempt, not its end.
                backoff.lastAttemptTime = Date().time
                (second as RetryTask).run()
            }
            26 -> {
                val runner = first as LimitedRunner
                try {
                    (second as Runnable).run()
                } finally {
                    runner.permits.release()
                }
            }
            27 -> {
                VCCAddVehicleActivity.stateCode
                // Each value defaults to an empty string, so a null Uri or a missing query
                // parameter is delivered as empty: a redirect carrying only code and state passes
                // an empty error.
                var vccAuthCode = ""
                var vccState = ""
                var vccError = ""
                val data: Uri? = first as Uri?
                data?.getQueryParameter("code")?.let { vccAuthCode = it }
                data?.getQueryParameter("state")?.let { vccState = it }
                data?.getQueryParameter("error")?.let { vccError= it }

                (second as VCCAddVehicleActivity).currentFragment().let {
                    // The result is delivered only when the current fragment is a
                    // ChangeOblaVoFragment; otherwise it is dropped.
                    if (it is ChangeOblaVoFragment){
                        it.handleAuthResult(vccAuthCode, vccState, vccError)
                    }
                }
            }
            else -> {
                // Any kind value not matched above lands here, so an unknown value is treated as
                // this session case.
                val sessionConfigManager = first as SessionConfigManager
                // The session id is read when run executes, not when the runnable is built. The
                // SessionTask result is then propagated into second, which, when non-null, must be
                // a ResultCompleter or the cast fails here.
                val sessionProvider = sessionConfigManager.currentId()
                FutureUtils.propagate(
                    true,
                    android.support.v4.media.session.a_2.v(SessionTask(sessionConfigManager, sessionProvider)),
                    second as ResultCompleter<Any?>?,
                    ExecutorPool.direct()
                )
            }
        }
    }

}
