package nets.cysavio.db

import columns.ColumnLookup
import com.renretia.unified.nets.rooms.NETSRoomDatabase_Impl
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import opendelegate.SchemaOpenDelegate
import schemaread.SchemaReader
import sqldriver.SqlConnection
import app.typeface.util.CommonHelpers
import tableschema.ColumnSchema
import tableschema.ForeignKeySchema
import tableschema.IndexSchema
import tableschema.TableSchema
import textutil.StringOps
import validation.ValidationResult

/**
 * Schema version 3 with one table. The first hash must equal the identity_hash inserted in
 * createAllTables, because Room checks the stored value against it when opening.
 */
class TopupHistoryOpenDelegate(
    val database: NETSRoomDatabase_Impl
) : SchemaOpenDelegate(
    3,
    "882387b8c425193cb0dde6cefb6b2918",
    "bdc156d0039147b1141152f655dd4386"
) {

    /**
     * These columns must match the expected model in onValidateSchema. Changing one means changing
     * the other and the identity hash as well.
     */
    override fun createAllTables(connection: SqlConnection) {
        // nfptopuphistory
        CommonHelpers.execSql(
            connection,
            "CREATE TABLE IF NOT EXISTS `nfptopuphistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `can` TEXT NOT NULL, `amount` INTEGER NOT NULL, `noSof` INTEGER NOT NULL, `cardId` INTEGER, `userToken` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)"
        )

        // room_master_table + insert identity hash
        CommonHelpers.execSql(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // The fixed row id lets INSERT OR REPLACE keep a single row in room_master_table.
        CommonHelpers.execSql(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '882387b8c425193cb0dde6cefb6b2918')"
        )
    }

    override fun dropAllTables(connection: SqlConnection) {
        // Only the data table is dropped. room_master_table is kept.
        CommonHelpers.execSql(connection, "DROP TABLE IF EXISTS `nfptopuphistory`")
    }

    override fun onCreate(connection: SqlConnection) {
    }

    override fun onOpen(connection: SqlConnection) {
        val tracker = database.getChangeTracker()
        val core = tracker.core

        // temp-table setup, only when the connection is not query-only
        if (!connection.prepare("PRAGMA query_only").use { it.step(); it.readBoolean() }) {
            CommonHelpers.execSql(connection, "PRAGMA temp_store = MEMORY")
            CommonHelpers.execSql(connection, "PRAGMA recursive_triggers = 1")

            // rebuild modification-log table
            CommonHelpers.execSql(connection, "DROP TABLE IF EXISTS room_table_modification_log")
            if (core.useTempTable) {
                CommonHelpers.execSql(
                    connection,
                    "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)"
                )
            } else {
                // The same statement with TEMP removed, so the log table is an ordinary table.
                CommonHelpers.execSql(
                    connection,
                    StringOps.replace(
                        "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)",
                        "TEMP", "", false
                    )
                )
            }

            // mark the tracker state as initialized
            val state = core.initState
            (state.lock as ReentrantLock).withLock { state.initialized = true }
        }

        // error() throws IllegalStateException if a client exists but serviceIntent is null.
        synchronized(tracker.syncLock) {
            tracker.instanceClient?.start(tracker.serviceIntent
                ?: error("Required value was null."))
        }
    }

    override fun onPreMigrate(connection: SqlConnection) {
    }

    // drop leftover FTS sync triggers
    override fun onPostMigrate(connection: SqlConnection) {
        // All trigger names are read and the statement is closed before any DROP runs.
        val triggers = buildList {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { st ->
                while (st.step()) add(st.getText(0))
            }
        }
        triggers.forEach { name ->
            if (StringOps.startsWith(name, "room_fts_content_sync_", false)) {
                CommonHelpers.execSql(connection, "DROP TRIGGER IF EXISTS $name")
            }
        }
    }

    // schema validation
    override fun onValidateSchema(connection: SqlConnection): ValidationResult {
        /* expected model */
        val columns = LinkedHashMap<String, ColumnSchema>()
        // The arguments are name, type, not-null, primary key position and default. Only id is
        // part of the key.
        columns.put("id", ColumnSchema("id", "INTEGER", true, 1, null, 1))
        columns.put("can", ColumnSchema("can", "TEXT", true, 0, null, 1))
        columns.put("amount", ColumnSchema("amount", "INTEGER", true, 0, null, 1))
        columns.put("noSof", ColumnSchema("noSof", "INTEGER", true, 0, null, 1))
        // cardId is the only nullable column, which matches the CREATE TABLE statement.
        columns.put("cardId", ColumnSchema("cardId", "INTEGER", false, 0, null, 1))
        columns.put("userToken", ColumnSchema("userToken", "TEXT", true, 0, null, 1))
        columns.put("isSent", ColumnSchema("isSent", "INTEGER", true, 0, null, 1))
        columns.put("created_at", ColumnSchema("created_at", "INTEGER", true, 0, null, 1))
        // No foreign keys or indices are expected, so any present in the database makes validation
        // fail.
        val expected = TableSchema(columns, mutableSetOf(), mutableSetOf())

        /* actual from DB */
        val actualColumns = connection.prepare("PRAGMA table_info(`nfptopuphistory`)").use { st ->
            if (!st.step()) emptyMap<String, ColumnSchema>()
            else buildMap<String, ColumnSchema> {
                val nameIdx = ColumnLookup.indexOf(st, "name")
                val typeIdx = ColumnLookup.indexOf(st, "type")
                val notNullIx = ColumnLookup.indexOf(st, "notnull")
                val pkIdx = ColumnLookup.indexOf(st, "pk")
                val defIdx = ColumnLookup.indexOf(st, "dflt_value")
                do {
                    val name = st.getText(nameIdx)
                    put(
                        name,
                        ColumnSchema(
                            name,
                            st.getText(typeIdx),
                            st.getLong(notNullIx) != 0L,
                            st.getLong(pkIdx).toInt(),
                            if (st.isNull(defIdx)) null else st.getText(defIdx),
                            2
                        )
                    )
                } while (st.step())
            }
        }

        val actualFk = connection.prepare("PRAGMA foreign_key_list(`nfptopuphistory`)").use { st ->
            val ix = ColumnLookup.indexOf(st, "id")
            val seqIx = ColumnLookup.indexOf(st, "seq")
            val tableIx = ColumnLookup.indexOf(st, "table")
            val onDelIx = ColumnLookup.indexOf(st, "on_delete")
            val onUpIx = ColumnLookup.indexOf(st, "on_update")
            val ordered = SchemaReader.readForeignKeyColumns(st)
            // Rewinds the statement so the loop below starts at the first row.
            st.reset()
            buildSet<ForeignKeySchema> {
                while (st.step()) {
                    if (st.getLong(seqIx) != 0L) continue
                    val id = st.getLong(ix).toInt()
                    val from = mutableListOf<String>()
                    val to = mutableListOf<String>()
                    ordered.filter { it.id == id }.forEach {
                        from += it.fromColumn
                        to += it.toColumn
                    }
                    add(
                        ForeignKeySchema(
                            st.getText(tableIx),
                            st.getText(onDelIx),
                            st.getText(onUpIx),
                            from,
                            to
                        )
                    )
                }
            }
        }

        val actualIdx = connection.prepare("PRAGMA index_list(`nfptopuphistory`)").use { st ->
            val nameIx = ColumnLookup.indexOf(st, "name")
            val originIx = ColumnLookup.indexOf(st, "origin")
            val uniqIx = ColumnLookup.indexOf(st, "unique")
            if (nameIx == -1 || originIx == -1 || uniqIx == -1) null
            else buildSet<IndexSchema> {
                while (st.step()) {
                    // Only indices made by CREATE INDEX (origin "c") count. Those from UNIQUE or
                    // PRIMARY KEY constraints are skipped.
                    if ("c" != st.getText(originIx)) continue
                    // an unreadable index makes the whole index set unknown
                    val info = SchemaReader.readIndex(
                        connection,
                        st.getText(nameIx),
                        st.getLong(uniqIx) == 1L
                    ) ?: return@use null
                    add(info)
                }
            }
        }

        val actual = TableSchema(actualColumns, actualFk, actualIdx)

        // On a mismatch, the message holds both the expected and the found schema.
        return if (expected != actual) {
            ValidationResult(
                false,
                "nfptopuphistory(com.renretia.unified.nets.rooms.cysavio.CysaVioHistory).\n Expected:\n$expected\n Found:\n$actual"
            )
        } else {
            ValidationResult(true, null)
        }
    }
}
