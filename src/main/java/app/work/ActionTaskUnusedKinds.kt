/*
 * Runs one task chosen by kind on a target of the matching type. A kind with no branch does
 * nothing. Each branch casts target to its own type, so the wrong target for a kind throws
 * ClassCastException. The branches complete futures, load emoji font metadata, step image and
 * capture work, apply queued text-input commands to the soft keyboard, save log lines to
 * preferences, end an intent task, release surfaces and outputs, and focus a PIN field.
 * ActionTaskKind15 pairs an intent with kind 15.
 */
package app.work

import android.content.Intent
import android.content.SharedPreferences
import android.os.Trace
import android.util.Log
import androidx.camera.core.impl.I_2
import api.client.SchedulerTask
import app.binding.CardVerificationBinding
import app.binding.RefundRequestBinding
import app.capture.CaptureStage
import app.capture.ImageQueue
import app.capture.ProcessingNode
import app.capture.ResultHolder
import app.capture.TraceSections
import app.collections.OrderedMap
import app.concurrent.ResultCompleter
import app.emoji.FontMetadataLoader
import app.files.FontFiles
import app.input.TextInputCommand
import app.input.TextInputSession
import app.keyboard.KeyboardHolder
import app.keyboard.SoftKeyboard
import app.layout.LayoutInvalidator
import app.lazy.LazyValue
import app.metadata.MetadataReader
import app.otp.CardVerificationFragment
import app.output.DeferredOutput
import app.preview.PreviewController
import app.queue.TaskQueue
import app.result.PendingResult
import app.sdk.Logger2
import app.stream.StreamRegistry
import app.support.EmojiMetadata
import app.support.IntentTask
import app.support.WakefulIntents
import app.surface.DeferredSurface
import app.surface.OutputSurface
import app.surface.SurfaceEntry
import app.typeface.TypefaceProvider
import com.renretia.unified.nets.customview.CustomEditText
import java.util.ArrayDeque
import java.util.concurrent.ScheduledFuture

/**
 * Branches split off ActionTask (a merged R8 table): library internals that no caller reaches
 * (emoji font loading, camera futures, images and surfaces, Compose text input, wakeful intents,
 * push-library log store and service timeout) and kind 27, whose screen (CardVerificationFragment)
 * nothing in the tree builds. Kept verbatim, not compiled (excluded-sources.txt).
 */
