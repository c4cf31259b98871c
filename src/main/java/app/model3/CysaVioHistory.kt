package app.model3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One purse top-up, kept in the table nfptopuphistory of qualtricData.db until it is sent to the
 * questionnaire (isSent) or older than two hours. userToken is "" for an anonymous top-up; noSof
 * counts the user's other payment methods; cardId is the card paid with, if any.
 */
@Entity(tableName = "nfptopuphistory")
data class CysaVioHistory(
    val can: String,
    val amount: Long,
    val noSof: Int,
    val cardId: Long?,
    val userToken: String,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var isSent: Boolean = false

    @ColumnInfo(name = "created_at")
    var createdAt: Long = System.currentTimeMillis()
}
