package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.InsetDrawable
import android.hardware.camera2.CameraCharacteristics
import android.opengl.Matrix
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.MimeTypeMap
import android.widget.EdgeEffect
import android.widget.TextView
import android.widget.Toast
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.core.content.FileProvider
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.TextFields
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

abstract class AppUtils {

    abstract fun dispatchPair(first: o5.n_2?, second: o5.n_2?)

    abstract fun dispatchThread(owner: o5.n_2?, thread: Thread?)

    abstract fun evaluateTriple(context: o5.o_2?, first: o5.c_2?, second: o5.c_2?): Boolean

    abstract fun matchesValues(context: o5.o_2?, first: Any?, second: Any?): Boolean

    abstract fun isEqualPair(context: o5.o_2?, first: o5.n_2?, second: o5.n_2?): Boolean

    abstract fun resolveValue(context: o5.o_2?): o5.c_2?

    abstract fun resolveNode(context: o5.o_2?): o5.n_2?

    companion object {
        // Volatile, so a value written on one thread is seen by readers on others.
        @JvmField
        @Volatile
        var instance: E.e_2? = null

        @JvmField
        var primaryCache: g1.f_2? = null

        @JvmField
        var secondaryCache: g1.f_2? = null

        // Set by the first call below API 23. It stays null when the lookup or any later invoke
        // fails.
        @JvmField
        var setLayoutDirectionMethod: Method? = null

        @JvmField
        var setLayoutDirectionLookedUp: Boolean = false

        @JvmField
        var getLayoutDirectionMethod: Method? = null

        @JvmField
        var getLayoutDirectionLookedUp: Boolean = false

        @JvmStatic
        fun traverseParents(outAttrs: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            // Only runs when an InputConnection exists and the editor has no hint text. Nothing is
            // changed in either case.
            if (outAttrs != null && editorInfo.hintText == null) {
                // Walks the parent chain without acting on any ancestor
                var p: ViewParent? = textView.parent
                // Stops at the first parent that is not a View, which includes null when the root
                // is detached.
                while (p is View) p = p.parent
            }
        }

        // Each pass rereads group.v. applier.j() runs only for passes where group.x(group.v) is
        // true after L().
        @JvmStatic
        fun skipToGroupEnd(group: androidx.compose.runtime.D0_2, applier: androidx.compose.runtime.c_2, index: Int) {
            while (true) {
                val t = group.v
                // The strict test index > t can never hold for index 0. The second clause lets
                // index 0 end the loop when group.v is also 0.
                if ((index > t && index < group.u) || (t == 0 && index == 0)) return
                group.L()
                if (group.x(group.v)) applier.j()
                group.j()
            }
        }

        @JvmStatic
        fun rotateTextureMatrix(matrix: FloatArray, angle: Float) {
            // Translating to (0.5, 0.5), rotating about z and translating back turns the texture
            // around its centre. Swapping the order would rotate around the corner (0, 0).
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
            Matrix.rotateM(matrix, 0, angle, 0.0f, 0.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
        }

        @JvmStatic
        fun flipMatrixVertical(arrVal: FloatArray) {
            // Scaling y by −1 between the two translations mirrors about v = 0.5, so v maps to 1 −
            // v: 0 becomes 1 and 0.25 becomes 0.75.
            Matrix.translateM(arrVal, 0, 0.0f, 0.5f, 0.0f)
            Matrix.scaleM(arrVal, 0, 1.0f, -1.0f, 1.0f)
            Matrix.translateM(arrVal, 0, -0.0f, -0.5f, 0.0f)
        }

        // From API 23 the call goes to D2.h.D. Below that, true means the reflected
        // setLayoutDirection(int) ran without throwing.
        @JvmStatic
        fun setDrawableLayoutDirection(layoutDirection: Int, drawable: Drawable): Boolean {
            if (Build.VERSION.SDK_INT >= 23) {
                return D2.h.D(layoutDirection, drawable)
            }
            // The lookup runs once per process. The flag is set even when the method is missing,
            // so a failed lookup is never retried.
            if (!setLayoutDirectionLookedUp) {
                try {
                    setLayoutDirectionMethod = Drawable::class.java.getDeclaredMethod(
                        "setLayoutDirection",
                        java.lang.Integer.TYPE
                    )
                    setLayoutDirectionMethod?.isAccessible = true
                } catch (e1: NoSuchMethodException) {
                    Log.i("DrawableCompat", "Failed to retrieve setLayoutDirection(int) method", e1)
                }
                setLayoutDirectionLookedUp = true
            }
            val method = setLayoutDirectionMethod
            if (method != null) {
                try {
                    method.invoke(drawable, Integer.valueOf(layoutDirection))
                    return true
                } catch (e1: Exception) {
                    Log.i(
                        "DrawableCompat",
                        "Failed to invoke setLayoutDirection(int) via reflection",
                        e1
                    )
                    // After one failed invoke the method is dropped, and every later call below
                    // API 23 returns false.
                    setLayoutDirectionMethod = null
                }
            }
            return false
        }

        // The value is passed to Drawable.setTint, which takes a color int, not a mode.
        @JvmStatic
        fun setDrawableTint(tintMode: Int, drawable: Drawable) {
            drawable.setTint(tintMode)
        }

        // Big-endian order: 0x01020304 gives [1, 2, 3, 4]. The top byte needs no mask because
        // toByte keeps the low 8 bits.
        @JvmStatic
        fun intToBytes(i: Int): ByteArray {
            return byteArrayOf(
                (i ushr 24).toByte(),
                ((i ushr 16) and 255).toByte(),
                ((i ushr 8) and 255).toByte(),
                (i and 255).toByte()
            )
        }

        // Treats both 32-bit halves as ints, converts each to float and packs the float bits
        @JvmStatic
        fun normalizeFloatBits(j: Long): Long {
            // Each 32-bit half is read as a signed int and converted to float, then that float's
            // raw bits take the same half. For example, high 3 and low 1 give 0x40400000_3F800000.
            val high = java.lang.Float.floatToRawIntBits((j shr 32).toInt().toFloat()).toLong()
            // The low mask is needed because toLong sign-extends float bits with the top bit set,
            // for example from negative values. Without it, the high half would be overwritten.
            return (java.lang.Float.floatToRawIntBits((j and 4294967295L).toInt().toFloat())
                .toLong() and 4294967295L) or (high shl 32)
        }

        @JvmStatic
        fun formatFloat(value: Float): String {
            if (java.lang.Float.isNaN(value)) return "NaN"
            if (java.lang.Float.isInfinite(value)) {
                return if (value < 0.0f) "-Infinity" else "Infinity"
            }
            // This is always 1, so the factor is 10 and one decimal digit is kept.
            val digits = Math.max(1, 0)
            val factor = Math.pow(10.0, digits.toDouble()).toFloat()
            val scaled = value * factor
            val truncated = scaled.toInt()
            // Rounds half up after truncation toward zero: 2.35 gives 23.5 scaled and prints 2.4.
            // For negatives the difference is never ≥ 0.5, so −2.36 prints −2.3.
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
            return if (digits > 0) {
                rounded.toString()
            } else {
                rounded.toInt().toString()
            }
        }

        // From API 23, and for drawables already of type h2.a_2, the input is returned as is with
        // no new wrapper.
        @JvmStatic
        fun wrapDrawable(drawable: Drawable): Drawable {
            if (Build.VERSION.SDK_INT >= 23 || (drawable is h2.a_2)) return drawable
            val wrapper = h2.c_2()
            wrapper.d = wrapper.c()
            wrapper.h(drawable)
            h2.c_2.a()
            return wrapper
        }

        // Resolves the defaulted arguments, then delegates to the inner composable
        @JvmStatic
        fun renderContent(
            changed: Int,
            defaults: Int,
            content: Function1<Any?, Any?>,
            horizontalAlignment: T0.f_2,
            modifier: androidx.compose.ui.Modifier,
            composer: androidx.compose.runtime.Composer,
            overscrollEffect: c0.t_2,
            flingBehavior: e0.k_2,
            verticalArrangement: i0.h,
            contentPadding: androidx.compose.foundation.layout.PaddingValues,
            state: k0.r_2,
            userScrollEnabled: Boolean
        ) {
            val composerImpl = composer as androidx.compose.runtime.ComposerImpl
            composerImpl.startRestartGroup(53695811)
            // Bits 1 to 3 of changed hold the modifier slot. When they are 0, the composer's
            // f(modifier) decides: true sets 4 and false sets 2.
            val modifierDirty = if ((changed and 6) == 0) {
                (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            // 0x10 is always set in dirty, so the slot at bits 4 to 6 never reads as unknown.
            var dirty = modifierDirty or 0x10
            // Bit value 4 of defaults marks contentPadding as defaulted. The padding value is only
            // replaced further down, in the branch that resolves defaults.
            val paddingDefaulted = defaults and 4
            var padding = contentPadding
            if (paddingDefaulted != 0) {
                // A defaulted padding forces its slot (bits 7 and 8, mask 0x180) to 0x180 without
                // asking the composer. 0x190 is that value plus the fixed 0x10.
                dirty = modifierDirty or 0x190
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(contentPadding)) 256 else 128)
            }
            // 0x2cb2c00 fills fixed slot bits. Bit 29 (536870912) marks content as changed and bit
            // 28 (268435456) as unchanged, as reported by h(content).
            dirty = dirty or 0x2cb2c00 or (if (composerImpl.changed(content)) 536870912 else 268435456)
            val alignment: T0.f_2
            val overscroll: c0.t_2
            val fling: e0.k_2
            val arrangement: i0.h
            val listState: k0.r_2
            var scrollEnabled = userScrollEnabled
            // 306783378 is 0x12492492, which is 0x12492493 without bit 0. The test fails only when
            // every masked slot bit is set and bit 0 is clear; dirty and 1 is passed alongside it.
            if (((0x12492493 and dirty) != 306783378 || !composerImpl.skipping)) {
                composerImpl.S()
                val maskedDirty: Int
                if ((changed and 1) != 0 && !composerImpl.x()) {
                    composerImpl.skipToGroupEnd()
                    // 0xf1c71f8f clears bits 4-6, 13-15, 19-21 and 25-27 before the flags are
                    // forwarded. The same mask is applied in both branches.
                    maskedDirty = dirty and 0xf1c71f8f.toInt()
                    alignment = horizontalAlignment
                    overscroll = overscrollEffect
                    fling = flingBehavior
                    arrangement = verticalArrangement
                    listState = state
                } else {
                    val empty = androidx.compose.runtime.Composer.Empty
                    k0.t_2.a
                    val inputs = arrayOfNulls<Any>(0)
                    val saver = k0.r_2.x
                    val invalid = composerImpl.changed(0) or composerImpl.changed(0)
                    var init = composerImpl.rememberedValue()
                    // init is rebuilt and stored with f0 only when d(0) reports a change or K()
                    // returns the sentinel l_2.a. Otherwise the value returned by K() is reused.
                    if (invalid || init === empty) {
                        init = S0.c_2(14)
                        composerImpl.updateRememberedValue(init)
                    }
                    listState = Q0.l_2.e(inputs, saver, init as Function0<Any?>, composerImpl, 0) as k0.r_2
                    if (paddingDefaulted != 0) {
                        val zero = 0f
                        padding = androidx.compose.foundation.layout.PaddingValues(zero, zero, zero, zero)
                    }
                    val defaultArrangement = androidx.compose.foundation.layout.Arrangement.Top
                    alignment = androidx.compose.ui.Alignment.Start
                    val decay = Z.c0_2.a(composerImpl)
                    val decayChanged = composerImpl.changed(decay)
                    var remembered = composerImpl.rememberedValue()
                    // The fling object is rebuilt only when decay changed or nothing was stored
                    // yet, so one e0.k_2 is kept per decay value.
                    if (decayChanged || remembered === empty) {
                        remembered = e0.k_2(decay)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    fling = remembered as e0.k_2
                    overscroll = c0.t0_2.a(composerImpl)
                    arrangement = defaultArrangement
                    maskedDirty = dirty and 0xf1c71f8f.toInt()
                    scrollEnabled = true
                }
                composerImpl.q()
                // The first flag word keeps the modifier bits (0xe) and the padding bits (0x380)
                // of maskedDirty. The second moves bits 28 to 30 down to bits 10 to 12 (0x1c00),
                // for example bit 29 becomes bit 11.
                h3.i_2.d(
                    (0xe and maskedDirty) or 0x6000 or (maskedDirty and 0x380) or 0x30180c00,
                    (maskedDirty shr 18) and 0x1c00,
                    content,
                    alignment,
                    modifier,
                    composerImpl,
                    overscroll,
                    fling,
                    arrangement,
                    padding,
                    listState,
                    scrollEnabled
                )
            } else {
                composerImpl.skipToGroupEnd()
                alignment = horizontalAlignment
                overscroll = overscrollEffect
                fling = flingBehavior
                listState = state
                arrangement = verticalArrangement
            }
            val scope = composerImpl.endRestartGroup()
            // r() may return null. Then no k0.b_2 is attached, and the arguments, changed and
            // defaults are not kept for a later call.
            if (scope != null) {
                scope.d = k0.b_2(
                    modifier,
                    listState,
                    padding,
                    arrangement,
                    alignment,
                    fling,
                    scrollEnabled,
                    overscroll,
                    content,
                    changed,
                    defaults
                )
            }
        }

        @JvmStatic
        fun absorbEdgeVelocity(
            edgeEffect: EdgeEffect,
            velocity: Float,
            size: Float,
            density: androidx.compose.ui.unit.Density
        ): Float {
            c0.O_2.a
            // The coefficient scales with density.b(). Doubling b() doubles friction and changes
            // the computed distance for the same velocity.
            val physicalCoefficient = (density.b() * 386.0878f * 160.0f * 0.84f).toDouble()
            val scaledVelocity = (Math.abs(velocity) * 0.35f).toDouble()
            val friction = c0.O_2.a * physicalCoefficient
            // The next line computes friction × (scaledVelocity / friction)^(b / c), written as
            // exp of a scaled log. Only 35% of the absolute velocity enters it, so the sign of
            // velocity plays no part.
            val log = Math.log(scaledVelocity / friction)
            // Distance a fling with this velocity would travel
            val flingDistance = (Math.exp(c0.O_2.b / c0.O_2.c * log) * friction).toFloat()
            val sdkInt = Build.VERSION.SDK_INT
            // Below API 31 the limit is 0 × size, so the effect absorbs only when the computed
            // distance is not positive. From 31 the limit is c0.w_2.b(edgeEffect) × size.
            if (flingDistance <= (if (sdkInt >= 31) c0.w_2.b(edgeEffect) else 0.0f) * size) {
                val roundedVelocity = velocity.roundToInt()
                if (sdkInt >= 31) {
                    edgeEffect.onAbsorb(roundedVelocity)
                    return velocity
                }
                // Below API 31 onAbsorb is called only on a finished effect. The velocity is still
                // returned as consumed even when it is not.
                if (edgeEffect.isFinished()) {
                    edgeEffect.onAbsorb(roundedVelocity)
                }
                return velocity
            }
            // 0 means the velocity was not taken by the edge effect and stays with the caller.
            return 0.0f
        }

        @JvmStatic
        fun emitBoxing(asm: c8.j_2, st: c8.o_2) {
            // 184 is the JVM invokestatic opcode. Sort 12 is handled as 10, which emits nothing,
            // just like 0 and values above 8.
            when (if (st.a == 12) 10 else st.a) {
                1 -> asm.s(184, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", false)
                2 -> asm.s(184, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;", false)
                3 -> asm.s(184, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;", false)
                4 -> asm.s(184, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;", false)
                5 -> asm.s(184, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false)
                6 -> asm.s(184, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;", false)
                7 -> asm.s(184, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false)
                8 -> asm.s(184, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;", false)
                else -> {}
            }
        }

        // Swaps the bits selected by the mask with the bits `shift` positions above them
        @JvmStatic
        fun mixBits(x: Long, shift: Int, mask: Long): Long {
            // When mask and (mask shl shift) share no bits, each masked bit swaps with the bit
            // shift places above it. For example, x = 0b10, shift 1 and mask 0b01 give t = 1 and a
            // result of 0b01.
            val t = mask and ((x ushr shift) xor x)
            return x xor (t xor (t shl shift))
        }

        // b false throws. The message always names RoundingMode.UP, whatever mode the caller used.
        @JvmStatic
        fun checkRoundingRange(b: Boolean, value: Double) {
            val mode = RoundingMode.UP
            if (!b) {
                val modeName = mode.toString()
                // The capacity is only a sizing hint and does not limit the message length.
                throw ArithmeticException(
                    StringBuilder(modeName.length + 83)
                        .append("rounded value is out of range for input ")
                        .append(value)
                        .append(" and rounding mode ")
                        .append(modeName)
                        .toString()
                )
            }
        }

        // For example, false with "checkedAdd", 1 and 2 throws "overflow: checkedAdd(1, 2)".
        @JvmStatic
        fun checkOverflow(b: Boolean, s: String, a: Long, b2: Long) {
            if (!b) {
                throw ArithmeticException(
                    "overflow: " + s + "(" + a + ", " + b2 + ")"
                )
            }
        }

        @JvmStatic
        fun clearDrawableColorFilter(drawable: Drawable) {
            // From API 23 only the top-level drawable is cleared. Below that the clear also
            // reaches nested drawables.
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.clearColorFilter()
                return
            }
            drawable.clearColorFilter()
            // InsetDrawable clears its inner drawable, and h2.b_2 clears the f of h2.c_2.
            if (drawable is InsetDrawable) {
                clearDrawableColorFilter(drawable.drawable)
                return
            }
            if (drawable is h2.b_2) {
                clearDrawableColorFilter((drawable as h2.c_2).f)
            } else {
                if (!(drawable is DrawableContainer)) return
                // Containers with no constant state stop here. Null children are skipped.
                val constantState = drawable.constantState as DrawableContainer.DrawableContainerState?
                    ?: return
                val count = constantState.childCount
                for (i in 0 until count) {
                    val child = constantState.getChild(i)
                    if (child != null) {
                        clearDrawableColorFilter(child)
                    }
                }
            }
        }

        @JvmStatic
        fun colorResource(composer: androidx.compose.runtime.Composer, id: Int): Long {
            val contextLocal = androidx.compose.ui.platform.LocalContext
            val composerImpl = composer as androidx.compose.runtime.ComposerImpl
            val context = composerImpl.consume(contextLocal) as Context
            val resources = composerImpl.consume(t1.P_2.c) as Resources
            val theme = context.theme
            f2.m_2.a
            // Below API 23, resources.getColor(id) ignores the theme. From 23 the theme is passed
            // along.
            return a1.K_2.c(
                if (Build.VERSION.SDK_INT >= 23) f2.i_2.a(resources, id, theme) else resources.getColor(id)
            )
        }

        @JvmStatic
        fun copyRawResourceToFile(id: Int, context: Context): File? {
            try {
                val inputStream = context.resources.openRawResource(id)
                // Every call writes the same filesDir/Logo.png, whatever the id. A caller must
                // draw the returned file before the next call overwrites it, as the receipt does
                // between header and footer logos.
                val file = File(context.filesDir, "Logo.png")
                val fileOutputStream = FileOutputStream(file)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(buffer)
                    // read returns -1 at end of stream, so the loop stops there.
                    if (read <= 0) break
                    fileOutputStream.write(buffer, 0, read)
                }
                fileOutputStream.close()
                inputStream.close()
                return file
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
                return null
            }
        }

        @JvmStatic
        fun currentThreadId(): Long {
            return Thread.currentThread().id
        }

        @JvmStatic
        @Throws(CameraAccessExceptionCompat::class)
        fun selectCameraId(
            cameraRepository: v.o_2,
            cameraFacing: Int?,
            availableCameraIds: List<String>
        ): String? {
            // A null facing returns null before any camera characteristics are read.
            if (cameraFacing == null) return null
            // Both ids "0" and "1" must be listed. Otherwise, and for facing values other than 0
            // and 1, the result is null.
            if (availableCameraIds.contains("0") && availableCameraIds.contains("1")) {
                if (cameraFacing == 1) {
                    // LENS_FACING 1 is back-facing. When camera "0" already faces back, "1" is the
                    // id returned, not the camera that matches.
                    if ((cameraRepository.b("0").a(CameraCharacteristics.LENS_FACING) as Int) == 1) {
                        return "1"
                    }
                } else if (cameraFacing == 0 &&
                    (cameraRepository.b("1").a(CameraCharacteristics.LENS_FACING) as Int) == 0
                ) {
                    return "0"
                }
            }
            return null
        }

        @JvmStatic
        fun generateTransactionReceiptPdf(
            context: Context,
            selectedTxn: ArrayList<TxnLog>,
            headerText: String
        ) {
            val document = vh.a_2()
            val page = vh.c_2(wh.c_2.c)
            document.a(page)
            val assetManager = context.assets
            // Built-in Helvetica stays in place when a bundled font cannot be loaded
            var fontRegular: yh.r_2 = yh.v_2.l
            // If only the second asset fails, fontRegular keeps the bundled font and fontBold
            // keeps the default.
            var fontBold: yh.r_2 = yh.v_2.l
            try {
                fontRegular = yh.u_2(document, assetManager.open(context.getString(2131820950)))
                fontBold = yh.u_2(document, assetManager.open(context.getString(2131820951)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            try {
                val pageWidth = page.a().b()
                val pageHeight = page.a().a()
                val unitsPerEm = 1000f
                val rowTextHeight = fontRegular.d().a().a() / unitsPerEm * 10.0f
                val totalTextHeight = fontBold.d().a().a() / unitsPerEm * 14.0f
                var top = pageHeight - 60.0f
                var pageContentStream = vh.d_2(document, page)
                var y = top
                try {
                    val logoFile = copyRawResourceToFile(2131231047, context)
                    if (logoFile != null) {
                        pageContentStream.d(
                            Bh.a_2.a(logoFile.absolutePath, document),
                            (pageWidth - 104.0f) / 2,
                            top,
                            104.0f,
                            30.0f
                        )
                        // The title moves down 20 only when the logo was drawn. titleY is then top
                        // − 30, and top − 10 without it.
                        y = top - 20.0f
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = y - 10.0f
                val itemTitle = context.getString(2131822254)
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                // The g value is scaled by size / 1000. At size 10, g = 2500 gives 25, so the
                // title starts 12.5 left of centerX.
                val titleWidth = fontRegular.g(itemTitle) / unitsPerEm * 10.0f
                val two = 2f
                val centerX = pageWidth / two
                pageContentStream.h(centerX - titleWidth / two, titleY)
                pageContentStream.r(itemTitle)
                pageContentStream.e()

                // Header Text
                val headerY = titleY - 10.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(centerX - fontRegular.g(headerText) / unitsPerEm * 10.0f / two, headerY)
                pageContentStream.r(headerText)
                pageContentStream.e()

                // Table setup: 17 units split as 1 / 5 / 3 / 6 / rest
                val totalColumnsWidth = pageWidth - two * 40.0f
                // The table is split into 17 units. For a page width of 595 the table is 515 wide,
                // a unit is about 30.3, and the columns are 30.3, 151.5, 90.9, 181.8 and 60.6.
                val colWidth = totalColumnsWidth / 17
                val colbWidth = 5 * colWidth
                val colcWidth = 3 * colWidth
                val coldWidth = 6 * colWidth

                // Horizontal line above table headers
                val headerLineY = headerY - 20.0f - 0.5f
                pageContentStream.a(40.0f, headerLineY, totalColumnsWidth, 0.5f)
                pageContentStream.q(0)
                pageContentStream.f()

                // Table Headers
                val halfRowHeight = 30.0f / two
                val halfTextHeight = rowTextHeight / two
                // Rows are 30 high. The baseline sits 15 plus half of rowTextHeight below the row
                // line, which roughly centres the text vertically.
                val headerBaseline = headerLineY - halfRowHeight - halfTextHeight
                val headerCol1 = context.getString(2131822249)
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(45.0f, headerBaseline)
                pageContentStream.r(headerCol1)
                pageContentStream.e()

                val headerCol2 = context.getString(2131822258)
                val col2Left = colWidth + 40.0f
                val headerCol2X = (colbWidth - fontBold.g(headerCol2) / unitsPerEm * 10.0f) / two + col2Left
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(headerCol2X, headerBaseline)
                pageContentStream.r(headerCol2)
                pageContentStream.e()

                val headerCol3 = context.getString(2131820976)
                val col3Left = col2Left + colbWidth
                val headerCol3X = (colcWidth - fontBold.g(headerCol3) / unitsPerEm * 10.0f) / two + col3Left
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(headerCol3X, headerBaseline)
                pageContentStream.r(headerCol3)
                pageContentStream.e()

                val headerCol4 = context.getString(2131820995)
                val col4Left = col3Left + colcWidth
                val headerCol4X = (coldWidth - fontBold.g(headerCol4) / unitsPerEm * 10.0f) / two + col4Left
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(headerCol4X, headerBaseline)
                pageContentStream.r(headerCol4)
                pageContentStream.e()

                val headerCol5 = context.getString(2131820639)
                // Amounts and their header are right-aligned to pageWidth − 45, 5 inside the right
                // edge of the table.
                val amountRight = pageWidth - 40.0f - 5.0f
                val headerCol5X = amountRight - fontBold.g(headerCol5) / unitsPerEm * 10.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(headerCol5X, headerBaseline)
                pageContentStream.r(headerCol5)
                pageContentStream.e()

                // Horizontal line below table headers
                var rowLineY = headerLineY - 30.0f - 0.5f
                pageContentStream.a(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                pageContentStream.q(0)
                pageContentStream.f()

                // Table Rows
                val count = selectedTxn.size
                var txCount = 0
                var totalAmount = 0.0f
                while (txCount < count) {
                    val txn = selectedTxn[txCount]
                    val rowY = rowLineY - halfRowHeight - halfTextHeight

                    // Column 1: Index
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    pageContentStream.h(45.0f, rowY)
                    txCount++
                    pageContentStream.r(txCount.toString())
                    pageContentStream.e()

                    // Column 2: Desc
                    val descX = 45.0f + colWidth
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    pageContentStream.h(descX, rowY)
                    pageContentStream.r(TxnLog.getDescription(context, txn))
                    pageContentStream.e()

                    // Column 3: Date
                    val dateX = descX + colbWidth
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    pageContentStream.h(dateX, rowY)
                    // The pattern is fixed to Locale.US and the zone is the device default, for
                    // example 07/03/2024 14:05-style day/month/year with a 24-hour time.
                    val dateString = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(txn.date)
                    pageContentStream.r(dateString)
                    pageContentStream.e()

                    // Column 4: Merchant
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    pageContentStream.h(dateX + colcWidth + 20.0f, rowY)
                    pageContentStream.r(txn.merchant.toString())
                    pageContentStream.e()

                    // Column 5: Amount
                    var txnAmount = txn.category
                    val amountString: String
                    // Type 5 rows show the string from 2131821398. They add 0 to the total,
                    // whatever their category.
                    if (txn.type == 5) {
                        // Failed transactions are shown but not counted in the total
                        amountString = context.applicationContext.getString(2131821398)
                        txnAmount = 0
                    } else if (txnAmount < 0) {
                        val debitAmountString = context.getString(2131820545)
                        val abs = Math.abs(txn.category / 100.0f)
                        val format = DecimalFormat()
                        format.groupingSize = 3
                        format.maximumFractionDigits = 2
                        format.minimumFractionDigits = 2
                        val symbols = DecimalFormatSymbols()
                        // The separators are fixed to ',' and '.' whatever the device locale.
                        // 123456 cents prints as 1,234.56.
                        symbols.groupingSeparator = ','
                        symbols.decimalSeparator = '.'
                        format.decimalFormatSymbols = symbols
                        amountString = debitAmountString + format.format(abs)
                        // Negative rows call q(255) before drawing the amount, and positive rows
                        // q(0). The row line below calls q(0) again.
                        pageContentStream.q(255)
                    } else {
                        val creditAmountString = context.getString(2131820967)
                        val abs = Math.abs(txn.category / 100.0f)
                        val format = DecimalFormat()
                        format.groupingSize = 3
                        format.maximumFractionDigits = 2
                        format.minimumFractionDigits = 2
                        val symbols = DecimalFormatSymbols()
                        symbols.groupingSeparator = ','
                        symbols.decimalSeparator = '.'
                        format.decimalFormatSymbols = symbols
                        amountString = creditAmountString + format.format(abs)
                        pageContentStream.q(0)
                    }

                    val amountX = amountRight - fontRegular.g(amountString) / unitsPerEm * 10.0f
                    pageContentStream.b()
                    pageContentStream.i(fontRegular, 10.0f)
                    pageContentStream.h(amountX, rowY)
                    pageContentStream.r(amountString)
                    pageContentStream.e()

                    // Line after each row
                    rowLineY = rowLineY - 30.0f - 0.5f
                    pageContentStream.a(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    // The total is a float of cents. It stays exact only up to 16,777,216 cents.
                    totalAmount += txnAmount.toFloat()

                    // Check if we need a new page
                    if (60.0f > rowLineY - 30.0f) {
                        // This runs after the row is drawn, once the next row's bottom would fall
                        // under 60. The new page starts with a line at top − 0.5.
                        pageContentStream.close()
                        val newPage = vh.c_2(wh.c_2.c)
                        document.a(newPage)
                        pageContentStream = vh.d_2(document, newPage)
                        rowLineY = top - 0.5f
                        pageContentStream.a(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                        pageContentStream.q(0)
                        pageContentStream.f()
                    }
                }
                // The total row needs 80 clear below its line, or it moves to a new page that
                // starts at top.
                if (80.0f > rowLineY - 30.0f) {
                    pageContentStream.close()
                    val newPage = vh.c_2(wh.c_2.c)
                    document.a(newPage)
                    pageContentStream = vh.d_2(document, newPage)
                    rowLineY = top
                }

                // Total Row
                val totalLabelX = col4Left + 5.0f
                // The total is drawn at size 14. Its baseline centres on the row using half of
                // totalTextHeight.
                val totalY = rowLineY - halfRowHeight - totalTextHeight / two
                val totalLabel = context.getString(2131822240)
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 14.0f)
                pageContentStream.h(totalLabelX, totalY)
                pageContentStream.r(totalLabel)
                pageContentStream.e()

                val totalAmountString: String
                // A negative total prints its absolute value after the debit prefix. A total of
                // zero or more uses the credit prefix.
                if (totalAmount < 0.0f) {
                    val debitAmountString = context.getString(2131820545)
                    val abs = Math.abs(totalAmount / 100.0f)
                    val format = DecimalFormat()
                    format.groupingSize = 3
                    format.maximumFractionDigits = 2
                    format.minimumFractionDigits = 2
                    val symbols = DecimalFormatSymbols()
                    symbols.groupingSeparator = ','
                    symbols.decimalSeparator = '.'
                    format.decimalFormatSymbols = symbols
                    totalAmountString = debitAmountString + format.format(abs)
                } else {
                    val creditAmountString = context.getString(2131820967)
                    val format = DecimalFormat()
                    format.groupingSize = 3
                    format.maximumFractionDigits = 2
                    format.minimumFractionDigits = 2
                    val symbols = DecimalFormatSymbols()
                    symbols.groupingSeparator = ','
                    symbols.decimalSeparator = '.'
                    format.decimalFormatSymbols = symbols
                    totalAmountString = creditAmountString + format.format(totalAmount / 100.0f)
                }
                val totalAmountX = amountRight - fontBold.g(totalAmountString) / unitsPerEm * 14.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 14.0f)
                pageContentStream.h(totalAmountX, totalY)
                pageContentStream.r(totalAmountString)
                pageContentStream.e()

                // Disclaimer, moved to a new page when it does not fit
                val belowTotal = rowLineY - 30.0f
                // The disclaimer is placed 30 below the total row. When that would fall under 80,
                // a new page is started and the disclaimer goes at top − 30.
                if (80.0f > belowTotal - 20.0f - 10.0f) {
                    pageContentStream.close()
                    val newPage = vh.c_2(wh.c_2.c)
                    document.a(newPage)
                    pageContentStream = vh.d_2(document, newPage)
                } else {
                    top = belowTotal
                }
                val disclaimerY = top - 20.0f - 10.0f
                val disclaimer = context.getString(2131821022)
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(centerX - fontRegular.g(disclaimer) / unitsPerEm * 10.0f / two, disclaimerY)
                pageContentStream.r(disclaimer)
                pageContentStream.e()

                // Footer logo
                try {
                    // The footer logo is drawn at y 30, centred horizontally. This call overwrites
                    // the Logo.png used by the header.
                    val footerLogoFile = copyRawResourceToFile(2131231231, context)
                    if (footerLogoFile != null) {
                        pageContentStream.d(
                            Bh.a_2.a(footerLogoFile.absolutePath, document),
                            (pageWidth - 104.0f) / two,
                            30.0f,
                            104.0f,
                            30.0f
                        )
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }
                pageContentStream.close()

                // All three PDF generators share this directory and empty it first. Generating one
                // file deletes any file the others left behind.
                val dir = File(context.applicationContext.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    // Only the latest generated file is kept
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }

                // The date is a two-digit day, a short month name in the device locale and a
                // two-digit year. Two files of the same kind made on the same day get the same
                // name.
                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "ContactLessCashCard_ddMMMyy.pdf".replace("ddMMMyy", currentDate, false)
                val pdfFile = File(dir, filename)
                document.f(pdfFile.path)
                document.close()
                val intent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the chosen viewer open the content URI without file
                // permissions of its own.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val uri = FileProvider.d(context.applicationContext, pdfFile)
                intent.setDataAndType(uri, "application/pdf")
                try {
                    context.startActivity(Intent.createChooser(intent, context.getString(2131821719)))
                } catch (exc: ActivityNotFoundException) {
                    exc.message
                    DiagnosticsLogger.enabled
                    // If the intent fails, provide a share option
                    Toast.makeText(
                        context.applicationContext,
                        context.getString(2131820893),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The fallback sends the same URI by ACTION_SEND. A failure there shows the
                    // same toast and nothing more.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.setType("application/pdf")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(2131820544))
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(2131821995)))
                    } catch (exc2: ActivityNotFoundException) {
                        exc2.message
                        DiagnosticsLogger.enabled
                        Toast.makeText(
                            context.applicationContext,
                            context.getString(2131820893),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (exc3: IOException) {
                exc3.message
                DiagnosticsLogger.enabled
            }
        }

        @JvmStatic
        fun generateStatementPdf(
            context: Context,
            statementDate: String,
            startDate: String,
            endDate: String,
            cardNumber: String,
            transactionList: List<PrepaidTransaction>
        ): File? {
            val assetManager = context.assets
            val document = vh.a_2()
            val a4 = wh.c_2.c
            // The page gets a fresh wh.c_2 built from the a() and b() of wh.c_2.c, not that object
            // itself.
            val page = vh.c_2(wh.c_2(a4.a(), a4.b()))
            document.a(page)
            var fontRegular: yh.r_2 = yh.v_2.l
            // Regular and bold keep separate built-in defaults here. Either one is replaced only
            // when its asset opens.
            var fontBold: yh.r_2 = yh.v_2.m
            try {
                fontRegular = yh.u_2.o(document, assetManager.open(context.getString(2131820770)))
                fontBold = yh.u_2.o(document, assetManager.open(context.getString(2131820767)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            val pageWidth = page.a().b()
            val pageHeight = page.a().a()
            val ascent = fontRegular.d().a().a()
            try {
                val unitsPerEm = 1000f
                val textHeight = ascent / unitsPerEm * 10.0f
                val logoY = pageHeight - 100.0f
                var pageContentStream = vh.d_2(document, page)
                try {
                    val logoFile = copyRawResourceToFile(2131231179, context)
                    if (logoFile != null) {
                        pageContentStream.d(
                            Bh.a_2.a(logoFile.absolutePath, document),
                            pageWidth - 40.0f - 120.0f,
                            logoY,
                            120.0f,
                            50.0f
                        )
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = logoY - 50.0f + 20.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 15.0f)
                pageContentStream.h(40.0f, titleY)
                pageContentStream.r("Northwind Prepaid Card Statement")
                pageContentStream.e()

                // Header Information
                val labelWidth = fontRegular.g("Transaction Start Date") / unitsPerEm * 15.0f
                val two = 2f
                val three = 3f
                val thirty = 30f
                val statementDateY = titleY - 30.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(40.0f, statementDateY)
                pageContentStream.r("Statement Date")
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                // The label was measured at size 15, and 15 × 2/3 equals the size 10 it is drawn
                // at. Values therefore start 30 past the end of "Transaction Start Date" at size
                // 10, plus the 40 margin.
                val valueX = labelWidth * two / three + thirty + 40.0f
                pageContentStream.h(valueX, statementDateY)
                pageContentStream.r(":   " + statementDate)
                pageContentStream.e()

                val startDateY = statementDateY - 15.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(40.0f, startDateY)
                pageContentStream.r("Transaction Start Date")
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(valueX, startDateY)
                pageContentStream.r(":   " + startDate)
                pageContentStream.e()

                val endDateY = startDateY - 15.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(40.0f, endDateY)
                pageContentStream.r("Transaction End Date")
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(valueX, endDateY)
                pageContentStream.r(":   " + endDate)
                pageContentStream.e()

                val cardNumberY = endDateY - 15.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(40.0f, cardNumberY)
                pageContentStream.r("Northwind Prepaid Card No.")
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                pageContentStream.h(valueX, cardNumberY)
                pageContentStream.r(":   " + cardNumber)
                pageContentStream.e()

                // Table header
                val tableWidth = pageWidth - two * 40.0f
                val tableTop = cardNumberY - 20.0f
                val topLineY = tableTop - 10.0f
                pageContentStream.a(40.0f, topLineY, tableWidth, 0.5f)
                pageContentStream.q(0)
                pageContentStream.f()
                // Three 120 units are subtracted, so descriptionEnd is pageWidth − 210. The
                // vertical lines then fall at pageWidth − 190, − 140, − 90 and − 40, which makes
                // the last three columns 50 wide.
                val descriptionWidth = tableWidth - three * 120.0f
                val headerBaseline = tableTop - 25.0f / two - textHeight / two
                val headerRowBottom = topLineY - 25.0f
                pageContentStream.a(40.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.b()
                val headerTextY = headerBaseline - 5.0f
                pageContentStream.h(48.0f, headerTextY)
                pageContentStream.r("Transaction Date & Time")
                pageContentStream.e()

                pageContentStream.a(160.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.b()
                pageContentStream.h(161.0f + 15, headerTextY)
                pageContentStream.r("Reference")
                pageContentStream.e()

                pageContentStream.a(230.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(
                    descriptionWidth / two + 230.0f - fontRegular.g("Description") / unitsPerEm * 10.0f / two,
                    headerTextY
                )
                pageContentStream.r("Description")
                pageContentStream.e()

                val descriptionEnd = 230.0f + descriptionWidth
                val tidLineX = descriptionEnd + 20.0f
                pageContentStream.a(tidLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                pageContentStream.h(descriptionEnd + 1.0f + 40, headerTextY)
                pageContentStream.r("TID")
                pageContentStream.e()

                val amountLineX = descriptionEnd + 70.0f
                pageContentStream.a(amountLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                // amountColumnStart + 20 equals amountLineX, which is where each row's amount line
                // is drawn.
                val amountColumnStart = descriptionEnd + 50.0f
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                val amountLabelX = amountColumnStart + 1.0f
                // amountLabelX + 30 is amountLineX + 11. The "SGD" line sits 4 further right and
                // 10 lower, under the label.
                pageContentStream.h(amountLabelX + thirty, headerBaseline)
                pageContentStream.r("Amount")
                pageContentStream.e()
                pageContentStream.b()
                val currencyOffset = 35f
                val currencyY = headerBaseline - 5.0f * two
                pageContentStream.h(amountLabelX + currencyOffset, currencyY)
                pageContentStream.r("SGD")
                pageContentStream.e()

                val balanceLineX = amountLineX + 50.0f
                pageContentStream.a(balanceLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontBold, 10.0f)
                val balanceLabelX = amountColumnStart + 50.0f + 1.0f
                pageContentStream.h(balanceLabelX + thirty, headerBaseline)
                pageContentStream.r("Balance")
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.h(balanceLabelX + currencyOffset, currencyY)
                pageContentStream.r("SGD")
                pageContentStream.e()

                val rightLineX = pageWidth - 40.0f
                pageContentStream.a(rightLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.q(0)
                pageContentStream.f()

                // Header bottom line
                var rowTop = tableTop - 25.0f
                pageContentStream.a(40.0f, rowTop - 10.0f, tableWidth, 0.5f)
                pageContentStream.q(0)
                pageContentStream.f()

                val size = transactionList.size
                for (i in 0 until size) {
                    val transaction = transactionList[i]
                    // Each row spans 25 and sits 10 below rowTop. After rowTop drops by 25, the
                    // text baseline is 10 above rowBottom.
                    val rowBottom = rowTop - 10.0f - 25.0f
                    pageContentStream.a(40.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    pageContentStream.a(40.0f, rowBottom, tableWidth, 0.5f)
                    pageContentStream.q(0)
                    pageContentStream.f()

                    // Date
                    pageContentStream.b()
                    val dateText: String
                    if (transaction.txnDate != null) {
                        val date = Date(transaction.txnDate!!)
                        val zone = TimeZone.getDefault()
                        val format: DateFormat = SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US)
                        if (zone != null) {
                            format.timeZone = zone
                        }
                        dateText = format.format(date)
                    } else {
                        dateText = "NA"
                    }
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    // The date column runs from 40 to 160 (120 wide). The text is centred from 42,
                    // so a width-100 string starts at 52.
                    val dateX = (120.0f - fontRegular.g(dateText) / unitsPerEm * 10.0f) / 2.0f + 42.0f
                    rowTop -= 25.0f
                    val textY = 0.0f + rowTop
                    pageContentStream.h(dateX, textY)
                    pageContentStream.r(dateText)
                    pageContentStream.e()

                    // Reference
                    pageContentStream.a(160.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    val reference = transaction.txnRefNum ?: "NA"
                    // The reference column runs from 160 to 230 (70 wide). The text is centred
                    // from 162.
                    pageContentStream.h((70.0f - fontRegular.g(reference) / unitsPerEm * 10.0f) / 2.0f + 162.0f, textY)
                    pageContentStream.r(reference)
                    pageContentStream.e()

                    // Description, shortened when wider than its column
                    pageContentStream.a(230.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    val title = transaction.title ?: ""
                    val description = transaction.description ?: ""
                    var descriptionText = title + " " + description
                    val descriptionTextWidth = fontRegular.g(descriptionText) / unitsPerEm * 10.0f
                    val descriptionOffset: Float
                    // Text is cut only when it is more than 10 wider than descriptionWidth. It is
                    // then left-placed at 230 + 10.
                    if (descriptionTextWidth > descriptionWidth + 10.0f) {
                        descriptionText = descriptionText.substring(0, 30) + "..."
                        descriptionOffset = 10.0f
                    } else {
                        // The column from 230 to tidLineX is descriptionWidth + 20 wide. This
                        // offset centres the text in it, for example by (200 − 150 + 20) / 2 = 35.
                        descriptionOffset = (descriptionWidth - descriptionTextWidth + 20.0f) / 2.0f
                    }
                    pageContentStream.h(230.0f + descriptionOffset, textY)
                    pageContentStream.r(descriptionText)
                    pageContentStream.e()

                    // TID
                    pageContentStream.a(tidLineX, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    val tid = transaction.tid ?: "NA"
                    // The TID is centred on 277 + descriptionWidth, inside the 50-wide column
                    // between tidLineX and amountLineX.
                    pageContentStream.h(
                        232.0f + descriptionWidth + (70.0f - fontRegular.g(tid) / unitsPerEm * 10.0f + 20.0f) / 2.0f,
                        textY
                    )
                    pageContentStream.r(tid)
                    pageContentStream.e()

                    // Amount
                    pageContentStream.a(amountColumnStart + 20.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    var amountText: String
                    if (transaction.amount != null) {
                        // Amounts are in cents. The sign is dropped here and shown only by the
                        // prefix, so −1250 and 1250 both give 12.50.
                        val amountValue = Math.abs(transaction.amount!!.toInt()) / 100.0f
                        // Only "C" and "P" get "+$". Every other txnType, including null, gets
                        // "-$".
                        if (transaction.txnType != "C" && transaction.txnType != "P") {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            amountText = "-\$" + format.format(amountValue)
                        } else {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            amountText = "+\$" + format.format(amountValue)
                        }
                    } else {
                        amountText = "NA"
                    }
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    val amountTextWidth = fontRegular.g(amountText) / unitsPerEm * 10.0f
                    val amountOffset: Float
                    if (amountTextWidth > 70.0f) {
                        amountText = amountText.substring(0, 8) + "..."
                        amountOffset = 3.0f
                    } else {
                        // The text is centred in the 50-wide column that starts at amountLineX.
                        amountOffset = (50.0f - amountTextWidth) / 2.0f
                    }
                    pageContentStream.h(amountLineX + amountOffset, textY)
                    pageContentStream.r(amountText)
                    pageContentStream.e()

                    // Balance
                    pageContentStream.b()
                    pageContentStream.q(0)
                    pageContentStream.i(fontRegular, 10.0f)
                    var balanceText: String
                    if (transaction.aftBalance != null) {
                        val balanceValue = Math.abs(transaction.aftBalance!!.toInt()) / 100.0f
                        // The balance sign comes from aftBalance itself, not from txnType.
                        if (transaction.aftBalance!!.toInt() >= 0) {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            balanceText = "\$" + format.format(balanceValue)
                        } else {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            balanceText = "-\$" + format.format(balanceValue)
                        }
                    } else {
                        balanceText = "NA"
                    }
                    val balanceTextWidth = fontRegular.g(balanceText) / unitsPerEm * 10.0f
                    val balanceOffset: Float
                    if (amountTextWidth > 70.0f) {
                        balanceText = amountText.substring(0, 8) + "..."
                        balanceOffset = 3.0f
                    } else {
                        balanceOffset = (50.0f - balanceTextWidth) / 2.0f
                    }
                    pageContentStream.h(balanceLineX + balanceOffset, textY)
                    pageContentStream.r(balanceText)
                    pageContentStream.e()

                    pageContentStream.a(rightLineX - 50.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()
                    pageContentStream.a(rightLineX, rowBottom, 0.5f, 25.0f)
                    pageContentStream.q(0)
                    pageContentStream.f()

                    // A new page starts once the next row's bottom would fall under 40. The next
                    // row then starts at pageHeight − 40, and the table header is not repeated.
                    if (40.0f > rowTop - 25.0f) {
                        pageContentStream.close()
                        val mediaBox = wh.c_2.c
                        val newPage = vh.c_2(wh.c_2(mediaBox.a(), mediaBox.b()))
                        document.a(newPage)
                        pageContentStream = vh.d_2(document, newPage)
                        rowTop = pageHeight - 40.0f
                    }
                }

                // Footer notes
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                val footerNote = context.getString(2131821089)
                // Each footer note is centred on the page and then shifted 40 right.
                pageContentStream.h(
                    (pageWidth - fontRegular.g(footerNote) / unitsPerEm * 10.0f) / 2.0f + 40.0f,
                    rowTop - 25.0f * two
                )
                pageContentStream.r(footerNote)
                pageContentStream.e()
                pageContentStream.b()
                pageContentStream.q(0)
                pageContentStream.i(fontRegular, 10.0f)
                val footerNote2 = context.getString(2131821971)
                pageContentStream.h(
                    (pageWidth - fontRegular.g(footerNote2) / unitsPerEm * 10.0f) / 2.0f + 40.0f,
                    rowTop - 25.0f * three + 10.0f
                )
                pageContentStream.r(footerNote2)
                pageContentStream.e()
                pageContentStream.close()

                val dir = File(context.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }
                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "NPCTransactionHistory_ddMMMyy.pdf".replace("ddMMMyy", currentDate)
                val file = File(dir, filename)
                document.f(file.path)
                document.close()
                // The file is returned unopened. Null means an IOException stopped the write.
                return file
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
                return null
            }
        }

        @JvmStatic
        fun generateCardHistoryPdf(
            context: Context,
            statementDate: String,
            startDate: String,
            endDate: String,
            rows: ArrayList<TextFields>
        ): File? {
            val assetManager = context.assets
            val document = vh.a_2()
            val page = vh.c_2(wh.c_2.c)
            document.a(page)
            var fontRegular: yh.r_2 = yh.v_2.l
            var fontBold: yh.r_2 = yh.v_2.m
            var italic: yh.r_2 = yh.v_2.k
            try {
                fontRegular = yh.u_2(document, assetManager.open(context.getString(2131820950)))
                fontBold = yh.u_2(document, assetManager.open(context.getString(2131820951)))
                // The three fonts load in order. A failure keeps the defaults for the font that
                // failed and every font after it.
                italic = yh.u_2(document, assetManager.open(context.getString(2131820953)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            val pageWidth = page.a().b()
            val pageHeight = page.a().a()
            val ascent = fontRegular.d().a().a()
            val unitsPerEm = 1000f
            val ascentRatio = ascent / unitsPerEm
            try {
                val textHeight = ascentRatio * 7.0f
                val top = pageHeight - 60.0f
                var pdf = vh.d_2(document, page)
                try {
                    val logoFile = copyRawResourceToFile(2131231047, context)
                    if (logoFile != null) {
                        pdf.d(Bh.a_2.a(logoFile.absolutePath, document), pageWidth - 40.0f - 104.0f, top, 104.0f, 30.0f)
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = top - 30.0f
                val title = context.getString(2131822331)
                pdf.b()
                pdf.q(0)
                pdf.i(fontBold, 14.0f)
                pdf.h(40.0f, titleY)
                pdf.r(title)
                pdf.e()

                // Header Information
                val statementDateY = titleY - 20.0f
                val statementDateLabel = context.getString(2131822028)
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                val labelWidth = fontRegular.g(statementDateLabel) / unitsPerEm * 7.0f
                pdf.h(40.0f, statementDateY)
                pdf.r(statementDateLabel)
                pdf.e()
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                // Values start right after the statement-date label only. Longer start and end
                // labels are not measured.
                val valueX = labelWidth + 40.0f
                pdf.h(valueX, statementDateY)
                pdf.r(": " + statementDate)
                pdf.e()

                val startDateY = statementDateY - 15.0f
                val startDateLabel = context.getString(2131822027)
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                pdf.h(40.0f, startDateY)
                pdf.r(startDateLabel)
                pdf.e()
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                pdf.h(valueX, startDateY)
                pdf.r(": " + startDate)
                pdf.e()

                val endDateY = startDateY - 15.0f
                val endDateLabel = context.getString(2131822213)
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                pdf.h(40.0f, endDateY)
                pdf.r(endDateLabel)
                pdf.e()
                pdf.b()
                pdf.q(0)
                pdf.i(fontRegular, 7.0f)
                pdf.h(valueX, endDateY)
                pdf.r(": " + endDate)
                pdf.e()

                // Table setup: 13 units split as 2 / 6 / 2 / 1.5 / rest
                val two = 2f
                val tableWidth = pageWidth - two * 40.0f
                // The table is split into 13 units, so the last column is 1.5 units. For a table
                // width of 515 a unit is about 39.6 and the columns are 79.2, 237.7, 79.2, 59.4
                // and 59.4.
                val unit = tableWidth / 13
                val narrowColumn = unit * two
                val statusColumn = unit * 1.5f
                val tableTop = endDateY - 20.0f
                val topLineY = tableTop - 10.0f
                val wideColumn = 6 * unit
                pdf.a(40.0f, topLineY, tableWidth, 0.5f)
                pdf.q(0)
                pdf.f()
                val headerRowBottom = topLineY - 25.0f
                pdf.a(40.0f, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()

                // Column 1 header, two lines
                val headerCol1 = context.getString(2131822244)
                pdf.q(0)
                pdf.i(fontBold, 7.0f)
                pdf.b()
                // Header text is centred on the 25-high header row, then lowered 5. The second
                // line sits 10 below that.
                val headerY = tableTop - 25.0f / two - textHeight / two - 5.0f
                pdf.h(41.0f, headerY)
                pdf.r(headerCol1)
                pdf.e()
                pdf.b()
                val headerSecondLineY = headerY - two * 5.0f
                pdf.h(41.0f, headerSecondLineY)
                pdf.r(context.getString(2131820641))
                pdf.e()

                // Column 2 header
                val col2LineX = 40.0f + narrowColumn
                pdf.a(col2LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()
                val headerCol2 = context.getString(2131820996)
                pdf.b()
                val col2TextX = 0.0f + narrowColumn + 40.0f
                pdf.q(0)
                pdf.i(fontBold, 7.0f)
                pdf.h(col2TextX + 1.0f, headerY)
                pdf.r(headerCol2)
                pdf.e()

                // Column 3 header
                val col3LineX = col2LineX + wideColumn
                pdf.a(col3LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()
                val headerCol3 = context.getString(2131822419)
                val col3TextX = col2TextX + wideColumn
                pdf.b()
                pdf.q(0)
                pdf.i(fontBold, 7.0f)
                pdf.h(col3TextX + 1.0f, headerY)
                pdf.r(headerCol3)
                pdf.e()

                // Column 4 header, two lines
                val col4LineX = col3LineX + narrowColumn
                pdf.a(col4LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()
                val headerCol4 = context.getString(2131822242)
                val col4TextX = col3TextX + narrowColumn
                pdf.b()
                pdf.q(0)
                pdf.i(fontBold, 7.0f)
                val col4LabelX = col4TextX + 1.0f
                pdf.h(col4LabelX, headerY)
                pdf.r(headerCol4)
                pdf.e()
                pdf.b()
                pdf.h(col4LabelX, headerSecondLineY)
                pdf.r(context.getString(2131820638))
                pdf.e()

                // Column 5 header
                val col5LineX = col4LineX + statusColumn
                pdf.a(col5LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()
                val headerCol5 = context.getString(2131820747)
                pdf.b()
                pdf.q(0)
                pdf.i(fontBold, 7.0f)
                pdf.h(col4TextX + narrowColumn + 1.0f, headerY)
                pdf.r(headerCol5)
                pdf.e()

                val rightLineX = pageWidth - 40.0f
                pdf.a(rightLineX, headerRowBottom, 0.5f, 25.0f)
                pdf.q(0)
                pdf.f()

                // Header bottom line
                var rowTop = tableTop - 25.0f
                pdf.a(40.0f, rowTop - 10.0f, tableWidth, 0.5f)
                pdf.q(0)
                pdf.f()

                // Table Rows
                val size = rows.size
                for (i in 0 until size) {
                    val item = rows[i]
                    val rowBottom = rowTop - 10.0f - 25.0f
                    pdf.a(40.0f, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()
                    pdf.a(40.0f, rowBottom, tableWidth, 0.5f)
                    pdf.q(0)
                    pdf.f()

                    pdf.b()
                    pdf.q(0)
                    pdf.i(fontRegular, 7.0f)
                    rowTop -= 25.0f
                    // After rowTop drops by 25, the number's baseline is 15 above rowBottom and
                    // secondaryNumber's is 5 above it.
                    val textY = rowTop + 5.0f
                    pdf.h(41.0f, textY)
                    pdf.r(item.number)
                    pdf.e()
                    pdf.b()
                    pdf.h(41.0f, textY - 10.0f)
                    pdf.r(item.secondaryNumber)
                    pdf.e()

                    pdf.a(col2LineX, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()
                    pdf.b()
                    pdf.q(0)
                    pdf.i(fontRegular, 7.0f)
                    val codeX = 42.0f + narrowColumn
                    pdf.h(codeX, textY)
                    pdf.r(item.code)
                    pdf.e()

                    pdf.a(col3LineX, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()
                    pdf.b()
                    pdf.q(0)
                    pdf.i(fontRegular, 7.0f)
                    val typeX = codeX + wideColumn
                    pdf.h(typeX, textY)
                    pdf.r(item.type)
                    pdf.e()

                    pdf.a(col4LineX, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()
                    pdf.b()
                    pdf.q(0)
                    pdf.i(fontRegular, 7.0f)
                    val statusX = typeX + narrowColumn
                    pdf.h(statusX, textY)
                    pdf.r(item.status)
                    pdf.e()

                    pdf.a(col5LineX, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()
                    pdf.b()
                    pdf.q(0)
                    pdf.i(fontRegular, 7.0f)
                    pdf.h(statusX + statusColumn, textY)
                    pdf.r(item.message)
                    pdf.e()

                    pdf.a(rightLineX, rowBottom, 0.5f, 25.0f)
                    pdf.q(0)
                    pdf.f()

                    // A new page starts once the next row's bottom would fall under 60. Rows then
                    // resume at top, pageHeight − 60.
                    if (60.0f > rowTop - 25.0f) {
                        pdf.close()
                        val newPage = vh.c_2(wh.c_2.c)
                        document.a(newPage)
                        pdf = vh.d_2(document, newPage)
                        rowTop = top
                    }
                }

                // Disclaimer
                pdf.b()
                pdf.q(0)
                // The italic font is used only for this disclaimer, 25 below the last row.
                pdf.i(italic, 7.0f)
                pdf.h(40.0f, rowTop - 25.0f)
                pdf.r(context.getString(2131821611))
                pdf.e()
                pdf.close()

                val dir = File(context.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }

                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "vCCTransactionHistory_ddMMMyy.pdf".replace("ddMMMyy", currentDate, false)
                val file = File(dir, filename)
                document.f(file.path)
                document.close()
                return file
            } catch (exc2: IOException) {
                exc2.message
                DiagnosticsLogger.enabled
                return null
            }
        }

        @JvmStatic
        fun toAutofillWrapper(view: View): L0.e_2? {
            // Autofill ids exist only from API 26, so earlier versions get null.
            if (Build.VERSION.SDK_INT < 26) return null
            val autofillId = d2.a_2.b(view)
            return L0.e_2(autofillId)
        }

        // x must be non-empty. Only ASCII a to z in the first position is uppercased: "name" gives
        // "getName", and "éte" gives "getéte".
        @JvmStatic
        fun toGetterName(x: String): String {
            val length = x.length
            val chars = CharArray(length + 3)
            chars[0] = 'g'
            chars[1] = 'e'
            chars[2] = 't'
            var first = x[0].code
            if (first in 97..122) {
                first -= 32
            }
            chars[3] = first.toChar()
            for (i in 1 until length) {
                chars[i + 3] = x[i]
            }
            return String(chars)
        }

        // Names always appear in the order IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE. 7 gives
        // "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", and 0 or other bits give "".
        @JvmStatic
        fun describeCaptureFlags(flags: Int): String {
            val names = arrayListOf<String>()
            if ((flags and 4) != 0) names += "IMAGE_CAPTURE"
            if ((flags and 1) != 0) names += "PREVIEW"
            if ((flags and 2) != 0) names += "VIDEO_CAPTURE"
            val sb = StringBuilder()
            val it = names.iterator()
            if (it.hasNext()) {
                while (true) {
                    sb.append(it.next())
                    if (!it.hasNext()) break
                    sb.append("|")
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun getDrawableLayoutDirection(drawable: Drawable): Int {
            if (Build.VERSION.SDK_INT >= 23) {
                return D2.h.m(drawable)
            }
            // The getter is looked up once, on the same terms as the setter above.
            if (!getLayoutDirectionLookedUp) {
                try {
                    getLayoutDirectionMethod =
                        Drawable::class.java.getDeclaredMethod("getLayoutDirection", *(arrayOfNulls<Class<*>>(0)))
                    getLayoutDirectionMethod?.isAccessible = true
                } catch (e1: NoSuchMethodException) {
                    Log.i("DrawableCompat", "Failed to retrieve getLayoutDirection() method", e1)
                }
                getLayoutDirectionLookedUp = true
            }
            val method = getLayoutDirectionMethod
            if (method != null) {
                try {
                    val result = method.invoke(drawable, *(arrayOfNulls<Any>(0)))
                    return result as Int
                } catch (e1: Exception) {
                    Log.i("DrawableCompat", "Failed to invoke getLayoutDirection() via reflection",
                        e1)
                    getLayoutDirectionMethod = null
                }
            }
            // 0 is View.LAYOUT_DIRECTION_LTR. It is returned whenever the direction cannot be
            // read.
            return 0
        }

        @JvmStatic
        fun guessMimeType(str: String): String? {
            if (str.isBlank()) return null
            val path = str.substringBefore('#').substringBefore('?')
            val extension = path.substringAfterLast('/', path).substringAfterLast('.', "")
            if (extension.isBlank()) return null
            // Locale.ROOT keeps lowercasing independent of device rules such as the Turkish
            // dotless i.
            val ext = extension.lowercase(Locale.ROOT)
            // The N3.j_2.a table is checked first. The platform MimeTypeMap is asked only when the
            // table has no entry.
            val mimeType = N3.j_2.a.get(ext) as String?
            if (mimeType == null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            }
            return mimeType
        }

        @JvmStatic
        fun findViewParent(view: View): ViewParent? {
            val direct = view.parent
            if (direct != null) return direct
            // Without a real parent, the tag 2131297692 is used. A tag that is not a ViewParent
            // yields null.
            val fromTag = view.getTag(2131297692)
            if ((fromTag is ViewParent)) return fromTag
            return null
        }

        // Each slot gets its own new c8.i_2, so the array has no nulls and no shared elements.
        @JvmStatic
        fun newElementArray(size: Int): Array<c8.i_2> {
            return Array(size) { c8.i_2() }
        }
    }
}