internal object ActionTaskUnusedKinds {
    fun run(target: Any, kind: Int) {
        // Used only by kind 14. It holds the last StartInput or StopInput in the batch, and stays
        // null when neither was queued.
        var result: Boolean? = null
        when (kind) {
            0 -> {
                // Kind 0 completes the adapter's completer with null and then clears it, so a
                // second run finds nothing to complete.
                val adapter = target as CreditCardRefundAdapter
                (adapter.completer as ResultCompleter?)?.let {
                    it.set(null)
                    adapter.completer = null
                }
            }
            1 -> {
                val loader = target as FontMetadataLoader
                // Kind 1 returns at once, without fetching the font, when no callback is waiting;
                // the check is made under the loader's lock.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }

                try {
                    val font = loader.fetchFont()
                    val status = font.resultCode
                    if (status == 2) {
                        synchronized(loader.lock) { }
                    }
                    // Any result code other than 0 fails the load. The throw is caught below and
                    // reported through onFailed.
                    if (status != 0)
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    val repo = try {
                        // The trace sections nest. The inner one closes right after the typeface
                        // is built, even if building throws, and the outer one closes in the outer
                        // finally.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        Trace.beginSection(TraceSections.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceProvider.impl.createTypeface(loader.context, arrayOf(font), 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = FontFiles.mapFile(loader.context, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so one cleared in the meantime is
                    // not called. cleanUp runs after both success and failure.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(repo)
                    }
                    loader.cleanUp()
                } catch (error: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(error)
                    }
                    loader.cleanUp()
                }
            }
            2 -> {
                val update = target as CompletionCallback
                // Kind 2 does not run the callback here. It wraps the callback in a SchedulerTask
                // of kind 3 and submits that to the callback's queue.
                val task = SchedulerTask(update, 3)
                (update.queue as TaskQueue).submit(task)
            }
            3 -> {
                val queue = target as ImageQueue
                // Kind 3 takes the pending image and clears it in the same locked step, so each
                // image is processed once.
                synchronized(queue.lock) {
                    queue.pendingFuture = null
                    val image = queue.pendingImage
                    if (image != null) {
                        queue.pendingImage = null
                        queue.process(image)
                    }
                }
            }
            4 -> (target as CaptureStage).finish()
            6 -> {
                val holder = target as ResultHolder
                holder.result as PendingResult
            }
            7 -> (target as PreviewController).refresh()
            9 -> LayoutInvalidator.invalidate(target as LayoutInvalidator)
            13 -> {
                val completer = target as ResultCompleter
                completer.set(null)
            }
            14 -> {
                val session = target as TextInputSession
                session.pendingTask = null
                val view = session.view
                val focused = view.isFocused
                val commands = session.commands
                // Another text editor owns the focus: drop the queued commands
                if (!focused) {
                    val focusedView = view.rootView.findFocus()
                    // Only a focused text editor causes the batch to be dropped. With no focus, or
                    // a non-editor holding focus, the commands still apply.
                    if (focusedView != null && focusedView.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                val content = commands.content
                val size = commands.size
                var showKeyboard: Boolean? = null
                // Commands fold in order. StartInput and StopInput set both result and
                // showKeyboard. Show and HideKeyboard change showKeyboard unless the last start or
                // stop was StopInput. Example: [StartInput, HideKeyboard] gives result true and
                // showKeyboard false.
                for (i in 0 until size) {
                    val command = content[i] as TextInputCommand
                    when (command) {
                        TextInputCommand.StartInput -> {
                            result = true
                            showKeyboard = result
                        }
                        TextInputCommand.StopInput -> {
                            result = false
                            showKeyboard = result
                        }
                        TextInputCommand.ShowKeyboard, TextInputCommand.HideKeyboard ->
                            if (result != false) {
                                showKeyboard = command == TextInputCommand.ShowKeyboard
                            }
                    }
                }
                // Cleared after processing so the same commands are not applied twice.
                commands.clear()

                val controller = session.controller
                // Input restarts before the keyboard change when input started, and after it when
                // input stopped. With neither command queued, only the keyboard is shown or
                // hidden.
                if (result == true) {
                    ((controller.inputMethodManager as LazyValue).value as InputMethodManager).restartInput(controller.view as View)
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((controller.keyboardHolder as KeyboardHolder).keyboard as SoftKeyboard).show()
                    } else {
                        ((controller.keyboardHolder as KeyboardHolder).keyboard as SoftKeyboard).hide()
                    }
                }
                if (result == false) {
                    ((controller.inputMethodManager as LazyValue).value as InputMethodManager).restartInput(controller.view as View)
                }
            }
            15 -> WakefulIntents.complete(target as Intent)
            16 -> {
                val store = target as Logger2
                // Kind 16 writes every entry followed by the separator, so the stored text ends
                // with one. Example: ["a","b"] with "," gives "a,b,". The write uses commit and
                // runs under the entries lock.
                synchronized(store.entries as ArrayDeque<String>) {
                    val editor = (store.preferences as SharedPreferences).edit()
                    val key = store.key as String
                    val sb = StringBuilder()
                    for (line in store.entries as ArrayDeque<String>) {
                        sb.append(line).append(store.separator as String)
                    }
                    editor.putString(key, sb.toString()).commit()
                }
            }
            17 -> {
                val task = target as IntentTask
                // Kind 17 logs the intent's action and completes the task with null. trySetResult
                // has no effect if the task is already complete.
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${task.intent.getAction()} finishing.")
                task.completion.trySetResult(null)
            }
            20 -> {
                val surface = target as DeferredSurface
                // Kinds 20 and 25 set released before notifyState, so the notification reports the
                // released state.
                surface.released = true
                surface.notifyState()
            }
            21 -> {
                val entry = target as SurfaceEntry
                entry.close()
            }
            22 -> {
                (target as ProcessingNode).shutdown()
            }
            23 -> (target as I_2).b()
            24 -> {
                // Kind 24 releases every output surface in the registry's map. A null map is
                // skipped.
                val registry = target as StreamRegistry
                (registry.outputs as OrderedMap<*, *>?)?.values?.forEach { (it as OutputSurface).release() }
            }
            25 -> {
                val output = target as DeferredOutput
                output.released = true
                output.notifyState()
            }
            26 -> {
                // Kind 26 runs the same release loop over the store's handlers.
                val store = target as Logger2
                (store.handlers as OrderedMap<*, *>?)?.values?.forEach { (it as OutputSurface).release() }
            }
            27 -> {
                // Kind 27 focuses the PIN field first, then asks the input method to show the
                // keyboard for that same field.
                val fragment = target as CardVerificationFragment
                ((fragment.requireBinding() as CardVerificationBinding).pinInput.editText as CustomEditText).requestFocus()
                (fragment.requireActivity().getSystemService("input_method") as InputMethodManager).showSoftInput((fragment.requireBinding() as CardVerificationBinding).pinInput.editText as CustomEditText, 1)
            }
        }
    }
}

/**
 * The secondary constructor ignores its WakefulIntents argument and stores the intent as target
 * with kind 15, matching run's kind 15 branch.
 */
internal class ActionTaskKind15(val target: Any, val kind: Int) {
    constructor(intents: WakefulIntents, intent: Intent) : this(intent, 15)
}
