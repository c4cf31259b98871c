package nets.cysavio.db

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.renretia.unified.nets.rooms.NETSRoomDatabase_Impl
import java.util.LinkedHashMap
import schemaread.SchemaReader

/**
 * The database is used only to start its invalidation tracker in onOpen.
 */
class TopupHistoryOpenDelegate(
    val database: NETSRoomDatabase_Impl
) : RoomOpenDelegate(
    3,
    "882387b8c425193cb0dde6cefb6b2918",
    "bdc156d0039147b1141152f655dd4386"
) {

    /**
     * Each statement uses IF NOT EXISTS or OR REPLACE, so running this on a database that already
     * has these objects only rewrites the hash row.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // nfptopuphistory
        connection.execSQL("CREATE TABLE IF NOT EXISTS `nfptopuphistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `can` TEXT NOT NULL, `amount` INTEGER NOT NULL, `noSof` INTEGER NOT NULL, `cardId` INTEGER, `userToken` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)"
        )

        // room_master_table + insert identity hash
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // The row id is fixed, so OR REPLACE keeps a single hash row and overwrites it.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '882387b8c425193cb0dde6cefb6b2918')"
        )
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `nfptopuphistory`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    // Room sets up the invalidation tracker's log table and starts the multi-instance client.
    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    // drop leftover FTS sync triggers
    override fun onPostMigrate(connection: SQLiteConnection) {
        // Names are collected, and the statement is closed by use, before any DROP runs, so no DDL
        // executes while the SELECT is still stepping.
        val triggers = buildList {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { st ->
                while (st.step()) add(st.getText(0))
            }
        }
        triggers.forEach { name ->
            if (name.startsWith("room_fts_content_sync_", false)) {
                connection.execSQL("DROP TRIGGER IF EXISTS $name")
            }
        }
    }

    // schema validation
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        /* expected model */
        val columns = LinkedHashMap<String, TableInfo.Column>()
        // Arguments are the name, declared type, NOT NULL flag, primary-key position (1 for id, 0
        // otherwise), default value and a last argument of 1; cardId is the only nullable column.
        columns.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        columns.put("can", TableInfo.Column("can", "TEXT", true, 0, null, 1))
        columns.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, 1))
        columns.put("noSof", TableInfo.Column("noSof", "INTEGER", true, 0, null, 1))
        columns.put("cardId", TableInfo.Column("cardId", "INTEGER", false, 0, null, 1))
        columns.put("userToken", TableInfo.Column("userToken", "TEXT", true, 0, null, 1))
        columns.put("isSent", TableInfo.Column("isSent", "INTEGER", true, 0, null, 1))
        columns.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
        // No foreign keys or indexes are expected.
        val expected = TableInfo("nfptopuphistory", columns, mutableSetOf(), mutableSetOf())

        /* actual from DB */
        val actualColumns = connection.prepare("PRAGMA table_info(`nfptopuphistory`)").use { st ->
            if (!st.step()) emptyMap<String, TableInfo.Column>()
            else buildMap<String, TableInfo.Column> {
                val nameIdx = getColumnIndex(st, "name")
                val typeIdx = getColumnIndex(st, "type")
                val notNullIx = getColumnIndex(st, "notnull")
                val pkIdx = getColumnIndex(st, "pk")
                val defIdx = getColumnIndex(st, "dflt_value")
                // Uses do/while because the first step already moved to a row, and a plain while
                // would skip it.
                do {
                    val name = st.getText(nameIdx)
                    // Columns are keyed by name. notnull is 0 or 1, and pk is the 1-based position
                    // in the primary key, or 0 outside it; a NULL default stays null.
                    put(
                        name,
                        TableInfo.Column(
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
            val ix = getColumnIndex(st, "id")
            val seqIx = getColumnIndex(st, "seq")
            val tableIx = getColumnIndex(st, "table")
            val onDelIx = getColumnIndex(st, "on_delete")
            val onUpIx = getColumnIndex(st, "on_update")
            // st is reset after this call, so the loop below starts again from the first row,
            // whatever rows the call stepped through.
            val ordered = SchemaReader.readForeignKeyColumns(st)
            st.reset()
            buildSet<TableInfo.ForeignKey> {
                while (st.step()) {
                    // A multi-column foreign key has one row per column, with seq 0, 1 and so on.
                    // Only the seq 0 row adds a key, and its column lists come from the entries in
                    // ordered that share its id.
                    if (st.getLong(seqIx) != 0L) continue
                    val id = st.getLong(ix).toInt()
                    val from = mutableListOf<String>()
                    val to = mutableListOf<String>()
                    ordered.filter { it.id == id }.forEach {
                        from += it.fromColumn
                        to += it.toColumn
                    }
                    add(
                        TableInfo.ForeignKey(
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
            val nameIx = getColumnIndex(st, "name")
            val originIx = getColumnIndex(st, "origin")
            val uniqIx = getColumnIndex(st, "unique")
            if (nameIx == -1 || originIx == -1 || uniqIx == -1) null
            else buildSet<TableInfo.Index> {
                while (st.step()) {
                    // Only origin "c" rows, indexes made by CREATE INDEX, are compared; indexes
                    // SQLite makes for UNIQUE or PRIMARY KEY constraints are skipped.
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

        // Built from the database's actual state; actualIdx may be null here.
        val actual = TableInfo("nfptopuphistory", actualColumns, actualFk, actualIdx)

        // TableInfo equality decides the result; on failure, the message names the table and
        // entity class and prints both descriptions.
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
