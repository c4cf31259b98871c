/*
 * Routes callbacks from many listener interfaces to one target object, and the integer kind given
 * at construction picks the behaviour. Each method casts target to the type its kind expects, so a
 * target that does not match its kind fails with ClassCastException when the callback runs. Most
 * methods forward a single call. sendRequest posts a gzipped JSON batch over HttpURLConnection and
 * turns the outcome into a y_2 value. get with kind 3 runs an index backfill over collection
 * groups against the local SQL store. No state is held besides target and kind, so the methods
 * need no call order.
 */
package com.renretia.unified.nets.utils

import backend.TransportBackend
import cache.DocumentCache
import camera.CameraInfoCompat
import cameraimpl.CameraController
import cameraimpl.StateObserver
import campaigns.TriggeredMessage
import cards.CardAction
import cards.CardFragment
import clicks.DialogClickListener
import completion.CompletionAction
import components.ComponentLookup
import consume.ConsumeAction
import contentbuilder.PlatformContentBuilder
import core.CoreUtil
import diagnostics.TransportLog
import events.EventAction
import futures.FutureCompleter
import futures.FutureResolver
import inapp.MessagingController
import input.InputContentHolder
import inputcontent.InputContent
import json.JsonEncoderConfig
import json.JsonValueWriter
import app.dialog.ConfirmListener
import local.BackfillTask
import local.DocumentsResult
import local.FieldIndexManager
import local.OverlayRowHandler
import local.SqlDatabase
import messaging.MessageCallbacks
import model.Doc
import model.DocKey
import model.DocPath
import model.IndexDefinition
import model.IndexProgress
import model.ScanOffset
import mutations.PartialChange
import mutations.PendingOverlay
import protocol.BatchRequest
import protocol.BatchResponse
import registry.ComponentCreator
import request.HttpRequest
import results.ResultAction
import screens.HostFragment
import sorting.EntryComparator
import state.StateAction
import state.StateChangeAction
import storeutil.DebugLog
import storeutil.Randoms
import storeutil.ValueSupplier
import storeutil.WorkQueue
import success.SuccessAction
import updates.UpdateAction
import values.ValueAction
import viewcontent.ContentBuilder
import viewcontent.ContentBuilderCompat
import viewcontent.ReceivedContent
import viewcontent.ViewContent
import android.app.AlertDialog
import android.content.ClipData
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.widget.x_2
import androidx.camera.core.impl.DeferredRunnable
import androidx.camera.core.impl.y_2
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import com.caldefen.android.ca
import com.caldefen.android.cb_2
import com.caldefen.android.cm
import com.caldefen.android.fd_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * Members of the merged utils.CallbackAdapter table split off it (per LEAD 06:52): library
 * internals (OkHttp event listeners, the transport backend's batch upload, CameraX session config,
 * in-app messaging registrars and display, protection-library file tasks, Play services success
 * and failure listeners, IME content commit, Firestore index backfill, camera flash lookup) and app
 * kinds nothing constructs (onActivityResult kind 15, accept kinds 7/12/13/16/20/21, the observer's
 * camera-state else branch). Kept verbatim, not compiled. The class implemented:
 *
 * ) : OnCompleteListener<Any?>, OnFailureListener, ca, ValueSupplier, FragmentResultListener, EventListener.Factory, ComponentCreator,
 * ValueConsumer, OnSuccessListener<Any?>, ResultCallback, Observer<Any?>, FutureResolver {
 */
internal class CallbackAdapterUnusedKinds(@JvmField val target: Any?, @JvmField val kind: Int) {
    /**
     * Builds the per-call listener by passing the target EventListener and the call to Util.a.
     */
    fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Only kind 15 acts. When permission is granted, the target CardFragment dismisses its prompt
     * and shows a dialog with its own fragment manager and request code, confirming through
     * CardAction with argument 1. A null requestCode throws at the !! operator. A denied result,
     * or any other kind, does nothing.
     */
    fun onActivityResult(granted: Boolean) {
        when (kind) {
            15 -> {
                CardFragment.DEFAULTS
                if (granted) {
                    val fragment = target as CardFragment
                    fragment.dismissPrompt()
                    val fragmentManager = fragment.fragmentManager
                    val requestCode = fragment.requestCode
                    fragment.showDialog(fragmentManager, requestCode!!, ConfirmListener(CardAction(fragment, 1)))
                }
                return
            }
        }
    }

    /**
     * Kind 7 shows a triggered in-app message. Kinds 12, 13, 16, 20 and 21 pass the value straight
     * to the target's invoke. Any other kind ignores the value.
     */
    fun accept(value: Any?) {
        when (kind) {
            7 -> {
                val triggered = value as TriggeredMessage
                val controller = target as MessagingController
                val display = controller.display
                // With no display attached, the triggered message is dropped without any callback.
                if (display != null) {
                    val message = triggered.message
                    val dependencies = controller.dependencies
                    val words = dependencies.rateLimit
                    val url = dependencies.metricsLogger
                    val trigger = triggered.trigger
                    val app = dependencies.impressionStore
                    val ident = dependencies.clock
                    val urlLabel = dependencies.schedulers
                    val hand = dependencies.rateLimiter
                    val shorty = dependencies.campaignCache
                    // Arguments are positional: impressionStore, clock, schedulers, rateLimiter,
                    // campaignCache, rateLimit and metricsLogger, then the message and its
                    // trigger. Keep this order when changing the call, because the local names do
                    // not follow the dependency fields.
                    display.displayMessage(message, MessageCallbacks(app, ident, urlLabel, hand, shorty, words, url, message, trigger))
                }
                return
            }
            12 -> (target as ResultAction).invoke(value)
            13 -> (target as ValueAction).invoke(value)
            16 -> (target as UpdateAction).invoke(value)
            20 -> (target as EventAction).invoke(value)
            21 -> (target as EventAction).invoke(value)
        }
    }

    // Posts the gzipped JSON batch and maps connection failures to 500 and encoding failures to 400.
    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): y_2 {
        // The backend supplies the read timeout and the JSON encoder configuration used below.
        val backend = target as TransportBackend
        val tag = TransportLog.tagFor("CctTransportBackend")
        // Level 4 is Log.INFO, so the target URL is logged only when INFO logging is enabled for
        // the tag.
        val loggable = Log.isLoggable(tag, 4)
        val url = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here, so 301, 302 and 307 reach the branch below and return
        // the Location URL to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is added only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The inner use block closes the GZIPOutputStream first, which writes the gzip
            // trailer, so the body is complete before the connection stream closes and
            // responseCode is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.encoder
                    val body = request.body as BatchRequest
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as JsonEncoderConfig
                    val jsonWriter = JsonValueWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    jsonWriter.write(body)
                    jsonWriter.finish()
                    // The BufferedWriter is flushed explicitly, because closing the gzip stream
                    // underneath it would not push out the writer's buffered characters.
                    jsonWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are both IOExceptions, so they must be
            // caught before the IOException clause to map to 500 instead of 400.
            TransportLog.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return y_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return y_2(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return y_2(400, null, 0L)
        } catch (e: IOException) {
            // Any other I/O error while writing the body is reported like an encoding failure,
            // with status 400.
            TransportLog.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return y_2(400, null, 0L)
        }
        // Reading responseCode blocks until the server's status line arrives.
        val responseCode = connection.responseCode
        val statusTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.logValue("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.logValue("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // 301, 302 and 307 return the Location header as a URL with a zero wait. 200 parses the
        // body. Any other status returns at once with no URL and a zero wait; for example, 503
        // gives (503, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return y_2(responseCode, null, 0L)
            }
            return connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Only waitMillis is taken from the parsed BatchResponse, and the result
                    // carries it alongside status 200.
                    val waitMillis = BatchResponse.parse(BufferedReader(InputStreamReader(it))).waitMillis
                    y_2(responseCode, null, waitMillis)
                }
            }
        }
        val headerField = connection.getHeaderField("Location")
        // If the Location header is missing, URL(null) throws MalformedURLException, which is an
        // IOException.
        return y_2(responseCode, URL(headerField), 0L)
    }

    /**
     * Queues DeferredRunnable 29 with the controller and completer on the controller's executor
     * and returns a fixed string immediately. The completer is passed on to the runnable and is
     * not completed here.
     */
    fun updateSessionConfig(completer: FutureCompleter): Any? {
        val controller = target as CameraController
        controller.executor.execute(DeferredRunnable(29, controller, completer))
        return "updateSessionConfigAsync"
    }

    fun getComponents(container: ComponentLookup): Any? {
        // Kind 8 gets components from the in-app messaging registrar, and every other kind from
        // the display registrar, so the target's class must match the kind.
        return if (kind != 8) FirebaseInAppMessagingDisplayRegistrar.a(target as FirebaseInAppMessagingDisplayRegistrar, container) else FirebaseInAppMessagingRegistrar.a(target as FirebaseInAppMessagingRegistrar, container)
    }

    /**
     * The when has only an else branch, so every kind forwards the value to the target's onState.
     */
    fun onChanged(value: Any?) {
        when (kind) {
            else -> (target as StateObserver).onState(value)
        }
    }

    fun onFileIOTaskComplete(result: cb_2?) {
        cm.b(target as fd_2, result)
    }

    /**
     * Kinds 9 and 10 go to a SuccessAction; any other kind treats the target as a
     * CompletionAction.
     */
    fun onSuccess(value: Any?) {
        when (kind) {
            9 -> (target as SuccessAction).invoke(value)
            10 -> (target as SuccessAction).invoke(value)
            else -> (target as CompletionAction).invoke(value)
        }
    }


    // Requests read permission for IME-provided content when asked to, then hands it to the view as a clip.
    fun commitContent(holder: InputContentHolder, flags: Int, bundle: Bundle?): Boolean {
        var bundle = bundle
        // Bit 1 of flags requests read permission on the content URI, and the permission call is
        // used only on API 25 and up. If requestPermission throws, the content is refused and
        // false is returned.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (holder.content as InputContent).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (holder.content as InputContent).unwrap() as Parcelable
            // The caller's bundle is copied rather than changed before the unwrapped content
            // object is added under the AndroidX extra key.
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val inputContent = holder.content as InputContent
        val clip = ClipData(inputContent.description, ClipData.Item(inputContent.getContentUri()))
        // API 31 and up use the platform builder, and older versions use the compat builder with
        // the same clip. Source 2 marks the content as coming from an input method in both.
        val inputAttributes: ContentBuilder = if (Build.VERSION.SDK_INT >= 31) {
            PlatformContentBuilder(clip, 2)
        } else {
            val builder = ContentBuilderCompat()
            builder.clip = clip
            builder.source = 2
            builder
        }
        inputAttributes.setLink(inputContent.getLinkUri())
        inputAttributes.setExtras(bundle)
        val content: ReceivedContent = inputAttributes.build()
        val permission = ViewContent.receive(target as x_2, content)
        // Success is reported only when receive returns null, meaning no part of the content was
        // handed back.
        return permission == null
    }

    /**
     * Replaces ErrorMessages.lastError with a new buffer holding the target map's descr entry, the
     * same key DiagnosticsLogger.buildPayload fills. A missing entry appends the text null.
     */
    fun onFailure(e1: Exception) {
        val buffer = StringBuffer()
        ErrorMessages.lastError = buffer
        val details = target as HashMap<*, *>
        val encode = details.get("descr")
        buffer.append(encode)
    }

    /**
     * Ignores bundle and key. When the host has tabs, it selects index 5 with false as the second
     * argument.
     */
    fun d(bundle: Bundle?, key: String?) {
        val host = target as HostFragment
        val tab = host.tabs
        if (tab != null) {
            tab.select(5, false)
        }
    }

    /**
     * Kind 3 runs the index backfill and returns how many documents it used. Every other kind
     * returns the camera's FLASH_INFO_AVAILABLE value.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): Any? {
        return when (kind) {
            3 -> {
                // Backfills index entries collection group by collection group until the document budget is used up.
                val backfiller = target as BackfillTask
                val access = backfiller.indexSource
                val manager = access.store.indexManager
                // processed records the groups handled in this call. When the queue head is a
                // group already handled, or the queue is empty, the loop ends, so each group is
                // backfilled at most once per call.
                val processed = HashSet<String>()
                val maxDocuments = backfiller.maxDocuments
                var remaining = maxDocuments
                // The budget shrinks by the documents changed per group. For example, maxDocuments
                // 50 and a first group changing 20 leaves 30 for the next group.
                while (remaining > 0) {
                    CoreUtil.check(manager.started, "IndexManager not started")
                    // peek leaves the index in the queue, so the loop relies on processed, not on
                    // removal, to stop repeating a group.
                    val next = manager.pendingQueue.peek() as IndexDefinition?
                    val group: String? = next?.collectionGroup
                    if (group == null || processed.contains(group)) {
                        break
                    }
                    DebugLog.log("IndexBackfiller", "Processing collection: %s", group)
                    val groupManager = access.store.indexManager
                    val documentsView = backfiller.localStoreHolder.localStore.documentsView
                    val indexes = groupManager.indexesFor(group) as Collection<IndexDefinition>
                    CoreUtil.check(!indexes.isEmpty(), "minOffset was called for collection without indexes")
                    CoreUtil.check(!indexes.isEmpty(), "Found empty index group when looking for least recent index offset.")
                    val iterator = indexes.iterator()
                    // The scan starts at the least recent offset among the group's indexes, paired
                    // with the largest batch id any of them has. For example, (t5, k1, 3) and (t2,
                    // k9, 7) give (t2, k9, 7).
                    var earliest = iterator.next().progress.offset
                    var largestBatchId = earliest.largestBatchId
                    while (iterator.hasNext()) {
                        val candidate = iterator.next().progress.offset
                        if (candidate.compareWith(earliest) < 0) {
                            earliest = candidate
                        }
                        largestBatchId = Math.max(candidate.largestBatchId, largestBatchId)
                    }
                    ScanOffset.INITIAL
                    val readTime = earliest.readTime
                    val documentKey = earliest.documentKey
                    var offset = ScanOffset(readTime, documentKey, largestBatchId)
                    val batchId = offset.largestBatchId
                    val remoteDocs = documentsView.remoteDocs as DocumentCache
                    val parentManager = remoteDocs.secondary as FieldIndexManager
                    CoreUtil.check(parentManager.started, "IndexManager not started")
                    val parents = ArrayList<Any?>()
                    // Documents of a collection group can sit under every parent path stored in
                    // collection_parents, so the group id is appended to each parent to build the
                    // paths to read.
                    val parentQuery = parentManager.database.query("SELECT parent FROM collection_parents WHERE collection_id = ?")
                    parentQuery.bind(group)
                    parentQuery.cursor().use { cursor ->
                        while (cursor.moveToNext()) {
                            parents.add(CoreUtil.decodePath(cursor.getString(0)))
                        }
                    }
                    val collections = ArrayList<DocPath>(parents.size)
                    val parentIterator = parents.iterator()
                    while (parentIterator.hasNext()) {
                        collections.add((parentIterator.next() as DocPath).append(group) as DocPath)
                    }
                    val documents: MutableMap<DocKey, Doc>
                    if (collections.isEmpty()) {
                        documents = Collections.EMPTY_MAP as MutableMap<DocKey, Doc>
                    } else if (collections.size * 9 < 900) {
                        documents = remoteDocs.getAll(collections, offset, remaining, null, null) as MutableMap<DocKey, Doc>
                    } else {
                        // Query the parents in chunks of 100 and keep only the first documents by offset order
                        val merged = HashMap<DocKey, Doc>()
                        var start = 0
                        while (start < collections.size) {
                            val size = collections.size
                            val end = start + 100
                            // Each chunk may return up to remaining documents, so the merged map
                            // can exceed the budget and is trimmed below.
                            merged.putAll(remoteDocs.getAll(collections.subList(start, Math.min(size, end)), offset, remaining, null, null) as Map<DocKey, Doc>)
                            start = end
                        }
                        val comparator = ScanOffset.COMPARATOR
                        Randoms.secureRandom
                        if (merged.size <= remaining) {
                            documents = merged
                        } else {
                            val entries = ArrayList(merged.entries)
                            // Entries are sorted with an EntryComparator built on
                            // ScanOffset.COMPARATOR, and only the first remaining entries are
                            // kept. For example, 250 merged with a budget of 100 keeps 100.
                            Collections.sort(entries, EntryComparator(comparator, 3))
                            val limited = HashMap<DocKey, Doc>()
                            documents = limited
                            for (i in 0 until remaining) {
                                limited.put(entries[i].key, entries[i].value)
                            }
                        }
                    }
                    val overlays: MutableMap<DocKey, PendingOverlay>
                    // Overlays may only fill what the remote documents left of the budget. For
                    // example, remaining 100 and 60 documents allow 40 overlays; with 100
                    // documents, no overlay query runs.
                    if (remaining - documents.size > 0) {
                        val limit = remaining - documents.size
                        val overlayCache = documentsView.overlayCache as DocumentCache
                        val found = HashMap<DocKey, PendingOverlay>()
                        // These one-element arrays go to the row handler, and the tail query below
                        // reads them as the last row's path, document id and batch id.
                        val lastPath = arrayOfNulls<String>(1)
                        val lastDocument = arrayOfNulls<String>(1)
                        val lastBatch = IntArray(1)
                        val queue = WorkQueue()
                        val database = overlayCache.database as SqlDatabase
                        // Rows are ordered by batch id, path and document id, so LIMIT can stop
                        // partway through a batch. Only batch ids above the start offset's are
                        // read.
                        val overlayQuery = database.query("SELECT overlay_mutation, largest_batch_id, collection_path, document_id  FROM document_overlays WHERE uid = ? AND collection_group = ? AND largest_batch_id > ? ORDER BY largest_batch_id, collection_path, document_id LIMIT ?")
                        overlayQuery.bind(overlayCache.secondary as String, group, batchId, limit)
                        val rowHandler = OverlayRowHandler(overlayCache, lastBatch, lastPath, lastDocument, queue, found)
                        overlays = found
                        overlayQuery.forEachRow(rowHandler)
                        // Also read the rest of the batch the limited query stopped in
                        if (lastPath[0] != null) {
                            // Reads the rows of the same batch after the last path and document
                            // pair, so a batch's overlays are taken whole even past the limit.
                            val tailQuery = database.query("SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_group = ? AND (collection_path > ? OR (collection_path = ? AND document_id > ?)) AND largest_batch_id = ?")
                            val path = lastPath[0]
                            val document = lastDocument[0]
                            tailQuery.bind(overlayCache.secondary as String, group, path, path, document, lastBatch[0])
                            tailQuery.cursor().use { cursor ->
                                while (cursor.moveToNext()) {
                                    overlayCache.readOverlay(queue, overlays, cursor)
                                }
                            }
                            // The queue is drained only after the tail rows have been queued as
                            // well.
                            queue.drain()
                        }
                    } else {
                        overlays = Collections.EMPTY_MAP as MutableMap<DocKey, PendingOverlay>
                    }
                    // For an overlay on a key not already read, a partial change starts from the
                    // cached remote document and any other mutation starts from a missing
                    // document. largestOverlayBatch stays -1 when there are no overlays.
                    var largestOverlayBatch = -1
                    for (overlay in overlays.values) {
                        if (!documents.containsKey(overlay.mutation.key)) {
                            val mutation = overlay.mutation
                            val partial = mutation is PartialChange
                            val key = mutation.key
                            documents.put(key, if (partial) (documentsView.remoteDocs as DocumentCache).get(key) else Doc.missing(key))
                        }
                        largestOverlayBatch = Math.max(largestOverlayBatch, overlay.batchId)
                    }
                    documentsView.fillOverlays(overlays, documents.keys)
                    val result = DocumentsResult.of(largestOverlayBatch, documentsView.applyOverlays(documents, overlays, Collections.EMPTY_SET))
                    val changed = result.documents
                    // Index entries are rewritten from the overlaid documents before the progress
                    // is saved.
                    groupManager.updateEntries(changed)
                    val changedIterator = changed.iterator()
                    // The new offset is the greatest (version, key) among the changed documents,
                    // or the start offset if none is greater. Its batch id then becomes the larger
                    // of the overlay batch and the start batch.
                    while (changedIterator.hasNext()) {
                        val document = (changedIterator.next() as Map.Entry<*, *>).value as Doc
                        ScanOffset.INITIAL
                        val version = document.version
                        val key = document.key
                        val candidate = ScanOffset(version, key, -1)
                        if (candidate.compareWith(offset) > 0) {
                            offset = candidate
                        }
                    }
                    val latestReadTime = offset.readTime
                    val max = Math.max(result.batchId, batchId)
                    val latestKey = offset.documentKey
                    val updated = ScanOffset(latestReadTime, latestKey, max)
                    DebugLog.log("IndexBackfiller", "Updating offset: %s", updated)
                    CoreUtil.check(groupManager.started, "IndexManager not started")
                    // The sequence number is raised once per group, and all of that group's
                    // indexes are saved with the same new value.
                    groupManager.sequenceNumber += 1L
                    for (index in groupManager.indexesFor(group) as Collection<IndexDefinition>) {
                        val indexId = index.indexId
                        val sequence = groupManager.sequenceNumber
                        val progress = IndexProgress(sequence, updated)
                        IndexDefinition.DEFAULT_STATE
                        val segments = index.segments
                        val collectionGroup = index.collectionGroup
                        val refreshed = IndexDefinition(indexId, collectionGroup, segments, progress)
                        val updatedReadTime = updated.readTime
                        val args = arrayOf<Any?>(
                            index.indexId,
                            groupManager.userId,
                            groupManager.sequenceNumber,
                            updatedReadTime.timestamp.seconds,
                            updatedReadTime.timestamp.nanos,
                            CoreUtil.encodePath(updated.documentKey.path),
                            updated.largestBatchId
                        )
                        // REPLACE INTO overwrites any existing row that conflicts on the table's
                        // unique key.
                        groupManager.database.execute(
                            "REPLACE INTO index_state (index_id, uid,  sequence_number, read_time_seconds, read_time_nanos, document_key, largest_batch_id) VALUES(?, ?, ?, ?, ?, ?, ?)",
                            args
                        )
                        // The in-memory definition gets the same new progress as the stored row.
                        groupManager.rememberIndex(refreshed)
                    }
                    remaining -= changed.size()
                    processed.add(group)
                }
                // Returns the part of the budget used; for example, 50 − 30 leaves 20.
                maxDocuments - remaining
            }
            else -> {
                val key = CameraCharacteristics.FLASH_INFO_AVAILABLE
                (target as CameraInfoCompat).get(key)
            }
        }
    }
}
