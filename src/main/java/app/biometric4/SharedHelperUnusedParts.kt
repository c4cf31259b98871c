/*
 * Gives one class several unrelated jobs, each selected by the constructor used: local document
 * overlays, emoji matching, widget measuring, image header reading, an HTTP GET request,
 * per-thread values, a scheduled queue and locale caching. Every constructor fills the three
 * untyped slots owner, payload and store, and every method casts those slots to the types its own
 * job expects, so calling a method on an instance built for another job fails with a
 * ClassCastException. The document path runs getDocuments, then resolveDocuments,
 * populateOverlays, computeDocuments and applyLocalMutations. Emoji text flows from the emoji
 * constructor through process, which asks hasGlyph. The queue, thread-value, locale and comparator
 * jobs need initKind to have filled the slots first.
 */
package app.biometric4

import analyzer.Measurement
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.camera.core.impl.DeferredRunnable
import api.BaseFragment
import attrs.AttributeSet
import builders.StringBuilders
import callables.RunnableCallable
import checks.Checks
import collection.LongSets
import collection.MutableLongSet
import collections.SortedDocMap
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.a_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Timestamp
import com.caldefen.android.N_2
import compare.SortComparator
import di.ContextHolder
import dispatch.Dispatcher
import emoji.EmojiCallback
import emoji.EmojiGlyphSpan
import emoji.EmojiInfo
import emoji.ExceptionMarker
import emoji.GlyphChecker
import emoji.MatchState
import emoji.TrieNode
import emojidata.EmojiRepository
import executors.ExecutorUtil
import futures.Completer
import futures.ScheduledCallback
import glyphs.PaintApi23
import headers.HeaderParser
import helpers.ValueInitializer
import http.HttpResult
import imaging.ImageDataReader
import index.ByteBuilder
import index.DirectionalComparator
import initializers.ViewInitializer
import inject.Provider
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Callable
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher
import javax.net.ssl.HttpsURLConnection
import loading.LoadListener
import loading.LoadStep
import local.BatchCollector
import local.IndexManager
import local.LocalDatabase
import local.OverlayedDocument
import locales.LocaleListWrapper
import app.locale.LocaleProvider
import locales.LocaleWrapper
import matching.GroupValuesList
import measure.Measurer
import model.DocKey
import model.DocPath
import model.DocumentMaps
import model.MutableDoc
import model.SortDirection
import mutation.FieldMask
import mutation.Mutation
import mutation.MutationBatch
import mutation.Overlay
import mutation.PatchMutation
import objects.ObjectChecks
import paintcompat.PaintHelper
import pairs.ObjectPair
import pool.BufferPool
import preconditions.Preconditions
import rewind.FileRewinder
import scheduling.CancelTask
import scheduling.HandlerFuture
import settings.AppData
import spans.SpanFactory
import sql.QueryHelper
import sqlbind.ArgsCursorFactory
import storage.DataHolder
import strutil.StringConcat
import sync.Monitor
import threads.MainThread
import threads.ThreadIds
import threads.ThreadMap
import tokens.TokenResult
import tokens.TokenStatus
import transform.TransformStep
import viewhelpers.ViewBinder
import widgets.DimensionBehavior
import widgets.Widget
import widgets.WidgetContainer

/**
 * merged-table parts split off SharedHelper: library internals that R8 had merged into it (Firestore
 * local store and async queue, emoji2 processing, ConstraintLayout measuring, Glide image readers,
 * Crashlytics settings request, Compose thread-local values, gRPC/regex/locale/token/app-update
 * helpers) and the constructor-kind branches nothing reads. No caller; not compiled.
 */
internal abstract class SharedHelperUnusedParts : ScheduledCallback, LocaleProvider, ImageDataReader, Provider {
    /**
     * Meaning depends on the constructor or initKind branch that set it; each method below casts
     * it to the type its job expects.
     */
    var owner: Any? = null
    var payload: Any? = null
    var store: Any? = null
    /**
     * Only toString reads this, and only the value 12 changes its output.
     */
    private var kind: Int = 0

    /**
     * The unused Boolean only gives this constructor a signature distinct from the public ones;
     * every public constructor goes through it.
     */
    private constructor(kind: Int, unused: Boolean) { this.kind = kind }

    /**
     * The settings host placed in store is the authority buildSettingsUrl reads, and owner must be
     * the AppData that supplies the app id and build info.
     */
    constructor(appData: AppData?, dispatcher: Dispatcher?) : this(11, false) { owner = appData; payload = dispatcher; store = "firebase-settings.crashlytics.com" }

    /**
     * store starts as an empty header map that header() fills and execute() sends; owner and
     * payload become the base URL and its query parameters.
     */
    constructor(url: String?, params: HashMap<*, *>?) : this(9, false) { owner = url; payload = params; store = HashMap<Any, Any>() }

    /**
     * The lazy value uses LazyThreadSafetyMode.NONE, so it has no locking and must only be read
     * from one thread.
     */
    constructor(view: View?) : this(5, false) { owner = view; payload = lazy(LazyThreadSafetyMode.NONE, ViewInitializer(this, 1)); store = ViewBinder(view) }

