package dispatch

import Sh.d1_2
import Sh.o1_2
import H5.h
import O6.r_2
import Sh.D_2
import Sh.W0_2
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executor
import org.json.JSONObject
import schedule.ScheduleCallback
import transform.EventTransformer
import u4.o_2

/**
 * Parts split off CallbackDispatcher (dispatch): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal object CallbackDispatcherUnusedKinds {

    /**
     * target stays null here, so only callbacks that never read target work with this instance.
     */
    constructor() {
        kind = 4
    }

    /**
     * d() returns this executor back unchanged.
     */
    constructor(executor: Executor) {
        kind = 21
        i5.h.h(executor, "object")
        target = executor
    }

    /**
     * readCachedSettings reads this file, which sits inside the directory given by
     * settingsStore.b.
     */
    constructor(settingsStore: M5.b_2) {
        kind = 5
        target = File(settingsStore.b as File, "com.crashlytics.settings.json")
    }

    override fun a(): Any {
        val source = target as B1.a_2
        return com.bumptech.glide.load.engine.a_2(source.c as D_2, source.d as i5.g_2)
    }

    fun log(sessionEvent: r_2) {
        // The event is sent as JSON through the transport obtained from target, with completion
        // handled by ScheduleCallback(11).
        val factory = (target as B6.b_2).get() as r4.f_2
        val encoding = r4.b_2("json")
        val transformer = EventTransformer(this, 8)
        (factory as o_2).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .a(r4.a_2(sessionEvent, r4.d_2.DEFAULT), ScheduleCallback(11))
    }

    override fun d(): Any {
        return target as Executor
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed. The finally block also
     * runs on the early return, so h.c is called with a null stream there.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(file)
            return JSONObject(h.j(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            h.c(stream, "Error while closing settings cache file.")
        }
    }

    fun notifyStateChanged(value: Boolean) {
        val state = target as W0_2
        state.Y.c(state.D, value)
    }
}
