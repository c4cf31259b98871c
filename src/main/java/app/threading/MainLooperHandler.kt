/*
 * Builds a Handler for a given Looper that posts asynchronous messages where the platform allows
 * it. On API 28 and later it calls Handler.createAsync by reflection; on older versions it tries
 * the three-argument constructor with async set to true. The object's init builds one for the main
 * looper, and runCatching swallows any reflection failure there.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainLooperHandler {
    const val mode = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching { HandlerWrapper(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            return handler as Handler
        }
        val c = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Without that constructor, a plain synchronous Handler is returned.
            return Handler(looper)
        }
        // Creates an async handler through the hidden constructor
        return c.newInstance(looper, null, true)
    }
}