    /**
     * indexManager is accepted but not kept; the other three go to owner, payload and store for
     * getDocuments, applyLocalMutations and the overlay load and save.
     */
    constructor(documentCache: DataHolder?, mutationQueue: QueryHelper?, overlayCache: DataHolder?, indexManager: IndexManager?) : this(26, false) { owner = documentCache; payload = mutationQueue; store = overlayCache }

    /**
     * One Measurement in owner is reused by every measureWidget call, and the payload list is the
     * one updateMatchConstraintWidgets rebuilds.
     */
    constructor(container: WidgetContainer?) : this(18, false) { payload = ArrayList<Any>(); owner = Measurement(); store = container }

    /**
     * The descriptor is wrapped in a FileRewinder so that every header parse and bitmap decode can
     * restart at the start of the file.
     */
    constructor(descriptor: ParcelFileDescriptor?, parsers: ArrayList<*>?, arrayPool: BufferPool?) : this(19, false) {
        Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        owner = arrayPool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        payload = parsers
        store = FileRewinder(descriptor)
    }

    /**
     * The slots are assigned before the loop because process reads the repository from payload and
     * hasGlyph reads the checker from store.
     */
    constructor(repository: EmojiRepository?, spanFactory: SpanFactory?, glyphChecker: GlyphChecker?, set: Set<*>) : this(1, false) {
        owner = spanFactory
        payload = repository
        store = glyphChecker
        // Each int array in the set is a sequence of code points turned into a String and matched
        // with maxEmojiCount 1 and processAll true, so at most one match per entry reaches its
        // ExceptionMarker and no glyph check is made.
        if (set.isNotEmpty()) {
            for (codePoints in set as Set<IntArray>) {
                val s = String(codePoints, 0, codePoints.size)
                val marker = ExceptionMarker()
                marker.text = s
                process(s, 0, s.length, 1, true, marker)
            }
        }
    }

    /**
     * store snapshots stateOwner.value now; isValid later compares the live value against this
     * snapshot.
     */
    constructor(stateOwner: StateOwner, parent: SharedHelper?) : this(8, false) { owner = stateOwner; payload = parent; store = stateOwner.value }


    constructor(step: LoadStep?, transform: TransformStep?, listener: LoadListener?) : this(16, false) { store = step; payload = transform; owner = listener }

    /**
     * Each argument is null-checked before it is stored; this is the only kind for which toString
     * prints its fields.
     */
    constructor(addresses: List<*>?, attributes: AttributeSet?, customOptions: Array<Array<Any?>>?) : this(12, false) {
        ObjectChecks.checkNotNull(addresses, "addresses are not set"); owner = addresses
        ObjectChecks.checkNotNull(attributes, "attrs"); payload = attributes
        ObjectChecks.checkNotNull(customOptions, "customOptions"); store = customOptions
    }

    // Collects the overlays of the keys missing from the map, one collection at a time.
    fun populateOverlays(map: MutableMap<Any?, Any?>, keys: Set<*>) {
        // The missing keys go into a TreeSet in natural order; the loop below needs every key of
        // one collection to sit next to the others so each collection is loaded in one call.
        val missing = TreeSet<DocKey>()
        for (key in keys as Set<DocKey>) {
            if (!map.containsKey(key)) {
                missing.add(key)
            }
        }
        val overlays = store as DataHolder
        // Confirms the set has no custom comparator, since the grouping depends on natural order.
        Checks.hardAssert(missing.comparator() == null, "getOverlays() requires natural order")
        val result = HashMap<Any?, Any?>()
        val tasks = BackgroundTasks()
        // Starting at DocPath.EMPTY means the first key always triggers a load for EMPTY with an
        // empty id list. For keys a/1, a/2, b/1 the calls are (EMPTY, []), (a, [1, 2]), and after
        // the loop (b, [1]).
        var collection = DocPath.EMPTY
        val documentIds = ArrayList<Any?>()
        for (key in missing) {
            if (collection != key.collectionPath()) {
                overlays.loadOverlays(result, tasks, collection, documentIds)
                collection = key.collectionPath()
                documentIds.clear()
            }
            documentIds.add(key.path.lastSegment())
        }
        // Loads the last group, which the loop never flushes itself.
        overlays.loadOverlays(result, tasks, collection, documentIds)
        // result is copied into map only after tasks.drain() returns, so loads started through
        // tasks are finished first.
        tasks.drain()
        map.putAll(result)
    }

