package schemaread

import androidx.room.util.TableInfo
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Reads the parts of a table's schema that TopupHistoryOpenDelegate compares with its model:
 * the column pairs of its foreign keys and the columns of one index.
 */
object SchemaReader {

    /** One row of `PRAGMA foreign_key_list`: column [fromColumn] refers to [toColumn]. */
    class ForeignKeyColumn(
        val id: Int,
        val sequence: Int,
        val fromColumn: String,
        val toColumn: String
    )

    /** All rows of a `PRAGMA foreign_key_list` statement, ordered by key id and position. */
    fun readForeignKeyColumns(statement: SQLiteStatement): List<ForeignKeyColumn> {
        val idIx = getColumnIndex(statement, "id")
        val seqIx = getColumnIndex(statement, "seq")
        val fromIx = getColumnIndex(statement, "from")
        val toIx = getColumnIndex(statement, "to")
        val rows = mutableListOf<ForeignKeyColumn>()
        while (statement.step()) {
            rows += ForeignKeyColumn(
                statement.getLong(idIx).toInt(),
                statement.getLong(seqIx).toInt(),
                statement.getText(fromIx),
                statement.getText(toIx)
            )
        }
        return rows.sortedWith(compareBy({ it.id }, { it.sequence }))
    }

    /** The index [name] from `PRAGMA index_xinfo`, or null when its columns can't be read. */
    fun readIndex(connection: SQLiteConnection, name: String, unique: Boolean): TableInfo.Index? {
        return connection.prepare("PRAGMA index_xinfo(`$name`)").use { st ->
            val seqIx = getColumnIndex(st, "seqno")
            val cidIx = getColumnIndex(st, "cid")
            val nameIx = getColumnIndex(st, "name")
            val descIx = getColumnIndex(st, "desc")
            if (seqIx == -1 || cidIx == -1 || nameIx == -1 || descIx == -1) return@use null
            val columns = sortedMapOf<Int, String>()
            val orders = sortedMapOf<Int, String>()
            while (st.step()) {
                // cid -1 is the rowid, not a column of the index
                if (st.getLong(cidIx) < 0) continue
                val seq = st.getLong(seqIx).toInt()
                columns[seq] = st.getText(nameIx)
                orders[seq] = if (st.getLong(descIx) > 0) "DESC" else "ASC"
            }
            TableInfo.Index(name, unique, columns.values.toList(), orders.values.toList())
        }
    }
}
