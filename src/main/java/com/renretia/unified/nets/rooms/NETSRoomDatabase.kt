package com.renretia.unified.nets.rooms

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dao.RoomDaoImpl
import app.model3.CysaVioHistory

/**
 * The local database qualtricData.db: the purse top-ups waiting to be sent to the questionnaire.
 * MainApplication.cleanExpiredCache opens it once and keeps it in INSTANCE for the other database
 * calls.
 */
@Database(entities = [CysaVioHistory::class], version = 1, exportSchema = false)
abstract class NETSRoomDatabase : RoomDatabase() {
    abstract fun getDao(): RoomDaoImpl

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: NETSRoomDatabase? = null
    }
}
