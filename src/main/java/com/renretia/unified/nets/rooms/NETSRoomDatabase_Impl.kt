/*
 * Room database over the one table "nfptopuphistory". Schema creation and opening are handed to
 * TopupHistoryOpenDelegate, which gets this instance. The invalidation tracker watches only that
 * table. The DAO is built lazily on the first getDao call and then reused.
 */
package com.renretia.unified.nets.rooms

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.camera.DeferredAction
import app.dao.RoomDaoImpl as ModelHolder
import nets.cysavio.db.TopupHistoryOpenDelegate
import java.util.LinkedHashMap
import kotlin.reflect.KClass

class NETSRoomDatabase_Impl : NETSRoomDatabase() {

    /**
     * The lazy initializer runs once, on the first read of value. Every later getDao returns that
     * same object.
     */
    @JvmField
    val lazyDao = lazy(DeferredAction(this, 21))

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        // No auto-migrations are declared, so the list is empty.
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The shadow-table and view maps are empty, so only changes to "nfptopuphistory"
        // invalidate observers.
        return InvalidationTracker(this,
            LinkedHashMap(), LinkedHashMap(), "nfptopuphistory")
    }

    /** Deletes every row of "nfptopuphistory" (no foreign keys), as Room's generated databases do. */
    override fun clearAllTables() {
        super.performClear(false, "nfptopuphistory")
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return TopupHistoryOpenDelegate(this)
    }

    /** For TopupHistoryOpenDelegate.onOpen: the tracker set-up is protected in RoomDatabase. */
    fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) =
        internalInitInvalidationTracker(connection)

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The DAO class is listed with an empty converter list, so it needs no type converters.
        map[ModelHolder::class] = emptyList()
        return map
    }

    override fun getDao(): ModelHolder {
        // The lazy value is cast on each call; the call throws if the initializer built another
        // type.
        return lazyDao.value as ModelHolder
    }
}
