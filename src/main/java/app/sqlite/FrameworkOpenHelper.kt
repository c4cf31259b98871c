/*
 * Adapts a lazily created framework SQLite open helper to the SqlOpenHelperProvider interface. The
 * helper is built by the lazy value on the first getWritableDatabase call. close and
 * setWriteAheadLoggingEnabled first check whether it exists and leave it unbuilt if not.
 */
package app.sqlite

import android.content.Context
import androidx.sqlite.db.framework.a_2
import app.camera.DeferredAction
import app.compat2.MultiTypeHolder
import factory.FragmentFactory
import lazyinit.UninitializedValue
import sqlitesupport.SqlDatabase
import sqlitesupport.SqlOpenHelperProvider

class FrameworkOpenHelper(
    val context: Context,
    override val databaseName: String?,
    val callback: MultiTypeHolder
) : SqlOpenHelperProvider, AutoCloseable {

    // The underlying helper is created on first access
    private val openHelper = FragmentFactory.createLazy(DeferredAction(this, 24))

    override fun getWritableDatabase(): SqlDatabase {
        // The first call here forces the lazy helper to be created.
        return (openHelper.value as a_2).a(true)
    }

    override fun close() {
        // Only touch the helper if it has already been created
        if (openHelper.currentValue !== UninitializedValue.INSTANCE) {
            (openHelper.value as a_2).close()
        }
    }

    /**
     * Keeps the last requested setting even when no helper existed yet to receive it.
     */
    var writeAheadLoggingEnabled = false

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (openHelper.currentValue !== UninitializedValue.INSTANCE) {
            (openHelper.value as a_2).setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLoggingEnabled = enabled
    }
}
