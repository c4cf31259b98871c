/*
 * Keeps one untyped entries list that every method reads or appends to: the add methods append
 * path commands, and the lookups scan it in insertion order, so the first match wins. The
 * transcoder lookups are synchronized on this instance; the other methods are not.
 */
package vcc.history2

import android.content.Context
import android.text.format.DateUtils
import androidx.camera.core.impl.e0_2
import androidx.compose.runtime.Y_2
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import path.ArcCommand
import path.CloseCommand
import path.CubicToCommand
import path.HorizontalLineCommand
import path.LineToCommand
import path.MoveToCommand
import path.QuadToCommand
import path.RelativeMoveToCommand
import transcode.IdentityTranscoder
import transcode.Transcoder
import transcode.TranscoderEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Library internals split off vcc.history2.TransactionLog (vector path builder, transcoder
 * registry, keyed/quirk lookups, entry description), no caller.
 */
internal class TransactionLogUnusedParts {
    /**
     * Fixed at 0, so toString always takes the entries branch.
     */
    @JvmField
    val type: Int = 0
    /**
     * Must be assigned before any method runs; each one dereferences it with !!, so a null list
     * throws NullPointerException.
     */
    @JvmField
    var entries: ArrayList<Any>? = null

    fun addArc(value: Float)       { entries!!.add(ArcCommand(value)) }

    fun addCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { entries!!.add(CubicToCommand(x1, y1, x2, y2, x3, y3)) }

    fun addHorizontalLine(x: Float)    { entries!!.add(HorizontalLineCommand(x)) }

    fun addLineTo(x: Float, y: Float)  { entries!!.add(LineToCommand(x, y)) }

    fun addMoveTo(x: Float, y: Float)  { entries!!.add(MoveToCommand(x, y)) }

    fun addQuadTo(x1: Float, y1: Float, x2: Float, y2: Float)          { entries!!.add(QuadToCommand(x1, y1, x2, y2)) }

    fun addRelativeMoveTo(x: Float, y: Float) { entries!!.add(RelativeMoveToCommand(x, y)) }

    /**
     * Appends the shared CloseCommand instance, so the list can hold that same object several
     * times.
     */
    fun addSeparator() { entries!!.add(CloseCommand.instance) }

    /**
     * Subclasses match too: isAssignableFrom is true when the entry's class is target or extends
     * or implements it.
     */
    fun containsType(target: Class<*>): Boolean {
        for (entry in entries!!) {
            if (target.isAssignableFrom(entry.javaClass)) return true
        }
        return false
    }

    /**
     * The key is first mapped through Logger2.registry, and each KeyedEntry's key is compared with
     * that result rather than with key itself; entries that are not KeyedEntry, or that have a
     * null key, are skipped.
     */
    fun findByKey(key: String): KeyedEntry? {
        val target = Logger2.registry!!.get(key)
        for (entry in entries!!) {
            (entry as? KeyedEntry)?.apply { if (this.key != null && this.key == target) return this }
        }
        return null
    }

    /**
     * Needs exact class equality, unlike containsType, so an entry of a subclass is not found.
     */
    fun findByType(target: Class<*>): e0_2? {
        for (entry in entries!!) {
            if (entry.javaClass == target) return entry as e0_2
        }
        return null
    }

    /**
     * Returns identity whenever to is a supertype of from, before the list is consulted; otherwise
     * the first entry whose source accepts from and whose target fits to wins, and each entry must
     * be a TranscoderEntry or the cast throws.
     */
    @Synchronized
    fun findTranscoder(from: Class<*>, to: Class<*>): Transcoder {
        if (to.isAssignableFrom(from)) return IdentityTranscoder.instance
        for (entry in entries!!) {
            val e: TranscoderEntry = entry as TranscoderEntry
            if (e.fromClass.isAssignableFrom(from) && to.isAssignableFrom(e.toClass)) return e.transcoder
        }
        throw IllegalArgumentException("No transcoder registered to transcode from $from to $to")
    }

    @Synchronized
    fun listTranscoders(from: Class<*>, to: Class<*>): ArrayList<Class<*>> {
        val results = ArrayList<Class<*>>()
        if (to.isAssignableFrom(from)) { results.add(to); return results }
        for (entry in entries!!) {
            val e: TranscoderEntry = entry as TranscoderEntry
            if (e.fromClass.isAssignableFrom(from) && to.isAssignableFrom(e.toClass)) results.add(to)
        }
        return results
    }

    override fun toString(): String = when (type) {
        0 -> {
            val builder = StringBuilder()
            Y_2.D(TransactionLog::class.java, builder, "[entries=")
            builder.append(entries).append("]").toString()
        }
        else -> super.toString()
    }

    companion object {
        @JvmStatic
        fun describeEntries(log: TransactionLog): String {
            val names = ArrayList<String>()
            for (entry in log.entries!!) names.add((entry as e0_2).javaClass.simpleName)
            return names.joinToString(" | ")
        }
    }

}
