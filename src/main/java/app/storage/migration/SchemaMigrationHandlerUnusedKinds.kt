/*
 * Holds one of many unrelated roles in a single object. A constructor picks kind and fills the two
 * untyped slots, first and second, and each method casts those slots to the type its role needs,
 * so a method called on slots of another role fails at its cast. The largest role upgrades an
 * SQLite database held in first. migrateSchema walks version thresholds in ascending order and
 * uses tableExists and columnExists so that steps tolerate tables or columns that already exist,
 * while runMigrationIfAbsent rejects a partly created table group. Other roles forward observer
 * events by kind (21, 24 or other), cap reusable slots per content type, keep camera observer
 * wrappers in a locked map, react to channel state, parse char strings with popNumber, and report
 * network reachability to listeners.
 */
package app.storage.migration

import actionmode.Mode
import actionmode.ModeCallback
import androidx.appcompat.app.A_2
import androidx.appcompat.app.p_2
import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.b0_2
import androidx.compose.foundation.lazy.layout.u_2
import androidx.compose.runtime.V_2
import androidx.compose.runtime.b_2
import balancer.AddressGroup
import balancer.AttributeSet
import balancer.ChannelHandle
import balancer.ChannelState
import balancer.ChannelStateInfo
import balancer.ChannelStateListener
import bitmappool.BitmapStore
import buffers.ValueBuffer
import calls.CallWrapperFactory
import calls.ExecutorCall
import calls.RemoteCall
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import common.Util
import compat.Provider
import core.Checks
import datastructures.IdSet
import datastructures.KeyedArrayMap
import datastructures.ObjectIntMap
import datastructures.ObjectList
import datastructures.ObjectMap
import decoder.DecodeListener
import disposal.DisposalHelper
import executors.CallbackExecutor
import fontio.ByteReader
import functions.ValueConsumer
import glyph.CharStringCommand
import handles.Handle
import holder.ContextHolder
import imageutil.CatchingInputStream
import imageutil.ClassTripleKey
import indexing.ParentIndex
import layout.Measurer
import layout.SlotReusePolicy
import mapping.Converter
import memory.MemoryWatcher
import menu.ModeMenu
import model.PathBase
import model.RecordPath
import network.ForegroundWatcher
import network.NetworkStatus
import node.OwnerNode
import observerrefs.OnceObserver
import observerrefs.SwitchingObserver
import operators.SuccessTap
import persistence.BackfillSettings
import persistence.BackgroundTask
import persistence.RowVisitor
import persistence.SchemaStep
import pipeline.Options
import pipeline.Stage
import receivers.ConnectivityReceiver
import receivers.NetworkWatcher
import results.FetchResult
import runnables.ValueRunnable
import sqlite.BindingCursorFactory
import streams.CompletionObserver
import streams.OptionalObserver
import streams.SingleValueObserver
import support.Logger
import support.StatusListener
import support.TaskQueue
import support.TimerId
import tasks.StatusRunnable
import tasks.SwapRunnable
import viewcompat.InsetsCompat
import viewcompat.ViewCompatHelper
import insets.CompatInsets

/**
 * Members split off SchemaMigrationHandler (moved verbatim): library internals, no caller. Not compiled.
 */
