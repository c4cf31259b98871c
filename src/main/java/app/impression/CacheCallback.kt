/*
 * One class serves several callback interfaces, and the kind value fixed at construction picks the
 * branch that accept and apply run, while test and onFailure ignore it. accept passes a message to
 * k1.c_2 for every kind. apply sorts messages by type for kind 4, returns a byte array as is for
 * kind 6, and returns null for any other kind.
 */
package app.impression

import com.google.android.gms.tasks.OnFailureListener
import com.renretia.unified.nets.utils.DiagnosticsLogger

class CacheCallback : ei.c_2<Any>, ei.e_2<Any>, ei.d_2<Any, Any?>, r4.e_2, p.a_2, OnFailureListener {

    // Selects which of the merged callback bodies runs
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    override fun accept(param: Any) {
        // Every branch except kind 2 casts param to Throwable, and a value of another type throws
        // ClassCastException. Kind 2's cast value is never used.
        when (kind) {
            0 -> {
                k1.c_2.S("Impression store read fail: ${(param as Throwable).message}")
            }
            2 -> {
                val v = param as e7.o_2
                k1.c_2.Q("Fetched from cache")
            }
            3 -> {
                k1.c_2.S("Cache read error: ${(param as Throwable).message}")
            }
            else -> {
                k1.c_2.S("Impressions store read fail: ${(param as Throwable).message}")
            }
        }
    }

    override fun apply(t: Any): Any? {
        when (kind) {
            4 -> {
                // Only banner, image-only, modal and card messages can be displayed
                val message = t as d7.e_2
                val types = message.v().z()
                // The type name decides the result: the four listed names go to ai.h.a, and any
                // other name yields li.e_2.a.
                when (types.name) {
                    "BANNER",
                    "IMAGE_ONLY",
                    "MODAL",
                    "CARD" -> return ai.h.a(message)
                    else -> {
                        k1.c_2.Q("Filtering non-displayable message")
                        return li.e_2.a
                    }
                }
            }
            6 -> {
                return t as ByteArray
            }
            else -> {
                // The cast throws if t is not a List; any list gives null.
                t as List<*>
                return null
            }
        }
    }

    override fun test(t: Any?): Boolean {
        // For example, true gives false. A null t throws at this cast instead of returning.
        val t_bool = t as Boolean
        return !t_bool
    }

    override fun onFailure(e: Exception) {
        // The failure message is passed on only while DiagnosticsLogger.isEnabled is true;
        // otherwise it is dropped.
        val diagnosticsEnabled = DiagnosticsLogger.isEnabled
        if (diagnosticsEnabled) {
            k1.c_2.S("Task failed: ${e.message}")
        }
    }
}
