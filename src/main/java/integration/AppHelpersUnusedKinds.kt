/*
 * Implements a batch of small interface methods on one abstract class, whose kind value (set
 * directly or by a secondary constructor) picks the log text in the Retrofit failure and response
 * handlers. Most overrides give fixed answers such as false, 0, null or one of their own
 * arguments. The heavier ones build a StaticLayout through a cached reflective constructor, write
 * GIF bytes to a file, pick one of two values by a position's sign, and start a daemon cleanup
 * thread. The companion holds the reflection cache that every instance shares, plus two static
 * helpers: one binds a history row to a statement and one encodes a string.
 */
package integration

import app.model3.CysaVioHistory
import app.dialog.ConfirmListener
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.ViewConfiguration
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Parts split off AppHelpers (integration): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class AppHelpersUnusedKinds(val kind: Int) : E1.m_2, I5.a_2, U3.a_2, a0.v0_2, a4.B_2, kk.h, Q3.l_2, B5.e_2, g4.i_2, ei.e_2, o4.a_2 {

    override fun E() {
    }

    override fun p(
        si: a0.q_2,
        frameSi: a0.q_2,
        defaultClosestOutput: a0.q_2
    ): a0.q_2 =
        defaultClosestOutput

    /**
     * Uses kind 6; the two calls on X run after the primary constructor has stored the kind.
     */
    constructor() : this(6) {
        X.u_2(16)
        X.I_2()
    }

    /**
     * Uses kind 11; builds a GestureDetector whose listener wraps this object.
     */
    constructor(context: Context, options: R.e_2) : this(11) {
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, S.a_2(this))
    }

    override fun a(): Any = ArrayList<Any?>()

    override fun g(highSi: a0.q_2, lowSi: a0.q_2, lowSynchSi: a0.q_2): Long {
        val time = 0L
        return time * 1000000L
    }

    override fun h(timeUs: Long, lowSi: a0.q_2, frameSi: a0.q_2, highSi: a0.q_2): a0.q_2 = highSi

    override fun i(width: Int, height: Int, bitmapConfig: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, bitmapConfig)

    override fun j(): String? = null

    override fun b(): Boolean {
        return (false)
    }

    override fun test(seq: Any?): Boolean = true

    override fun r(
        retriever: MediaMetadataRetriever,
        resource: Any?
    ) {
        // The resource must be a ParcelFileDescriptor; any other type throws ClassCastException
        // before the retriever is touched.
        retriever.setDataSource((resource as ParcelFileDescriptor).fileDescriptor)
    }
    override fun c() {
    }
    override fun d() {
    }

    override fun u(): Int {
        return 0
    }

    override fun v(totalBytesRead: Int) {
    }

    override fun l(layout: StaticLayout): Boolean {
        return (false)
    }

    /**
     * Kind 20 logs at error level with the throwable attached, keeping its stack; every other kind
     * passes only the message text to c_2.a.
     */
    override fun s(func: retrofit2.Call, err: Throwable) {
        when (kind) {
            20 -> {
                Log.e("Pririmex", "Post error log onFailure: " + err.message, err)
            }
            else -> com.pririmex.digital.c_2.a("Error recording latency: " + err.message)
        }
    }

    override fun w(time: Long, buffer: String?) {
    }

    override fun f() {
    }

    override fun q(options: Q3.i_2): Q3.c_2 {
        return Q3.c_2.SOURCE
    }

    override fun y(): Int {
        return 0
    }
    /**
     * Returns true only when the write finishes. An IOException yields false and is logged as a
     * warning when the GifEncoder tag allows WARN. Other exceptions, such as a ClassCastException
     * from the casts, are not caught.
     */
    override fun m(o1: Any, bos: File, options: Q3.i_2): Boolean {
        var result = false
        val gifDrawable = (o1 as T3.v_2<*>).get() as e4.c_2
        try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out doesn't move
            // the position of the drawable's buffer.
            n4.b_2.b(
                ((gifDrawable.a.b as e4.g_2).a.d
                    .asReadOnlyBuffer()), bos
            )
            result = true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
        }

        return result
    }

    override fun k(mutableBitmap: Bitmap) {
        // The bitmap is recycled at once and must not be drawn or read afterwards.
        mutableBitmap.recycle()
    }
    override fun o(width: Int, height: Int, bitmapConfig: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, bitmapConfig)

    @Suppress("DEPRECATION")
    override fun e(params: E1.n_2): StaticLayout {
        // Tries the thirteen-argument StaticLayout constructor first, because it takes a text
        // direction heuristic and a max line count. When that constructor can't be found or
        // called, the method falls back to the public constructor, which takes neither.
        var layout: StaticLayout? = null
        val ctor: Constructor<*>?
        if (layoutCtorChecked) {
            ctor = staticLayoutCtor
        } else {
            // The reflective lookup is done only once
            layoutCtorChecked = true
            try {
                staticLayoutCtor = StaticLayout::class.java.getConstructor(
                    CharSequence::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, TextPaint::class.java, Int::class.javaPrimitiveType,
                    Layout.Alignment::class.java, TextDirectionHeuristic::class.java,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, TextUtils.TruncateAt::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Storing null while the checked flag is already true sends later calls straight
                // to the public constructor, without searching again.
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to collect necessary constructor.")
            }
            ctor = staticLayoutCtor
        }

        if (ctor != null) {
            try {
                // Arguments follow the constructor's order: text, start 0, end, paint, width,
                // alignment, direction heuristic, spacing multiplier 1.0, extra spacing 0, include
                // padding, ellipsize mode, ellipsized width and max lines.
                layout = ctor.newInstance(
                    params.a,
                    0,
                    params.b,
                    params.c,
                    params.d,
                    params.f,
                    params.e,
                    1.0f,
                    0.0f,
                    params.k,
                    params.h,
                    params.i,
                    params.g
                ) as StaticLayout
            } catch (e: IllegalAccessException) {
                // A failed call clears the cache, so every later call uses the fallback; this call
                // reaches the fallback too, because layout is still null.
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
            } catch (e: InstantiationException) {
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
            } catch (e: InvocationTargetException) {
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
            }
        }
        if (layout != null) {
            return layout
        }

        val truncateAt = params.h
        // Uses the same text, range, paint, width, alignment, spacing, padding and ellipsizing as
        // the reflective call, but drops the direction heuristic and the max line count.
        return StaticLayout(
            params.a,
            0,
            params.b,
            params.c,
            params.d,
            params.f,
            1f,
            0f,
            params.k,
            truncateAt,
            params.i
        )
    }

    override fun x(func: retrofit2.Call, res: retrofit2.Response) {

        when (kind) {
            // Kind 20 logs the HTTP code of the wrapped response; other kinds log a fixed message.
            20 -> com.pririmex.digital.c_2.c(
                ("Post error log onResponse: " + res.a.code()
                        )
            )
            else -> com.pririmex.digital.c_2.c("Latency recorded")

        }
    }
    override fun z() {
    }
    override fun t(priorityPosition: Long,
                   si: a0.q_2,
                   frameSi: a0.q_2,
                   highSi: a0.q_2): a0.q_2 {
        return when {
            // 0 * 1000000L is 0, so only the sign decides: a position of -1 returns si, while 0 or
            // any positive value returns frameSi.
            priorityPosition < 0 * 1000000L -> si
            else -> frameSi
        }
    }

    /**
     * Builds the cleaner and registers one reference with the cleaner's own queue and collection.
     * It then starts a daemon thread named MlKitCleaner over that same queue and collection, so
     * the thread doesn't keep the process alive. The cleaner is returned right after the thread is
     * started.
     */
    override fun n(context: vcc.history2.C_2): Any {
        val cleaner = i7.a_2()
        val workerRunnable = A2.q_2(2)
        val queue = cleaner.a
        val cleanupFuture = cleaner.b
        val cleanupReference = i7.l_2(cleaner, queue, cleanupFuture, workerRunnable)
        cleanupFuture.add(cleanupReference)
        Thread(F.g_2(18, queue, cleanupFuture), "MlKitCleaner").apply {
            isDaemon = true
            start()
        }
        return cleaner
    }

    companion object {
        /**
         * Shared by all instances: once this flag is true, the reflective lookup in e is never
         * tried again, even after a failed call clears the constructor.
         */
        private var layoutCtorChecked = false
        private var staticLayoutCtor: Constructor<*>? = null

        @JvmStatic
        fun bindRecord(statement: b3.c_2, o1: Any) {
            // o1 must be a CysaVioHistory. Its values go to indexes 1 to 8 in field order, and
            // isSent is stored as 1 or 0.
            val t = o1 as CysaVioHistory
            statement.c(1, t.id)
            statement.H(2, t.can)
            statement.c(3, t.amount)
            statement.c(4, t.noSof)
            val cardId = t.cardId
            // A null card id calls A() with no index instead of binding index 5.
            if (cardId == null) {
                statement.A()
            } else {
                statement.c(5, cardId)
            }
            statement.H(6, t.userToken)
            statement.c(7, if (t.isSent) 1L else 0L)
            statement.c(8, t.createdAt)
        }

        @JvmStatic
        fun encodeUtf8(string: String): jj.C_2 {
            val byteString = jj.l_2()
            byteString.p0(string)
            val result = kj.c_2.d(byteString, false)
            return result
        }
    }
}