    // Walks the emoji trie over the text and reports every complete match to the callback.
    fun process(text: CharSequence, start: Int, end: Int, maxEmojiCount: Int, processAll: Boolean, callback: EmojiCallback): Any? {
        // Matching starts at the trie root. action 1 means no match and a restart, 2 means consume
        // the code point and go on, 3 means a complete match to report.
        val state = MatchState((payload as EmojiRepository).rootNode as TrieNode)
        var spanStart = start
        // start must be a valid index into text even when it equals end, because codePointAt is
        // called before the loop test.
        var codePoint = Character.codePointAt(text, spanStart)
        var count = 0
        var keepGoing = true
        var currentOffset = spanStart
        while (currentOffset < end && count < maxEmojiCount && keepGoing) {
            val children = state.node.children
            val child: TrieNode? = if (children == null) null else children.get(codePoint) as TrieNode?
            val action: Int
            // Outside a match, a code point with a child in the trie opens a match with matchCount
            // 1; one without a child resets and restarts.
            if (state.state != 2) {
                if (child == null) {
                    state.reset()
                    action = 1
                } else {
                    state.state = 2
                    state.node = child
                    state.matchCount = 1
                    action = 2
                }
            } else if (child != null) {
                state.node = child
                state.matchCount++
                action = 2
            } else if (codePoint == 65038) {
                state.reset()
                action = 1
            } else if (codePoint != 65039) {
                val node: TrieNode = state.node
                if (node.data != null) {
                    if (state.matchCount == 1) {
                        if (!state.isEmojiStyle()) {
                            state.reset()
                            action = 1
                        } else {
                            state.flushNode = state.node
                            state.reset()
                            action = 3
                        }
                    } else {
                        state.flushNode = node
                        state.reset()
                        action = 3
                    }
                } else {
                    state.reset()
                    action = 1
                }
            } else {
                action = 2
            }
            state.lastCodePoint = codePoint
            if (action != 1) {
                // Advancing uses continue, which skips the spanStart update below, so spanStart
                // stays at the first code point of the candidate.
                if (action == 2) {
                    currentOffset += Character.charCount(codePoint)
                    if (currentOffset < end) {
                        codePoint = Character.codePointAt(text, currentOffset)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                // After action 3, currentOffset still points at the code point that ended the
                // match and codePoint is unchanged, so the next pass checks it again from the
                // reset root. The span handed over is [spanStart, currentOffset).
                if (processAll || !hasGlyph(text, spanStart, currentOffset, state.flushNode.data)) {
                    // count grows only when the callback really receives a match; a false return
                    // from handleEmoji stops the loop.
                    keepGoing = callback.handleEmoji(text, spanStart, currentOffset, state.flushNode.data)
                    count++
                }
            } else {
                // A failed candidate restarts one code point after spanStart, not at
                // currentOffset. If "AB" matched a prefix and "C" then failed, scanning resumes at
                // "B".
                currentOffset = Character.charCount(Character.codePointAt(text, spanStart)) + spanStart
                if (currentOffset < end) {
                    codePoint = Character.codePointAt(text, currentOffset)
                }
            }
            spanStart = currentOffset
        }
        // A match still open when the range ends is reported under the same data, length or style,
        // count and glyph rules as inside the loop.
        if (state.state == 2 && state.node.data != null && (state.matchCount > 1 || state.isEmojiStyle()) && count < maxEmojiCount && keepGoing
            && (processAll || !hasGlyph(text, spanStart, currentOffset, state.node.data))) {
            callback.handleEmoji(text, spanStart, currentOffset, state.node.data)
        }
        return callback.getResult()
    }

    /**
     * Returns true once owner's value differs from the snapshot. While it is unchanged the answer
     * comes from the parent chain, and false when there is no parent.
     */
    fun isValid(): Boolean {
        if ((owner as StateOwner).value == store) {
            val parent = payload as SharedHelper?
            return if (parent != null) parent.isValid() else false
        }
        return true
    }

    /**
     * Copies the widget's behaviors and current size into the shared Measurement, lets the
     * measurer fill the measured fields, then writes them back to the widget.
     */
    fun measureWidget(measurer: Measurer, widget: Widget, strategy: Int): Boolean {
        val behaviors = widget.dimensionBehaviors
        val horizontal = behaviors[0]
        val measure = owner as Measurement
        measure.horizontalBehavior = horizontal
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val matchConstraint = DimensionBehavior.MATCH_CONSTRAINT
        val horizontalMatch = measure.horizontalBehavior == matchConstraint
        val verticalMatch = measure.verticalBehavior == matchConstraint
        // A ratio counts for an axis only when that axis is MATCH_CONSTRAINT and dimensionRatio is
        // positive.
        val horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val matchDefaults = widget.matchConstraintDefaults
        // When the ratio holds and the match default for that axis is 4, the measurer is told the
        // axis is FIXED.
        if (horizontalRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = DimensionBehavior.FIXED
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = DimensionBehavior.FIXED
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaselineDistance(measure.measuredBaseline)
        // The strategy is cleared after each call so the reused Measurement does not carry it into
        // the next widget.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * shutdownNow stops the queue's executor before the error is handed to the main looper, so no
     * waiting queue task starts after the failure.
     */
    fun panic(error: Throwable) {
        (owner as QueueExecutor).executor.shutdownNow()
        Handler(Looper.getMainLooper()).post(N_2(error, 10))
    }

    fun applyLocalMutations(map: Map<*, *>): HashMap<Any?, Any?> {
        var index = 0
        val keys = map.keys
        val mutationQueue = payload as QueryHelper
        val paths = ArrayList<Any?>()
        for (key in keys as Set<DocKey>) {
            // Each key's path is encoded for the IN list. The first argument, 1000000, binds the
            // SUBSTR length and the second binds the uid.
            paths.add(Checks.encodePath(key.path))
        }
        val args = Arrays.asList<Any>(1000000, mutationQueue.uid as String)
        val database = mutationQueue.database as LocalDatabase
        val query = QueryHelper(database, "SELECT DISTINCT dm.batch_id, SUBSTR(m.mutations, 1, ?) FROM document_mutations dm, mutations m WHERE dm.uid = ? AND dm.path IN (", args, paths, ") AND dm.uid = m.uid AND dm.batch_id = m.batch_id ORDER BY dm.batch_id")
        val batches = ArrayList<Any?>()
        val seenBatchIds = HashSet<Any?>()
        // QueryHelper may split the path list into several subqueries. Each one is run, and its
        // rows reach BatchCollector together with the shared seenBatchIds set and batches list.
        while ((query.argsIterator as Iterator<*>).hasNext()) {
            query.performNextSubquery().forEach(BatchCollector(mutationQueue, seenBatchIds, batches, 1))
        }
        // Each subquery is ordered by batch_id on its own, so the merged list needs sorting only
        // when more than one subquery ran.
        if (query.subqueryCount > 1) {
            Collections.sort(batches, SortComparator(13) as Comparator<Any?>)
        }
        val fieldMasks = HashMap<Any?, Any?>()
        val keysByBatch = TreeMap<Int, MutableSet<Any?>>()
        val size = batches.size
        while (index < size) {
            val item = batches[index]
            index++
            val batch = item as MutationBatch
            // Each batch is applied to the documents it touches that are present in map, building
            // up a field mask per key that starts at FieldMask.EMPTY. keysByBatch records which
            // keys each batch id touched.
            for (key in batch.keys() as HashSet<DocKey>) {
                val document = map[key] as MutableDoc? ?: continue
                fieldMasks[key] = batch.applyToLocalView(document, if (fieldMasks.containsKey(key)) fieldMasks[key] as FieldMask? else FieldMask.EMPTY)
                val batchId = batch.batchId
                if (!keysByBatch.containsKey(batchId)) {
                    keysByBatch[batchId] = HashSet()
                }
                keysByBatch[batchId]!!.add(key)
            }
        }
        val processed = HashSet<Any?>()
        // Batches are walked from the highest id down, and processed keeps a key from being
        // handled twice, so each key's overlay is saved under the highest batch that touched it. A
        // key touched by batches 3 and 5 is saved with batch 5 and left out of batch 3's map.
        for (entry in keysByBatch.descendingMap().entries) {
            val overlays = HashMap<Any?, Any?>()
            for (key in entry.value as Set<DocKey>) {
                if (!processed.contains(key)) {
                    val mutation = Mutation.calculateOverlay(map[key] as MutableDoc?, fieldMasks[key] as FieldMask?)
                    if (mutation != null) {
                        overlays[key] = mutation
                    }
                    processed.add(key)
                }
            }
            val batchId: Int = entry.key
            (store as DataHolder).saveOverlays(batchId, overlays)
        }
        return fieldMasks
    }

    /**
     * The main thread writes store directly without a lock. Other threads use the ThreadMap in
     * owner under the payload lock, so initKind(10) must have run first.
     */
    fun setValue(value: Any?) {
        val threadId = ThreadIds.currentThreadId()
        if (threadId == MainThread.id) {
            store = value
            return
        }
        synchronized(payload!!) {
            val threadMap = (owner as AtomicReference<*>).get() as ThreadMap
            val index = threadMap.indexOf(threadId)
            // A thread already in the map overwrites its slot in place. A new thread gets a map
            // from with(), which is then published through the AtomicReference.
            if (index >= 0) {
                threadMap.values[index] = value
                return
            }
            (owner as AtomicReference<Any?>).set(threadMap.with(threadId, value))
        }
    }

    fun layoutWithSize(container: WidgetContainer, width: Int, height: Int) {
        // The minimum sizes are saved and zeroed so setWidth and setHeight are not held up by
        // them, then put back with negative values clamped to 0.
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        (store as WidgetContainer).layout()
    }

    fun query(): Cursor {
        val factory = store as ArgsCursorFactory?
        val sql = payload as String
        val database = owner as SQLiteDatabase
        // With a factory from bindArgs the query goes through rawQueryWithFactory; otherwise the
        // SQL runs with no bind arguments.
        if (factory != null) {
            return database.rawQueryWithFactory(factory, sql, null, null)
        }
        return database.rawQuery(sql, null)
    }

    fun updateMatchConstraintWidgets(container: WidgetContainer) {
        // The shared list is cleared and refilled with every child that is MATCH_CONSTRAINT on
        // either axis, and the dependency graph is then marked dirty.
        val widgets = payload as ArrayList<Any?>
        widgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children[i] as Widget
            val behaviors = widget.dimensionBehaviors
            val horizontal = behaviors[0]
            val matchConstraint = DimensionBehavior.MATCH_CONSTRAINT
            if (horizontal == matchConstraint || behaviors[1] == matchConstraint) {
                widgets.add(widget)
            }
        }
        container.dependencyGraph.dirty = true
    }

    fun verifyIsCurrentThread() {
        val currentThread = Thread.currentThread()
        val queue = owner as QueueExecutor
        val thread = queue.thread
        // Compares thread objects by identity; the failure message names both threads with their
        // ids.
        if (thread !== currentThread) {
            Checks.fail("We are running on the wrong thread. Expected to be on the AsyncQueue thread %s/%d but was %s/%d", thread.name, queue.thread.id, currentThread.name, currentThread.id)
            throw NullPointerException()
        }
    }

    @Throws(IOException::class)
    override fun getOrientation(): Int {
        // Tries the parsers in order and returns the first orientation other than -1, or -1 when
        // none gives one or the list is empty.
        val rewinder = store as FileRewinder
        val arrayPool = owner as BufferPool
        val parsers = payload as ArrayList<*>
        val size = parsers.size
        var index = 0
        while (true) {
            var orientation = -1
            if (index >= size) return orientation
            val parser = parsers[index] as HeaderParser
            var stream: a_2? = null
            try {
                // Every parser gets a fresh FileInputStream on a freshly rewound descriptor, so no
                // parser sees bytes an earlier one consumed.
                stream = a_2(FileInputStream(rewinder.rewind().fileDescriptor), arrayPool)
                orientation = parser.getOrientation(stream, arrayPool)
            } catch (th: Throwable) {
                if (stream != null) {
                    try { stream.close() } catch (ignored: IOException) {}
                }
                rewinder.rewind()
                throw th
            }
            try { stream!!.close() } catch (ignored: IOException) {}
            rewinder.rewind()
            if (orientation != -1) {
                return orientation
            }
            index++
        }
    }

    fun bindArgs(vararg args: Any?) {
        // The arguments are kept in a cursor factory that query() later passes to
        // rawQueryWithFactory.
        store = ArgsCursorFactory(args, 1)
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // Rewinds first, so decoding starts at the start of the file whatever header reads came
        // before.
        return BitmapFactory.decodeFileDescriptor((store as FileRewinder).rewind().fileDescriptor, null, options)
    }

    override fun stopGrowingBuffers() {}

    fun build(): TokenResult {
        if (!"".isEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        // Builds the result from the three slots, cast to the token string, the Long and the
        // status.
        return TokenResult(owner as String?, payload as Long?, store as TokenStatus?)
    }

    fun computeDocuments(map: Map<*, *>, overlays: Map<*, *>, keys: Set<*>): HashMap<Any?, Any?> {
        val pending = HashMap<Any?, Any?>()
        val fieldMasks = HashMap<Any?, Any?>()
        for (value in map.values) {
            val document = value as MutableDoc
            val overlay = overlays[document.key] as Overlay?
            val key = document.key
            // A document whose key is in keys and that has no overlay, or only a patch overlay, is
            // set aside for recomputation from the mutation queue.
            if (keys.contains(key) && (overlay == null || overlay.mutation is PatchMutation)) {
                pending[key] = document
                continue
            }
            // Any other overlay is applied with its own field mask at the current time; a document
            // with no overlay gets FieldMask.EMPTY.
            if (overlay != null) {
                val mutation = overlay.mutation
                fieldMasks[key] = mutation.fieldMask()
                val fieldMask = mutation.fieldMask()
                mutation.applyToLocalView(document, fieldMask, Timestamp(Date()))
                continue
            }
            fieldMasks[key] = FieldMask.EMPTY
        }
        // Masks from applyLocalMutations replace earlier ones. A set-aside document that no stored
        // batch touches ends with a null mask.
        fieldMasks.putAll(applyLocalMutations(pending))
        val result = HashMap<Any?, Any?>()
        // Every document in map ends up in the result, paired with its mask under the same key.
        for (entry in map.entries) {
            val key = entry.key as DocKey
            val document = entry.value as MutableDoc
            val fieldMask = fieldMasks[entry.key] as FieldMask?
            val overlayed = OverlayedDocument()
            overlayed.document = document
            overlayed.mutatedFields = fieldMask
            result[key] = overlayed
        }
        return result
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        // Works like getOrientation, with UNKNOWN as the "no answer" value in place of -1,
        // including the rewind after each attempt and on failure.
        val rewinder = store as FileRewinder
        val arrayPool = owner as BufferPool
        val parsers = payload as ArrayList<*>
        val size = parsers.size
        var index = 0
        while (true) {
            var type: ImageHeaderParser.ImageType
            if (index >= size) {
                type = ImageHeaderParser.ImageType.UNKNOWN
                return type
            }
            val parser = parsers[index] as HeaderParser
            var stream: a_2? = null
            try {
                stream = a_2(FileInputStream(rewinder.rewind().fileDescriptor), arrayPool)
                type = parser.getType(stream)
            } catch (th: Throwable) {
                if (stream != null) {
                    try { stream.close() } catch (ignored: IOException) {}
                }
                rewinder.rewind()
                throw th
            }
            try { stream!!.close() } catch (ignored: IOException) {}
            rewinder.rewind()
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
            index++
        }
    }

    fun enqueueAfterDelay(timerId: TimerId, delayMs: Long, runnable: Runnable): DelayedTask {
        var delay: Long = delayMs
        // A timer id listed in store has its delay forced to 0, so the task is scheduled at once.
        if ((store as ArrayList<*>).contains(timerId)) {
            delay = 0L
        }
        System.currentTimeMillis()
        val task = DelayedTask(this, runnable)
        val queue = owner as QueueExecutor
        val command = N_2(task, 11)
        val timeUnit = TimeUnit.MILLISECONDS
        // Scheduling is done while holding the queue's lock. The future goes on the task, and the
        // task joins the payload list before it is returned.
        val future = synchronized(queue) {
            queue.executor.schedule(command, delay, timeUnit)
        }
        task.scheduledFuture = future
        (payload as ArrayList<Any?>).add(task)
        return task
    }

    fun enqueueAndForget(runnable: Runnable) {
        val callable = RunnableCallable(runnable, 5)
        val queue = owner as QueueExecutor
        val source = TaskCompletionSource<Any?>()
        // A RejectedExecutionException, which a shut-down executor raises after panic, is logged
        // as a warning and not thrown.
        try {
            queue.execute(DeferredRunnable(23, source, callable))
        } catch (e: RejectedExecutionException) {
            Logger.warn(SharedHelper::class.java.simpleName, "Refused to enqueue task after panic")
        }
        source.task
    }

    @Throws(IOException::class)
    fun execute(): HttpResult {
        var inputStream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            // The query map is appended to the URL from owner; the URL is logged only when the
            // FirebaseCrashlytics tag is loggable at level 2.
            val url = appendQueryParams(owner as String, payload as HashMap<*, *>)
            val message = "GET Request URL: $url"
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            // Both timeouts are 10000 ms, and every entry in the store header map is added as a
            // request property before connecting.
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            for ((key, value) in store as HashMap<*, *>) {
                connection.addRequestProperty(key as String, value as String)
            }
            connection.connect()
            val responseCode = connection.responseCode
            inputStream = connection.inputStream
            var body: String? = null
            if (inputStream != null) {
                // The body is decoded as UTF-8 and read in 8192-char chunks until read returns -1;
                // it stays null when there is no stream.
                val reader: Reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val buffer = CharArray(8192)
                val builder = StringBuilder()
                while (true) {
                    val read: Int = reader.read(buffer)
                    if (read == -1) {
                        break
                    }
                    builder.append(buffer, 0, read)
                }
                body = builder.toString()
            }
            return HttpResult(responseCode, body, 3)
        } finally {
            inputStream?.close()
            connection?.disconnect()
        }
    }

    override fun attachCompleter(completer: Completer): Any {
        // A CancelTask is registered on the completer's future with a direct executor, and the
        // completer is stored in the HandlerFuture for later use.
        val cancelTask = CancelTask(this, 0)
        val executor = ExecutorUtil.directExecutor()
        val future = completer.future
        if (future != null) {
            future.addListener(cancelTask, executor)
        }
        (store as HandlerFuture).completerRef.set(completer)
        // The returned text is a label built from the Callable in payload.
        return "HandlerScheduledFuture-" + (payload as Callable<*>).toString()
    }

    fun forEachRow(consumer: CursorConsumer): Int {
        val cursor = query()
        var count = 0
        // Counts each row before handing the cursor to the consumer. On failure the cursor is
        // closed and any close error is attached as suppressed to the original throwable.
        try {
            while (cursor.moveToNext()) {
                count++
                consumer.accept(cursor)
            }
        } catch (th: Throwable) {
            try {
                cursor.close()
            } catch (th2: Throwable) {
                th.addSuppressed(th2)
            }
            throw th
        }
        cursor.close()
        return count
    }

    fun comparatorFor(direction: SortDirection): DirectionalComparator {
        // With the slots from initKind(24), DESCENDING selects the comparator built with 1 in
        // store; any other direction gets the one built with 0 in payload.
        if (direction.equals(SortDirection.DESCENDING)) {
            return store as DirectionalComparator
        }
        return payload as DirectionalComparator
    }

    /**
     * The main thread reads store; other threads read the current ThreadMap without a lock and get
     * null if they never set a value.
     */
    fun getValue(): Any? {
        val threadId = ThreadIds.currentThreadId()
        if (threadId == MainThread.id) {
            return store
        }
        val threadMap = (owner as AtomicReference<*>).get() as ThreadMap
        val index = threadMap.indexOf(threadId)
        if (index >= 0) {
            return threadMap.values[index]
        }
        return null
    }

    fun getDocuments(keys: Iterable<*>): SortedDocMap {
        // The keys passed on are empty, so computeDocuments sets nothing aside and only stored
        // overlays are applied.
        return resolveDocuments((owner as DataHolder).getAll(keys), HashSet<Any?>())
    }

    override fun getLocaleList(): LocaleListWrapper {
        val localeList = LocaleList.getDefault()
        val cached: LocaleListWrapper?
        synchronized(store as Monitor) {
            // The cached wrapper is rebuilt when none exists or when the default LocaleList is a
            // different instance from the one last used, compared by identity under the store
            // monitor.
            cached = payload as LocaleListWrapper?
            if (cached == null || localeList !== owner as LocaleList?) {
                val size = localeList.size()
                val locales = ArrayList<Any?>(size)
                for (i in 0 until size) {
                    locales.add(LocaleWrapper(localeList.get(i)))
                }
                val wrapper = LocaleListWrapper(locales)
                owner = localeList
                payload = wrapper
                return wrapper
            }
        }
        return cached!!
    }

    override fun toString(): String {
        when (kind) {
            12 -> {
                val helper = ObjectChecks.toStringHelper(this)
                helper.add(owner as List<*>?, "addrs")
                helper.add(payload as AttributeSet?, "attrs")
                helper.add(Arrays.deepToString(store as Array<Array<Any?>>?), "customOptions")
                return helper.toString()
            }
            else -> return super.toString()
        }
    }

    fun getGroupValues(): List<*> {
        // The GroupValuesList is created on first call and kept in store, so later calls return
        // the same object.
        if (store as GroupValuesList? == null) {
            store = GroupValuesList(this)
        }
        val values = store as GroupValuesList
        return values
    }

    fun resolveDocuments(map: Map<*, *>, keys: HashSet<*>): SortedDocMap {
        val overlays = HashMap<Any?, Any?>()
        // overlays starts empty, so populateOverlays looks up overlays for every key in map.
        populateOverlays(overlays, map.keys)
        var result: SortedDocMap = DocumentMaps.EMPTY
        for (entry in computeDocuments(map, overlays, keys).entries) {
            // insert returns a new map, so result is reassigned on each step, starting from
            // DocumentMaps.EMPTY.
            result = result.insert(entry.key as DocKey, (entry.value as OverlayedDocument).document)
        }
        return result
    }

    fun range(): IntRange {
        // The range covers the matcher's last match, with the start included and the end excluded.
        val matcher = owner as Matcher
        return matcher.start() until matcher.end()
    }

    // Caches in the info flags whether the paint can render the emoji itself.
    fun hasGlyph(text: CharSequence, start: Int, end: Int, info: EmojiInfo): Boolean {
        // The low two flag bits store the verdict: 0 means not checked yet, 1 means no glyph and 2
        // means a glyph. Bit 4 is carried over whatever the verdict.
        if ((info.flags and 3) == 0) {
            val checker = store as GlyphChecker
            val item = info.metadataItem()
            val offset = item.fieldOffset(8)
            // The SDK level comes from metadata field 8 and is 0 when that field is absent; the
            // check runs on API 23 and above, or when that level is not above the running SDK, and
            // otherwise gives false.
            val sdkAdded: Short = if (offset != 0) (item.buffer as ByteBuffer).getShort(offset + item.tablePosition) else 0
            val sdk = Build.VERSION.SDK_INT
            val found: Boolean = run check@{
                if (sdk >= 23 || sdkAdded <= sdk) {
                    // A thread-local StringBuilder is reused for each check, after being reset to
                    // empty.
                    val builders = GlyphChecker.builders
                    if (builders.get() == null) {
                        builders.set(StringBuilder())
                    }
                    val builder = builders.get() as StringBuilder
                    builder.setLength(0)
                    var index = start
                    while (index < end) {
                        builder.append(text[index])
                        index++
                    }
                    val paint = checker.paint
                    val string = builder.toString()
                    val rectPairs = PaintHelper.rectPairs
                    if (Build.VERSION.SDK_INT >= 23) {
                        return@check PaintApi23.hasGlyph(paint, string)
                    }
                    val length = string.length
                    // Below API 23 the checks are: a single whitespace char counts as found; zero
                    // width means not found; a multi-code-point string wider than two "m" widths,
                    // or not narrower than the sum of its code points' widths, is not one glyph.
                    // Widths 20 and 20 give false.
                    if (length == 1 && Character.isWhitespace(string[0])) {
                        return@check true
                    }
                    val missingWidth = paint.measureText("\udb3f\udffd")
                    val mWidth = paint.measureText("m")
                    val width = paint.measureText(string)
                    var sum = 0.0f
                    if (width == 0.0f) {
                        return@check false
                    }
                    if (string.codePointCount(0, string.length) > 1) {
                        if (width > mWidth * 2.0f) {
                            return@check false
                        }
                        var position = 0
                        while (position < length) {
                            val next = Character.charCount(string.codePointAt(position)) + position
                            sum += paint.measureText(string, position, next)
                            position = next
                        }
                        if (width >= sum) {
                            return@check false
                        }
                    }
                    // When the width equals that of the fixed reference string, the text bounds
                    // are compared; matching bounds count as not found.
                    if (width == missingWidth) {
                        val pairs = PaintHelper.rectPairs
                        var pair = pairs.get() as ObjectPair?
                        if (pair == null) {
                            pair = ObjectPair(Rect(), Rect())
                            pairs.set(pair)
                        } else {
                            (pair.first as Rect).setEmpty()
                            (pair.second as Rect).setEmpty()
                        }
                        val missingBounds = pair.first as Rect
                        paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds)
                        val bounds = pair.second
                        paint.getTextBounds(string, 0, length, bounds as Rect)
                        return@check !missingBounds.equals(bounds)
                    }
                    return@check true
                }
                false
            }
            val keep = info.flags and 4
            // Keeps bit 4 and records 2 for found or 1 for not found, so later calls skip the
            // measurement.
            info.flags = if (found) keep or 2 else keep or 1
        }
        return (info.flags and 3) == 2
    }

    fun header(name: String, value: String) {
        (store as HashMap<String, String>).put(name, value)
    }

    /**
     * A tag that resolves to "und" is logged as an error, but the resulting Locale is still
     * returned.
     */
    override fun forLanguageTag(str: String): Locale {
        val locale = Locale.forLanguageTag(str)
        if (locale.toLanguageTag() == "und") {
            Log.e("Locale", "The language tag $str is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.")
        }
        return locale
    }

    override fun get(): Any {
        // Each call asks both providers again and builds a new result with the context held in
        // store.
        val manager = (owner as Provider).get()
        val info = (payload as Provider).get() as com.google.android.play.core.appupdate.c_2
        val context = ((store as com.google.android.play.core.appupdate.f_2).b as ContextHolder).context
        return com.google.android.play.core.appupdate.e_2(manager as com.google.android.play.core.appupdate.k_2, info, context)
    }


    /** The branches of SharedHelper's constructor(kind). */
    fun initKind(kind: Int) {
        when (kind) {
            // Case 10 sets up the per-thread map and lock for setValue and getValue. Case 7 sets
            // the monitor for getLocaleList. Case 24 sets the byte buffer and the two comparators
            // used by comparatorFor.
            10 -> {
                owner = AtomicReference(ThreadIds.EMPTY_MAP)
                payload = Any()
            }
            13 -> owner = lazy(ValueInitializer(29))
            7 -> store = Monitor(7)
            21 -> {
                val emptyArray = LongSets.EMPTY_ARRAY
                owner = MutableLongSet()
            }
            24 -> {
                val builder = ByteBuilder()
                builder.size = 0
                builder.buffer = ByteArray(1024)
                owner = builder
                payload = DirectionalComparator(this, 0)
                store = DirectionalComparator(this, 1)
            }
            else -> {
                // Any other kind sets up the queue: store holds the timer ids that
                // enqueueAfterDelay runs at once, and payload holds the scheduled tasks.
                store = ArrayList<Any>(); payload = ArrayList<Any>(); owner = QueueExecutor(this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): DataHolder {
            val builder = DataHolder(11)
            builder.attributes = AttributeSet.EMPTY
            // customOptions starts as an empty outer array whose rows would each have two
            // elements.
            builder.customOptions = java.lang.reflect.Array.newInstance(Any::class.java, *intArrayOf(0, 2)) as Array<Array<Any?>>
            return builder
        }

        @JvmStatic
        fun ensureLegacyApi() {
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }

        @JvmStatic
        fun deleteSpanOnKey(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Acts only with no modifier keys and a collapsed selection. The first emoji span that
            // the cursor touches on the delete side, or sits inside, is removed whole. With a span
            // at [4, 6) and the cursor at 6, backspace deletes 4 to 6 and returns true.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, EmojiGlyphSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            if ((forwardDelete && spanStart == selectionStart) || (!forwardDelete && spanEnd == selectionStart)
                                || (selectionStart > spanStart && selectionStart < spanEnd)) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildSettingsUrl(helper: SharedHelper): URL {
            // The host comes from helper.store; the app id and both version query values come from
            // the AppData in helper.owner.
            val builder = Uri.Builder().scheme("https").authority(helper.store as String).appendPath("spi").appendPath("v2").appendPath("platforms").appendPath("android").appendPath("gmp")
            val appData = helper.owner as AppData
            val builder2 = builder.appendPath(appData.appId).appendPath("settings")
            val buildInfo = appData.buildInfo
            val builder3 = builder2.appendQueryParameter("build_version", buildInfo.buildVersion).appendQueryParameter("display_version", buildInfo.displayVersion)
            return URL(builder3.build().toString())
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQueryParams(str: String, map: HashMap<*, *>): String {
            // Keys are written as given, and values are URL-encoded as UTF-8, with null values
            // written as empty.
            val sb = StringBuilder()
            val it = map.entries.iterator()
            val next = it.next()
            sb.append(next.key as String)
            sb.append("=")
            sb.append(if (next.value != null) URLEncoder.encode(next.value as String, "UTF-8") else "")
            while (it.hasNext()) {
                val next2 = it.next()
                sb.append("&")
                sb.append(next2.key as String)
                sb.append("=")
                sb.append(if (next2.value != null) URLEncoder.encode(next2.value as String, "UTF-8") else "")
            }
            val params = sb.toString()
            if (params.isEmpty()) {
                return str
            }
            // With no "?" in the URL one is added before the parameters; otherwise "&" joins them
            // unless the URL already ends with "&". For example, "a?x=1" with "k=v" gives
            // "a?x=1&k=v".
            if (!str.contains("?")) {
                return StringBuilders.concat(str, "?", params)
            }
            val suffix = if (!str.endsWith("&")) "&$params" else params
            return StringConcat.concat(str, suffix)
        }
    }
}
