package app.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.model3.CysaVioHistory

/**
 * Reads and writes the table nfptopuphistory of the database it is given.
 */
class RoomDaoImpl(
    @JvmField val db: RoomDatabase,
) {
    /** Inserts the row, or replaces the one with the same id; a new row's id is set on history. */
    fun upsert(history: CysaVioHistory) {
        val values = ContentValues()
        if (history.id != 0L) values.put("id", history.id)
        values.put("can", history.can)
        values.put("amount", history.amount)
        values.put("noSof", history.noSof)
        values.put("cardId", history.cardId)
        values.put("userToken", history.userToken)
        values.put("isSent", if (history.isSent) 1 else 0)
        values.put("created_at", history.createdAt)
        val id = db.openHelper.writableDatabase.insert("nfptopuphistory", SQLiteDatabase.CONFLICT_REPLACE, values)
        if (id != -1L) history.id = id
    }

    /** The newest unsent top-up of the card can (its CAN in hex) for amount made after since, or null. */
    fun latestUnsent(
        since: Long,
        can: String,
        amount: Int,
    ): CysaVioHistory? {
        val query =
            SimpleSQLiteQuery(
                "SELECT * FROM nfptopuphistory WHERE isSent = 0 AND created_at >= ? AND can = ? AND amount = ? " +
                    "ORDER BY created_at DESC LIMIT 1",
                arrayOf<Any?>(since, can, amount),
            )
        db.query(query).use { cursor ->
            if (!cursor.moveToFirst()) return null
            val cardIndex = cursor.getColumnIndexOrThrow("cardId")
            val history =
                CysaVioHistory(
                    cursor.getString(cursor.getColumnIndexOrThrow("can")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("amount")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("noSof")),
                    if (cursor.isNull(cardIndex)) null else cursor.getLong(cardIndex),
                    cursor.getString(cursor.getColumnIndexOrThrow("userToken")),
                )
            history.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
            history.isSent = cursor.getInt(cursor.getColumnIndexOrThrow("isSent")) != 0
            history.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"))
            return history
        }
    }

    /** Deletes the top-ups made before cutoff; returns how many. */
    fun deleteOlderThan(cutoff: Long): Int =
        db.openHelper.writableDatabase.delete("nfptopuphistory", "created_at < ?", arrayOf<Any?>(cutoff))
}
