/*
 * Forwards SqlProgram binding and closing calls to a wrapped android SQLiteProgram, whose
 * parameter indices start at 1. Every override is final, so subclasses cannot change how values
 * are bound.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import sqlitesupport.SqlProgram

open class SqliteProgramWrapper(
    val program: SQLiteProgram
) : SqlProgram, AutoCloseable {

    final override fun bindBlob(index: Int, value: ByteArray) {
        program.bindBlob(index, value)
    }

    final override fun bindLong(index: Int, value: Long) {
        program.bindLong(index, value)
    }

    final override fun close() {
        program.close()
    }

    /**
     * The interface takes the value first, so the arguments are swapped when passed to
     * SQLiteProgram.bindDouble.
     */
    final override fun bindDouble(value: Double, index: Int) {
        program.bindDouble(index, value)
    }

    final override fun bindString(index: Int, value: String) {
        program.bindString(index, value)
    }

    final override fun bindNull(index: Int) {
        program.bindNull(index)
    }
}