internal abstract class SchemaMigrationHandlerUnusedKinds : ChannelStateListener, DecodeListener, ModeCallback, b0_2<Any?>, SlotReusePolicy,
    Provider<Any?>, BackgroundTask, OnCompleteListener<Any?>, CompletionObserver, CallWrapperFactory<Any?, Any?>,
    OptionalObserver<Any?>, SingleValueObserver<Any?> {

    /**
     * kind selects the branch in onError, onSubscribe, onComplete and run: 21, 24 and everything
     * else. The constructors set 29, 16, 5 or 26, or take the value as given.
     */
    val kind: Int
    /**
     * first and second have no fixed type; the method in use decides the cast, for example first
     * as an SQLiteDatabase in the schema methods or a Context in isNetworkConnected.
     */
    val first: Any?
    var second: Any?

    constructor(node: OwnerNode, measurer: Measurer) {
        // second holds whatever b_2.v returns for the measurer; currentMeasurer later reads it
        // back as a State whose value is a Measurer.
        kind = 29
        first = node
        second = b_2.v(measurer)
    }

    /**
     * Only stage and converter are kept in the slots; options is not stored.
     */
    constructor(stage: Stage, converter: Converter, options: Options) {
        kind = 16
        first = stage
        second = converter
    }

    /**
     * Fills both slots with empty containers chosen by kind. Any kind not listed gets a
     * MutableLiveData and a HashMap, and e and o lock and use that HashMap to map observers to
     * their wrappers.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // discardEntry reads second as this ObjectMap.
            6 -> {
                first = ObjectMap()
                second = ObjectMap()
            }
            14 -> {
                first = ValueBuffer()
                second = ValueBuffer()
            }
            // putResourceClasses locks second as this KeyedArrayMap and writes into it.
            19 -> {
                first = AtomicReference<Any?>()
                second = KeyedArrayMap(0)
            }
            else -> {
                first = MutableLiveData<Any?>()
                second = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * getSlotsToRetain and areCompatible use first as the content factory and second as the
     * per-content-type counter.
     */
    constructor(contentFactory: u_2) {
        kind = 5
        first = contentFactory
        second = ObjectIntMap()
    }

    /**
     * Both bounds of the animation are converted into compat insets, lower bound in first and
     * upper bound in second.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 26
        first = CompatInsets.of(bounds.lowerBound)
        second = CompatInsets.of(bounds.upperBound)
    }

    /**
     * Listeners hear REACHABLE only when a connected network is found; entering the foreground
     * while offline sends nothing.
     */
    fun onForeground() {
        Logger.debug("AndroidConnectivityMonitor", "App has entered the foreground.")
        if (isNetworkConnected()) {
            notifyListeners(true)
        }
    }

    /**
     * Migrate from one schema version to the current one (16).
     */
    fun migrateSchema(fromVersion: Int) {
        // Start time for the elapsed milliseconds logged after the last step.
        val startMs = System.currentTimeMillis()

        // A version below 1 creates the three base table groups. Each step runs only if none of
        // its tables exist, and throws if only some of them do.
        if (fromVersion < 1) {
            runMigrationIfAbsent(arrayOf("mutation_queues", "mutations", "document_mutations"), SchemaStep(this, 6))
            runMigrationIfAbsent(arrayOf("targets", "target_globals", "target_documents"), SchemaStep(this, 1))
            runMigrationIfAbsent(arrayOf("remote_documents"), SchemaStep(this, 3))
        }

        // The remaining steps run raw SQL on first, which must therefore be the open
        // SQLiteDatabase.
        val db = first as SQLiteDatabase

        // Versions 1 and 2 drop any existing target tables and recreate them, discarding their
        // rows. Version 0 is excluded because it has just created these tables above.
        if (fromVersion < 3 && fromVersion != 0) {
            if (tableExists("targets")) db.execSQL("DROP TABLE targets")
            if (tableExists("target_globals")) db.execSQL("DROP TABLE target_globals")
            if (tableExists("target_documents")) db.execSQL("DROP TABLE target_documents")

            runMigrationIfAbsent(arrayOf("targets", "target_globals", "target_documents"), SchemaStep(this, 1))
        }

        // An empty target_globals gets a single row of zeros, so the update below has a row to
        // write target_count into. A table that already holds exactly one row is left as is.
        if (fromVersion < 4) {
            if (DatabaseUtils.queryNumEntries(db, "target_globals") != 1L) {
                db.execSQL(
                    "INSERT INTO target_globals (highest_target_id, " +
                        "highest_listen_sequence_number, " +
                        "last_remote_snapshot_version_seconds, " +
                        "last_remote_snapshot_version_nanos) " +
                        "VALUES (?, ?, ?, ?)",
                    arrayOf("0", "0", "0", "0")
                )
            }
            // Calculate the correct value for target_count column.
            if (!columnExists("target_globals", "target_count")) {
                // The column may already exist, so adding it is guarded to avoid a
                // duplicate-column error.
                db.execSQL("ALTER TABLE target_globals ADD COLUMN target_count INTEGER")
            }
            // target_count becomes the current row count of targets. The update has no where
            // clause and so writes every target_globals row; for example, 5 targets store 5.
            val existingTargets = DatabaseUtils.queryNumEntries(db, "targets")
            val values = ContentValues()
            values.put("target_count", existingTargets)
            db.update("target_globals", values, /*whereClause*/ null, /*whereArgs*/ null)
        }

        // The sequence_number column is added only if missing, so the step can run on tables that
        // already have it.
        if (fromVersion < 5 && !columnExists("target_documents", "sequence_number")) {
            db.execSQL("ALTER TABLE target_documents ADD COLUMN sequence_number INTEGER")
        }

        if (fromVersion < 6) {
            // Each mutation queue row, as uid and last acknowledged batch id, is handed to the
            // visitor of kind 2 in cursor order.
            val visitor = RowVisitor(this, 2)
            db.rawQuery("SELECT uid, last_acknowledged_batch_id FROM mutation_queues", null).use { cursor ->
                while (cursor.moveToNext()) {
                    visitor.accept(cursor)
                }
            }
        }

        if (fromVersion < 7) {
            // Stays null when target_globals has no row. The version-4 step above guarantees a row
            // for older databases, and the hard assert stops the migration otherwise.
            var highestSequenceNumber: Long? = null
            db.rawQuery(
                "SELECT highest_listen_sequence_number FROM target_globals LIMIT 1",
                null
            )
                .use { cursor ->
                    if (cursor.moveToFirst()) {
                        highestSequenceNumber = cursor.getLong(0)
                    }
                }

            Checks.hardAssert(highestSequenceNumber != null, "Missing highest sequence number")

            val sequenceNumber: Long = highestSequenceNumber!!

            // Sentinel rows use target id 0 and all share the highest listen sequence number read
            // above.
            val insertSentinel =
                db.compileStatement(
                    "INSERT INTO target_documents " +
                        "(target_id, path, sequence_number) " +
                        "VALUES (0, ?, ?)"
                )

            // Binds 100 as the LIMIT argument, so each pass reads at most 100 paths.
            val limitFactory = BindingCursorFactory(arrayOf<Any?>(100), 1)

            var inserted: Boolean

            // Each pass selects remote document paths that have no target-0 row yet and inserts
            // one for each. Inserted paths then fail the NOT EXISTS test, so every pass makes
            // progress, and a pass that finds nothing ends the loop. For example, 250 missing
            // paths take passes of 100, 100 and 50, then one empty pass.
            do {
                inserted = false
                db.rawQueryWithFactory(
                    limitFactory,
                    "SELECT RD.path FROM remote_documents AS RD " +
                        "WHERE NOT EXISTS (" +
                        "SELECT TD.path FROM target_documents AS TD " +
                        "WHERE RD.path = TD.path " +
                        "AND TD.target_id = 0) " +
                        "LIMIT ?",
                    null,
                    null
                )
                    .use { cursor ->
                        while (cursor.moveToNext()) {
                            inserted = true
                            insertSentinel.clearBindings()
                            insertSentinel.bindString(1, cursor.getString(0))
                            insertSentinel.bindLong(2, sequenceNumber)

                            // executeInsert returns -1 when the row could not be inserted, which
                            // the assert turns into a failure.
                            Checks.hardAssert(insertSentinel.executeInsert() != -1L, "Failed to insert a sentinel row")
                        }
                    }
            } while (inserted)
        }

        if (fromVersion < 8) {
            // Creates collection_parents first if absent, so the inserts below have a table.
            runMigrationIfAbsent(arrayOf("collection_parents"), SchemaStep(this, 0))

            // Collections already written are tracked in memory across both queries below, so a
            // collection named in both tables is inserted once.
            val parentIndex = ParentIndex()

            val insertCollectionParent =
                db.compileStatement(
                    "INSERT OR REPLACE INTO collection_parents " +
                        "(collection_id, parent) " +
                        "VALUES (?, ?)"
                )

            db.rawQuery("SELECT path FROM remote_documents", null)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        // Dropping the document id gives the collection path; its last segment is
                        // the collection id and the rest is the parent. For example,
                        // rooms/a/messages/m1 gives collection id messages with parent rooms/a.
                        val collectionPath = Checks.decodePath(cursor.getString(0)).popLast() as RecordPath
                        if (parentIndex.add(collectionPath)) {
                            val collectionId: String = collectionPath.lastSegment()
                            val parent = collectionPath.popLast() as RecordPath
                            insertCollectionParent.clearBindings()
                            insertCollectionParent.bindString(1, collectionId)
                            insertCollectionParent.bindString(2, Checks.encodePath(parent))
                            insertCollectionParent.execute()
                        }
                    }
                }

            // Same derivation for paths that have pending mutations, which may name collections
            // with no remote document yet.
            db.rawQuery("SELECT path FROM document_mutations", null)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        val collectionPath = Checks.decodePath(cursor.getString(0)).popLast() as RecordPath
                        if (parentIndex.add(collectionPath)) {
                            val collectionId: String = collectionPath.lastSegment()
                            val parent = collectionPath.popLast() as RecordPath
                            insertCollectionParent.clearBindings()
                            insertCollectionParent.bindString(1, collectionId)
                            insertCollectionParent.bindString(2, Checks.encodePath(parent))
                            insertCollectionParent.execute()
                        }
                    }
                }
        }

        if (fromVersion < 9) {
            // The two read-time columns must exist together or not at all; a table holding just
            // one of them stops the migration.
            val hasReadTimeSeconds = columnExists("remote_documents", "read_time_seconds")
            val hasReadTimeNanos = columnExists("remote_documents", "read_time_nanos")
            Checks.hardAssert(
                hasReadTimeSeconds == hasReadTimeNanos,
                "Table contained just one of read_time_seconds or read_time_nanos"
            )

            // If both columns already exist the targets are rewritten; otherwise the two columns
            // are added.
            if (hasReadTimeSeconds && hasReadTimeNanos) {
                rewriteTargets()
            } else {
                db.execSQL("ALTER TABLE remote_documents ADD COLUMN read_time_seconds INTEGER")
                db.execSQL("ALTER TABLE remote_documents ADD COLUMN read_time_nanos INTEGER")
            }
        }

        // A database at exactly version 9 is rewritten here. Lower versions that already had the
        // columns were rewritten in the step above.
        if (fromVersion == 9) {
            rewriteTargets()
        }

        if (fromVersion < 11) {
            // Each target row, as id and proto, is handed to the visitor of kind 1.
            val visitor = RowVisitor(this, 1)
            db.rawQuery("SELECT target_id, target_proto FROM targets", null)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        visitor.accept(cursor)
                    }
                }
        }

        if (fromVersion < 12) {
            // Creates bundles and named_queries together, or skips both if they already exist.
            runMigrationIfAbsent(arrayOf("bundles", "named_queries"), SchemaStep(this, 4))
        }

        if (fromVersion < 13) {
            // Add path_length column
            if (!columnExists("remote_documents", "path_length")) {
                // Guarded so that a rerun on a table that already has path_length does not fail.
                db.execSQL("ALTER TABLE remote_documents ADD COLUMN path_length INTEGER")
            }

            // Select next 100 rows
            val limitFactory = BindingCursorFactory(arrayOf<Any?>(100), 1)

            // Compiled once and rebound for each row, so the batches below do not re-prepare the
            // SQL.
            val statement =
                db.compileStatement("UPDATE remote_documents SET path_length = ? WHERE path = ?")

            var processedRows: Boolean

            // Each pass takes up to 100 rows whose path_length is still null. Writing the length
            // removes a row from the next pass's selection, and an empty pass ends the loop.
            do {
                processedRows = false

                db.rawQueryWithFactory(
                    limitFactory,
                    "SELECT path FROM remote_documents WHERE path_length IS NULL LIMIT ?",
                    null,
                    null
                )
                    .use { cursor ->
                        while (cursor.moveToNext()) {
                            processedRows = true

                            val path = cursor.getString(0)
                            val decodedPath: PathBase = Checks.decodePath(path)
                            statement.clearBindings()
                            // The stored length is the number of path segments; for example,
                            // rooms/a/messages/m1 gives 4.
                            statement.bindLong(1, decodedPath.segments.size.toLong())
                            statement.bindString(2, path)

                            val result = statement.executeUpdateDelete()

                            // executeUpdateDelete returns the number of affected rows, and -1 is
                            // treated as a failed update.
                            Checks.hardAssert(result != -1, "Failed to update document path")
                        }
                    }
            } while (processedRows)
        }

        if (fromVersion < 14) {
            // Creates document_overlays, then data_migrations, before the insert below writes into
            // the latter.
            runMigrationIfAbsent(arrayOf("document_overlays"), SchemaStep(this, 5))
            runMigrationIfAbsent(arrayOf("data_migrations"), SchemaStep(this, 2))
            // Records BUILD_OVERLAYS as a pending data migration. INSERT OR IGNORE keeps an
            // existing row instead of failing on a constraint conflict.
            db.execSQL("INSERT OR IGNORE INTO data_migrations (migration_name) VALUES (?)", arrayOf("BUILD_OVERLAYS"))
        }

        if (fromVersion < 15) {
            // Rows that still have no read time get 0 seconds and 0 nanos, so later reads find a
            // value in every row.
            db.execSQL(
                "UPDATE remote_documents SET read_time_seconds = 0, read_time_nanos = 0 WHERE read_time_seconds IS NULL"
            )
        }

        if (fromVersion < 16) {
            // The three index tables are created together or skipped together.
            runMigrationIfAbsent(
                arrayOf(
                    "index_configuration",
                    "index_state",
                    "index_entries"
                ),
                SchemaStep(this, 7)
            )
        }

        // Logs the starting version, the fixed target of 16 and the elapsed time.
        Logger.debug(
            "SQLiteSchema",
            "Migration from version %s to %s took %s milliseconds",
            fromVersion,
            16,
            System.currentTimeMillis() - startMs
        )
    }

    /**
     * Returns true if a column with the given name exists in the given table.
     */
    fun columnExists(table: String, column: String): Boolean {
        val found = ArrayList<String>()
        var cursor: Cursor? = null

        try {
            cursor = (first as SQLiteDatabase).rawQuery("PRAGMA table_info($table)", null)
            val nameColumn = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                found.add(cursor.getString(nameColumn))
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a name throws.
            if (cursor != null) {
                cursor.close()
            }
        }
        // A name must match exactly, with the same case, to count as present.
        return found.indexOf(column) != -1
    }

    /** Returns true if a table with the specified name exists in the database.  */
    fun tableExists(table: String): Boolean {
        // The table name is bound as the single query argument. Any sqlite_master row with that
        // tbl_name makes the result true, and no row makes it false.
        val factory = BindingCursorFactory(arrayOf<Any?>(table), 1)
        (first as SQLiteDatabase).rawQueryWithFactory(
            factory,
            "SELECT 1=1 FROM sqlite_master WHERE tbl_name = ?",
            null,
            null
        )
            .use { cursor -> return cursor.moveToFirst() }
    }

    /**
     * A missing key is accepted. A removed value must be an ObjectList with no elements, and
     * anything else throws ClassCastException after the entry has already been removed.
     */
    fun discardEntry(key: V_2) {
        val value = (second as ObjectMap).removeKey(key)
        if (value != null) {
            if (value !is ObjectList) {
                throw ClassCastException()
            }
            if (value.size > 0) {
                throw ClassCastException()
            }
        }
    }

    override fun onError(error: Throwable) {
        // Kind 21 reports the error to second as a completion observer, kind 24 to first as an
        // optional observer, and any other kind to first as a single-value observer.
        when (kind) {
            21 -> (second as CompletionObserver).onError(error)
            24 -> (first as OptionalObserver<*>).onError(error)
            else -> (first as SingleValueObserver<*>).onError(error)
        }
    }

    override fun onSubscribe(handle: Handle) {
        // Kind 21 replaces the handle held by the switching observer in first, and kind 24 sets it
        // once on second; other kinds pass the handle downstream.
        when (kind) {
            21 -> DisposalHelper.replace(first as SwitchingObserver, handle)
            24 -> DisposalHelper.setOnce(second as OnceObserver, handle)
            else -> (first as SingleValueObserver<*>).onSubscribe(handle)
        }
    }

    /**
     * Keeps at most 7 slots per content type for reuse. Counts are cleared on each call, then
     * slots are walked from the set's head; each slot that exceeds its type's count is removed
     * from slotIds. For example, 9 slots of one type keep the first 7 visited and drop the last 2.
     */
    override fun getSlotsToRetain(slotIds: IdSet) {
        val counts = second as ObjectIntMap
        counts.clear()
        val set = slotIds.set
        val elements = set.elements
        val links = set.links
        var next: Int
        var index = set.head
        while (index != Int.MAX_VALUE) {
            // The next index is read from the link before the current slot may be removed, so
            // removal does not break the walk; Int.MAX_VALUE marks the end of the chain.
            next = (links[index] shr 31 and 0x7fffffffL).toInt()
            val slotId = elements[index]
            val contentType = (first as u_2).b(slotId)
            val found = counts.findIndex(contentType)
            var count = if (found >= 0) counts.values[found] else 0
            // Keep at most 7 slots of the same content type for reuse.
            if (count == 7) {
                slotIds.remove(slotId)
            } else {
                count++
                counts.store(count, contentType)
            }
            index = next
        }
    }

    /**
     * Requests that insets be applied again to the delegate's group before the wrapped callback
     * prepares the menu.
     */
    override fun onPrepare(mode: Mode, menu: ModeMenu): Boolean {
        val group: ViewGroup = (second as A_2).C
        InsetsCompat.requestApply(group)
        return (first as ModeCallback).onPrepare(mode, menu)
    }

    /**
     * Under the map's lock, the observer's wrapper is removed and its flag set to false, then a
     * DeferredRunnable for it runs on the direct executor. An unknown observer changes nothing.
     */
    override fun e(observer: a0_2<Any?>) {
        synchronized(second as HashMap<*, *>) {
            val wrapper = (second as HashMap<*, *>).remove(observer) as androidx.camera.core.impl.V_2?
            if (wrapper != null) {
                wrapper.a.set(false)
                Util.directExecutor().execute(DeferredRunnable(0, this, wrapper))
            }
        }
    }

    /**
     * Acts only while the balancer still maps this channel's addresses, with empty attributes, to
     * this very channel. TRANSIENT_FAILURE or IDLE refreshes name resolution, and IDLE also asks
     * for a new connection.
     */
    override fun onStateChanged(info: ChannelStateInfo) {
        val balancer = second as RotatingBalancer
        val channels = balancer.channels
        val channel = first as ChannelHandle
        val group = channel.addressGroup()
        if (channels[AddressGroup(group.addresses, AttributeSet.EMPTY)] === channel) {
            val state = info.state
            val failure = ChannelState.TRANSIENT_FAILURE
            if (state == failure || state == ChannelState.IDLE) {
                balancer.helper.refreshResolution()
            }
            val idle = ChannelState.IDLE
            val newState = info.state
            if (newState == idle) {
                channel.requestConnection()
            }
            val ref: StateRef = RotatingBalancer.stateRef(channel)
            // The new state is stored and the balancer updated unless the stored state is
            // TRANSIENT_FAILURE and the new one is CONNECTING or IDLE. For example, failure
            // followed by CONNECTING keeps failure, while failure followed by READY is stored.
            if (ref.value.state != failure || newState != ChannelState.CONNECTING && newState != idle) {
                ref.value = info
                balancer.updateState()
                return
            }
        }
    }

    /**
     * Two slots are compatible when the content factory gives both the same content type.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        val contentFactory = first as u_2
        return contentFactory.b(slotId) == contentFactory.b(reusableSlotId)
    }

    override fun onCreate(mode: Mode, menu: ModeMenu): Boolean {
        return (first as ModeCallback).onCreate(mode, menu)
    }

    override fun responseType(): Type {
        return first as Type
    }

    /**
     * With no executor in second the call is returned as is; otherwise it is wrapped so that its
     * callbacks go through that executor.
     */
    override fun adapt(call: RemoteCall<Any?>): Any? {
        val executor = second as Executor? ?: return call
        return ExecutorCall(executor, call)
    }

    override fun onDestroy(mode: Mode) {
        (first as ModeCallback).onDestroy(mode)
        val delegate = second as A_2
        // When delegate.y is set, delegate.z is removed from the decor view's pending callbacks.
        if (delegate.y != null) {
            delegate.l.decorView.removeCallbacks(delegate.z)
        }
        // Any running animation on delegate.x is cancelled before a fade to alpha 0 starts. The
        // new animator is kept in delegate.A so a later call can cancel it.
        if (delegate.x != null) {
            val running = delegate.A
            running?.cancel()
            val animator = ViewCompatHelper.animate(delegate.x)
            animator.alpha(0.0f)
            delegate.A = animator
            animator.setListener(p_2(this, 2))
        }
        (delegate.n as androidx.appcompat.app.j_2).onSupportActionModeFinished(delegate.w)
        // delegate.w is cleared only after it has been passed to onSupportActionModeFinished.
        delegate.w = null
        val group: ViewGroup = delegate.C
        InsetsCompat.requestApply(group)
        delegate.K()
    }

    override fun onItemClicked(mode: Mode, item: MenuItem): Boolean {
        return (first as ModeCallback).onItemClicked(mode, item)
    }

    /**
     * Under the map's lock, any earlier wrapper for the observer is flagged false and replaced by
     * a new one bound to the given executor. SwapRunnable then receives both the old and the new
     * wrapper on the direct executor.
     */
    override fun o(executor: Executor, observer: a0_2<Any?>) {
        synchronized(second as HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val observers = second as HashMap<Any?, Any?>
            val previous = observers[observer] as androidx.camera.core.impl.V_2?
            previous?.a?.set(false)
            val wrapper = androidx.camera.core.impl.V_2(executor, observer as androidx.camera.view.a_2)
            observers[observer] = wrapper
            Util.directExecutor().execute(SwapRunnable(this, previous, wrapper, 10))
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val tracker = first as scheduling.TaskTracker
        val source = second as TaskCompletionSource<*>
        // Removes the completion source from the tracker's pending set while holding the tracker's
        // lock, the same lock that guards that set.
        synchronized(tracker.lock) {
            tracker.pending.remove(source)
        }
    }

    override fun onObtainBounds() {
        val stream = first as com.bumptech.glide.load.resource.bitmap.a_2
        synchronized(stream) {
            // Under the stream's lock, c is set to the current size of a.
            stream.c = stream.a.size
        }
    }

    fun rewriteTargets() {
        // Each target row, as id and proto, is handed to the visitor of kind 0. migrateSchema
        // calls this for versions 9 and below that already have read-time columns.
        val visitor = RowVisitor(this, 0)
        (first as SQLiteDatabase).rawQuery("SELECT target_id, target_proto FROM targets", null).use { cursor ->
            while (cursor.moveToNext()) {
                visitor.accept(cursor)
            }
        }
    }

    fun currentMeasurer(): Measurer {
        return (second as State<*>).value as Measurer
    }

    override fun start() {
        // Schedules the task on the queue in first under the index backfill timer id, after the
        // configured initial delay.
        val delay = BackfillSettings.initialDelay
        val timerId = TimerId.INDEX_BACKFILL
        val task = com.caldefen.android.N_2(this, 2)
        (first as TaskQueue).schedule(timerId, delay, task)
    }

    /**
     * Runs [migration] only if none of [expectedTables] exist yet; throws if only some of them do.
     */
    fun runMigrationIfAbsent(expectedTables: Array<String>, migration: Runnable) {
        // The first table's existence sets the expectation, and any later table that differs
        // throws with both names. For example, [bundles, named_queries] with only bundles present
        // reports that bundles exists and named_queries does not.
        val debugNames = "[" + TextUtils.join(", ", expectedTables) + "]"

        var tablesExist = false
        for (i in expectedTables.indices) {
            val table = expectedTables[i]
            val exists = tableExists(table)
            if (i == 0) {
                tablesExist = exists
            } else if (exists != tablesExist) {
                val prefix = "Expected all of $debugNames to either exist or not, but "
                val message = if (tablesExist) {
                    prefix + expectedTables[0] + " exists and " + table + " does not"
                } else {
                    prefix + expectedTables[0] + " does not exist and " + table + " does"
                }
                throw IllegalStateException(message)
            }
        }

        // The migration runs only when no table in the group exists; an empty array also counts as
        // absent and runs it.
        if (!tablesExist) {
            migration.run()
            return
        }
        Logger.debug(
            "SQLiteSchema",
            "Skipping migration because all of $debugNames already exist"
        )
    }

    @Throws(IOException::class)
    override fun onDecodeComplete(pool: BitmapStore, bitmap: Bitmap?) {
        // When the wrapped stream recorded an exception, a decoded bitmap is given back to the
        // pool before the exception is rethrown, so the caller does not keep it.
        val exception = (second as CatchingInputStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    fun isNetworkConnected(): Boolean {
        val activeNetworkInfo: NetworkInfo? =
            ((first as Context).getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun deliverResult(result: FetchResult) {
        val status = result.status
        val executor = second as CallbackExecutor
        val target = first as com.google.android.play.core.appupdate.f_2
        // Status 0 delivers the result's value through a ValueRunnable; any other status is
        // delivered through a StatusRunnable carrying that status.
        if (status == 0) {
            executor.execute(ValueRunnable(23, target, result.value))
            return
        }
        executor.execute(StatusRunnable(target, status, 5))
    }

    /**
     * Parses a Type 2 char string into [sequence], expanding calls into [subroutines].
     */
    @Throws(IOException::class)
    fun parseCharString(bytes: ByteArray, subroutines: ArrayList<Any?>, sequence: ArrayList<Any?>) {
        // Reads bytes until the end of the input, appending numbers and commands to sequence;
        // subroutines are parsed recursively into the same list.
        val input = ByteReader(bytes)
        while (input.position < input.bytes.size) {
            val b0 = input.readUnsignedByte()
            // Byte 10 pops a subroutine index from sequence. A valid index parses that subroutine
            // in place and drops its trailing command of key 11; an out-of-range index is
            // discarded and nothing is added.
            if (b0 == 10) {
                val index = sequence.removeAt(sequence.size - 1) as Int
                if (index >= 0 && index < subroutines.size) {
                    parseCharString(subroutines[index] as ByteArray, subroutines, sequence)
                    val last = sequence[sequence.size - 1]
                    if (last is CharStringCommand && last.key.values[0] == 11) {
                        sequence.removeAt(sequence.size - 1)
                    }
                }
                continue
            }
            // The pair 12 16 pops a number and an argument count, then pops or pushes values by
            // that number. Each following 12 17 pair pushes one result back, popped from a stack
            // so that results come back in reverse order. Any result left over is only logged.
            if (b0 == 12 && input.peek(0) == 16) {
                input.readUnsignedByte()
                val otherSubrNumber = sequence.removeAt(sequence.size - 1) as Int
                val argumentCount = sequence.removeAt(sequence.size - 1) as Int
                val results = Stack<Int>()
                if (otherSubrNumber == 0) {
                    results.push(popNumber(sequence))
                    results.push(popNumber(sequence))
                    sequence.removeAt(sequence.size - 1)
                    sequence.add(0)
                    sequence.add(CharStringCommand(12, 16))
                } else if (otherSubrNumber == 1) {
                    sequence.add(1)
                    sequence.add(CharStringCommand(12, 16))
                } else if (otherSubrNumber == 3) {
                    results.push(popNumber(sequence))
                } else {
                    for (i in 0 until argumentCount) {
                        results.push(popNumber(sequence))
                    }
                }
                while (input.peek(0) == 12 && input.peek(1) == 17) {
                    input.readUnsignedByte()
                    input.readUnsignedByte()
                    sequence.add(results.pop())
                }
                if (results.size > 0) {
                    Log.w(
                        "PdfBox-Android",
                        "Value left on the PostScript stack in glyph $second of font $first"
                    )
                }
                continue
            }
            // Bytes 0 to 31 become commands; byte 12 also consumes the next byte as the command's
            // second key value.
            if (b0 >= 0 && b0 <= 31) {
                val command = if (b0 == 12) {
                    val b1 = input.readUnsignedByte()
                    CharStringCommand(b0, b1)
                } else {
                    CharStringCommand(b0)
                }
                sequence.add(command)
                continue
            }
            if (b0 < 32 || b0 > 255) {
                throw IllegalArgumentException()
            }
            val number: Int
            // Numbers follow the char string encoding. Bytes 32 to 246 give b0 - 139, so 32 gives
            // -107, 139 gives 0 and 246 gives 107. Bytes 247 to 250 give 108 to 1131, for example
            // 247 then 0 gives 108. Bytes 251 to 254 give -108 to -1131. Byte 255 reads four more
            // bytes as a big-endian 32-bit int.
            if (b0 >= 32 && b0 <= 246) {
                number = b0 - 139
            } else if (b0 >= 247 && b0 <= 250) {
                val b1 = input.readUnsignedByte()
                number = (b0 - 247) * 256 + b1 + 108
            } else if (b0 >= 251 && b0 <= 254) {
                val b1 = input.readUnsignedByte()
                number = -(b0 - 251) * 256 - b1 - 108
            } else {
                if (b0 != 255) {
                    throw IllegalArgumentException()
                }
                number = (input.readUnsignedByte() shl 24) or (input.readUnsignedByte() shl 16) or
                    (input.readUnsignedByte() shl 8) or input.readUnsignedByte()
            }
            sequence.add(number)
        }
    }

    fun putResourceClasses(modelClass: Class<*>, resourceClass: Class<*>, transcodeClass: Class<*>, resources: List<*>) {
        // The resource list is stored under the model, resource and transcode class triple while
        // holding the map's lock; an existing entry for the same triple is replaced.
        synchronized(second as KeyedArrayMap) {
            (second as KeyedArrayMap).put(ClassTripleKey(modelClass, resourceClass, transcodeClass), resources)
        }
    }

    fun notifyListeners(reachable: Boolean) {
        // Each listener is called while the list's lock is held, and the size is read once before
        // the loop.
        synchronized(second as ArrayList<*>) {
            val listeners = second as ArrayList<*>
            val size = listeners.size
            var i = 0
            while (i < size) {
                val listener = listeners[i]
                i++
                (listener as StatusListener).accept(if (reachable) NetworkStatus.REACHABLE else NetworkStatus.UNREACHABLE)
            }
        }
    }

    override fun get(): Any? {
        // A new object is built on every call, from the context held by first and a manager
        // fetched fresh from the provider in second.
        val context = ((first as com.google.android.play.core.appupdate.f_2).b as ContextHolder).context
        val manager = (second as Provider<*>).get()
        return com.google.android.play.core.appupdate.k_2(context, manager as com.google.android.play.core.appupdate.l_2)
    }

    override fun onComplete() {
        // Kind 21 completes the observer in second; any other kind completes first as an optional
        // observer.
        when (kind) {
            21 -> (second as CompletionObserver).onComplete()
            else -> (first as OptionalObserver<*>).onComplete()
        }
    }

    companion object {
        /** Pops a number from [list], evaluating a pending div command if that is on top. */
        @JvmStatic
        @Throws(IOException::class)
        fun popNumber(list: ArrayList<Any?>): Int {
            // The top must be an Int, or a command with keys 12 and 12, which divides the two
            // values below it. For example, [7, 2, div] returns 3, truncated toward zero; a
            // divisor of 0 throws ArithmeticException.
            val top = list.removeAt(list.size - 1)
            if (top is Int) {
                return top
            }
            val command = top as CharStringCommand
            val values = command.key.values
            if (values[0] != 12 || values[1] != 12) {
                throw IOException("Unexpected char string command: " + command.key)
            }
            val divisor = list.removeAt(list.size - 1) as Int
            return (list.removeAt(list.size - 1) as Int) / divisor
        }
    }

    fun run(kind: Int, first: Any?, second: Any?, value: Any?) {
        when (kind) {
            // Kind 18 sets up connectivity tracking: second becomes the listener list and first
            // the context, which isNetworkConnected reads.
            18 -> {
                second = ArrayList<Any?>()
                Checks.hardAssert(context != null, "Context must be non-null")
                first = context
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                val application = context.applicationContext as Application
                // The shared flag is handed to both the activity and the memory callbacks, so each
                // sees the same foreground state.
                val inForeground = AtomicBoolean()
                application.registerActivityLifecycleCallbacks(ForegroundWatcher(this, inForeground))
                application.registerComponentCallbacks(MemoryWatcher(inForeground, 2))
                // API 24 and above, with a connectivity manager, use the default network callback;
                // otherwise a CONNECTIVITY_CHANGE broadcast receiver is registered.
                if (Build.VERSION.SDK_INT >= 24 && connectivityManager != null) {
                    connectivityManager.registerDefaultNetworkCallback(NetworkWatcher(this, 2))
                } else {
                    context.registerReceiver(
                        ConnectivityReceiver(this, 1),
                        IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                    )
                }
            }
            // Kind 24 passes the value straight to the optional observer in first.
            24 -> (first as OptionalObserver<Any?>).onSuccess(value)
            else -> {
                val downstream = first as SingleValueObserver<Any?>
                // The action runs before downstream sees the value. If it throws, fatal errors are
                // rethrown, others go to onError, and onSuccess is not called.
                try {
                    ((second as SuccessTap).action as ValueConsumer<Any?>).accept(value)
                } catch (e: Throwable) {
                    Util.throwIfFatal(e)
                    downstream.onError(e)
                    return
                }
                downstream.onSuccess(value)
            }
        }
    }
}
