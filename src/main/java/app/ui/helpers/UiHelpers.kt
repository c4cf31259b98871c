/*
 * Groups many callback and adapter interfaces in one class, selected by kind, with mostly empty or
 * pass-through overrides. Its companion holds stateless helpers that the instance methods delegate
 * to: e and w build typefaces through createTypeface, and k returns defaultSettings. No instance
 * state is shared between calls. Only onSuccess has side effects beyond logging: it writes two
 * boolean preferences.
 */
package app.ui.helpers

import android.graphics.Path
import android.graphics.Typeface

import androidx.camera.core.impl.m_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.renretia.unified.nets.NetsApp
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.UpdateDeviceResponse
import com.renretia.unified.nets.utils.AppPreferences

import app.dialog.ConfirmListener
import listeners.DiCallback
import app.ui.ResponseCallback
import payments.CreditCardRefundAdapter
import storage.StoredEntry

import java.io.IOException

import org.json.JSONObject

/**
 * kind only changes what toString returns.
 */
class UiHelpers(@JvmField val kind: Int) :
    p.a_2,
    H1.p_2,
    O5.g_2,
    ConfirmListener,
    DiCallback,
    X7.j_2,
    kk.h,
    ResponseCallback,
    CreditCardRefundAdapter,
    o4.c_2 {

    /**
     * Instances built from a config always get kind 17.
     */
    constructor(config: m_2) : this(17)

    companion object {
        @JvmStatic
        fun bindEntry(statement: b3.c_2, o: Any) {
            // Throws ClassCastException if o is not a StoredEntry.
            val entry = o as StoredEntry
            val id = entry.id
            // Fields go to positions 1 to 8 in order. lastTime is the only nullable one; when it
            // is null, A() is called instead of binding position 5.
            statement.c(1, id)
            statement.H(2, entry.name)
            statement.c(3, entry.startTime)
            statement.c(4, entry.endTime)
            val lastTime = entry.lastTime
            if (lastTime == null) {
                statement.A()
            } else {
                statement.c(5, lastTime)
            }
            statement.H(6, entry.content)
            // enabled is stored as 1 or 0.
            statement.c(7, if (entry.enabled) 1L else 0L)
            statement.c(8, entry.count)
            // The id is bound a second time for the WHERE clause
            statement.c(9, id)
        }

        @JvmStatic
        fun createViewModelProvider(owner: ViewModelStoreOwner, factory: N2.d_2?, flags: Int): ViewModelProvider {
            var providerFactory: ViewModelProvider.Factory? = factory
            // Bit 2 of flags requests the owner's default factory
            if ((flags and 2) != 0) {
                providerFactory = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory
                } else {
                    M2.b_2.a
                }
            }
            // Extras come from the owner whenever it offers defaults, whatever the flags say.
            val extras: K2.b_2 = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                K2.a_2.b
            }
            // Throws NullPointerException when factory is null and flag 2 is clear.
            return ViewModelProvider(owner.viewModelStore, providerFactory!!, extras)
        }

        @JvmStatic
        fun createTypeface(family: String?, weight: H1.l_2, style: Int): Typeface {
            // Only style 0, weight H1.l_2.g and a null or empty family return DEFAULT directly.
            // For example, family "" with style 1 falls through: Typeface.create("", 0), then
            // weight.a with italic true.
            if (style == 0 && weight == H1.l_2.g && (family == null || family.length == 0)) {
                return Typeface.DEFAULT
            }
            val baseTypeface = if (family == null) Typeface.DEFAULT else Typeface.create(family, 0)
            // Style 1 means italic; any other style value gives upright.
            return Typeface.create(baseTypeface, weight.a, style == 1)
        }

        @JvmStatic
        fun defaultSettings(timeProvider: lk.d_2): O5.d_2 {
            val session = O5.c_2(8)
            val flags = O5.b_2(true, false, false)
            // The result depends only on the current clock, with expiry 3600000 ms (one hour)
            // ahead.
            val expiresAt = System.currentTimeMillis() + 3600000
            return O5.d_2(expiresAt, session, flags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // Draws a single straight segment: moveTo the start point, then lineTo the end point.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }

    override fun onFinished() {}

    override fun onError(response: BaseResponse?) {}

    override fun apply_2(o: Any?): Any? {
        return o
    }

    /**
     * Clears the list in place; throws if o is not a MutableList.
     */
    override fun reset(o: Any?) {
        (o as MutableList<*>).clear()
    }

    override fun onCancelled() {}

    // Escapes a string for a JSON literal, writing \\uXXXX for control and formatting characters
    override fun d(builder: StringBuilder, s: String) {
        try {
            val length = s.length
            for (i in 0 until length) {
                val ch = s[i]
                // Eight characters get short escapes; for example, '/' becomes "\/".
                when (ch) {
                    '\u000c' -> builder.append("\\f")
                    '\r' -> builder.append("\\r")
                    '"' -> builder.append("\\\"")
                    '/' -> builder.append("\\/")
                    '\\' -> builder.append("\\\\")
                    '\b' -> builder.append("\\b")
                    '\t' -> builder.append("\\t")
                    '\n' -> builder.append("\\n")
                    else -> {
                        if (ch in '\u0000'..'\u001f' || ch in '\u007f'..'\u009f' || ch in '\u2000'..'\u20ff') {
                            builder.append("\\u")
                            builder.append("0123456789ABCDEF"[(ch.code shr 12) and 0xf])
                            builder.append("0123456789ABCDEF"[(ch.code shr 8) and 0xf])
                            builder.append("0123456789ABCDEF"[(ch.code shr 4) and 0xf])
                            builder.append("0123456789ABCDEF"[ch.code and 0xf])
                        } else {
                            builder.append(ch)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException("Impossible Error")
        }
    }

    override fun e(weight: H1.l_2, style: Int): Typeface {
        // A null family makes Typeface.DEFAULT the base.
        return createTypeface(null, weight, style)
    }

    override fun onDismissed() {}

    @Synchronized
    fun release() {}

    override fun k(timeProvider: lk.d_2, json: JSONObject): O5.d_2 {
        return defaultSettings(timeProvider)
    }

    override fun n(container: vcc.history2.C_2): Any {
        i7.b_2.b
        // The value is only cast, so a wrong type throws ClassCastException.
        container.a(i7.a_2::class.java) as i7.a_2
        // Always returns a new i7.b_2(0).
        return i7.b_2(0)
    }

    override fun onSuccess(o: Any?) {
        // The send flag is set to true whenever an app instance exists, even when the response is
        // null.
        val response = o as UpdateDeviceResponse?
        val app = NetsApp.instance
        if (app != null) {
            (AppPreferences.getInstance(app.context).preferences).edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_SEND_DEVICE_DATA", true).apply()
        }
        val currentApp = NetsApp.instance
        if (currentApp != null) {
            // Falls back to false when either the response or its coolingPeriod is null.
            val coolingPeriod = response?.coolingPeriod ?: false
            (AppPreferences.getInstance(currentApp.context).preferences).edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_COOLING_PERIOD", coolingPeriod).apply()
        }
    }

    override fun s(call: retrofit2.Call, error: Throwable) {
        com.pririmex.digital.c_2.a("Error recording page view: " + error.message)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 11 has a custom name; every other kind uses the default Object string.
            11 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    override fun w(family: H1.n_2, weight: H1.l_2, style: Int): Typeface {
        // The family argument is ignored; "sans-serif" is always used.
        return createTypeface("sans-serif", weight, style)
    }

    override fun x(call: retrofit2.Call, response: retrofit2.Response) {
        com.pririmex.digital.c_2.c("Zone page view recorded")
    }
}
