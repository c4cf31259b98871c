/*
 * Collects static helpers that do not call one another. They cover drawable layout direction and
 * color filters with reflection or wrapper fallbacks below API 23, a Compose list entry point that
 * resolves defaulted arguments and dirty bits, edge-effect velocity absorption, boxing calls
 * handed to an asm object, color lookup from the composition, a camera id choice by lens facing,
 * an autofill wrapper and MIME guessing from a path-like string. The only shared state is the
 * companion's lazily filled reflection cache, which keeps one look-up flag and Method per
 * direction, plus three public fields.
 */
package app.util

import android.content.res.Resources
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.InsetDrawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.EdgeEffect
import java.lang.reflect.Method
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import kotlin.math.roundToInt

/**
 * Parts split off AppUtils (app/util): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class AppUtilsUnusedKinds {

    /**
     * Subclasses supply these operations; none of the companion helpers below call them.
     */
    abstract fun dispatchPair(first: o5.n_2?, second: o5.n_2?)

    abstract fun dispatchThread(owner: o5.n_2?, thread: Thread?)

    abstract fun evaluateTriple(context: o5.o_2?, first: o5.c_2?, second: o5.c_2?): Boolean

    abstract fun matchesValues(context: o5.o_2?, first: Any?, second: Any?): Boolean

    abstract fun isEqualPair(context: o5.o_2?, first: o5.n_2?, second: o5.n_2?): Boolean

    abstract fun resolveValue(context: o5.o_2?): o5.c_2?

    abstract fun resolveNode(context: o5.o_2?): o5.n_2?

    companion object {
        // Loops until index lies strictly between group.v and group.u, or until both v and index
        // are 0. Each pass calls L, then calls applier.j only when x(v) is true, then calls
        // group.j. There is no other exit, so the loop ends only once those calls move v or u so
        // that the test holds.
        @JvmStatic
        fun skipToGroupEnd(group: androidx.compose.runtime.D0_2, applier: androidx.compose.runtime.c_2, index: Int) {
            while (true) {
                val t = group.v
                if ((index > t && index < group.u) || (t == 0 && index == 0)) return
                group.L()
                if (group.x(group.v)) applier.j()
                group.j()
            }
        }

        // Below API 23, looks up Drawable.setLayoutDirection(int) by reflection on the first call
        // and caches it in the companion. It returns true only when a call goes through, and false
        // when the method is missing or a call threw.
        @JvmStatic
        fun setDrawableLayoutDirection(layoutDirection: Int, drawable: Drawable): Boolean {
            if (Build.VERSION.SDK_INT >= 23) {
                return D2.h.D(layoutDirection, drawable)
            }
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
                // This flag is set even when the lookup failed, so a missing method is never
                // searched for again.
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
                    // After one failed invocation the cached method is dropped; since the look-up
                    // flag stays true, later calls skip reflection and return false.
                    setLayoutDirectionMethod = null
                }
            }
            return false
        }

        // Returns the drawable itself on API 23+ or when it is already an h2.a_2; otherwise it
        // builds an h2.c_2 around it and returns that instead.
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
            // Bits 6 of changed hold the modifier state. When the caller left them 0, the composer
            // is asked and gives 4 if modifier changed or 2 if not. Example: changed 0 with a
            // changed modifier gives 4, which becomes 0x14 after the OR with 0x10 below.
            val modifierDirty = if ((changed and 6) == 0) {
                (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            var dirty = modifierDirty or 0x10
            val paddingDefaulted = defaults and 4
            var padding = contentPadding
            // Bit 4 of defaults marks contentPadding as defaulted, and then 0x190 is ORed in
            // without asking the composer, so 4 becomes 0x194. Otherwise, if bits 0x180 of changed
            // are 0, padding adds 256 when changed or 128 when not.
            if (paddingDefaulted != 0) {
                dirty = modifierDirty or 0x190
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(contentPadding)) 256 else 128)
            }
            // The content slot gets 1 shl 29 when the lambda changed and 1 shl 28 when it did not;
            // the other slots are fixed by the constant.
            dirty = dirty or 0x2cb2c00 or (if (composerImpl.changed(content)) 536870912 else 268435456)
            val alignment: T0.f_2
            val overscroll: c0.t_2
            val fling: e0.k_2
            val arrangement: i0.h
            val listState: k0.r_2
            var scrollEnabled = userScrollEnabled
            // The body is skipped only when the masked dirty bits equal the fixed pattern and the
            // composer is skipping; in every other case arguments are resolved and the inner call
            // runs.
            if (((0x12492493 and dirty) != 306783378 || !composerImpl.skipping)) {
                composerImpl.S()
                val maskedDirty: Int
                // Bit 1 of changed with x() false keeps the passed values as they are; the other
                // branch supplies defaults.
                if ((changed and 1) != 0 && !composerImpl.x()) {
                    composerImpl.skipToGroupEnd()
                    maskedDirty = dirty and 0xf1c71f8f.toInt()
                    alignment = horizontalAlignment
                    overscroll = overscrollEffect
                    fling = flingBehavior
                    arrangement = verticalArrangement
                    listState = state
                } else {
                    // This branch replaces every argument except modifier, content and a
                    // non-defaulted padding. It supplies a remembered list state, zero padding
                    // when bit 4 of defaults is set, Arrangement.Top, Alignment.Start, a fling
                    // object remembered per decay value, the result of c0.t0_2.a and scrolling
                    // turned on.
                    val empty = androidx.compose.runtime.Composer.Empty
                    k0.t_2.a
                    val inputs = arrayOfNulls<Any>(0)
                    val saver = k0.r_2.x
                    val invalid = composerImpl.changed(0) or composerImpl.changed(0)
                    var init = composerImpl.rememberedValue()
                    // The initializer is created only when nothing is remembered yet or the
                    // changed(0) checks report a change; otherwise the remembered one is reused.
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
                    // A new e0.k_2 is built only when decay differs from the last composition or
                    // nothing was remembered yet.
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
                // A skipped composition keeps the caller's values, including contentPadding and
                // userScrollEnabled, so the restart lambda below receives the same arguments.
                composerImpl.skipToGroupEnd()
                alignment = horizontalAlignment
                overscroll = overscrollEffect
                fling = flingBehavior
                listState = state
                arrangement = verticalArrangement
            }
            val scope = composerImpl.endRestartGroup()
            // When a restart scope exists, its d is set to a k0.b_2 built from the resolved values
            // together with the original changed and defaults masks.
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

        // Estimates how far a fling at this velocity would travel. The edge effect absorbs the
        // velocity only if that distance fits within a fraction of size. The method then returns
        // the velocity, even below API 31 when a still-running effect was left alone, and returns
        // 0 when the check fails.
        @JvmStatic
        fun absorbEdgeVelocity(
            edgeEffect: EdgeEffect,
            velocity: Float,
            size: Float,
            density: androidx.compose.ui.unit.Density
        ): Float {
            c0.O_2.a
            val physicalCoefficient = (density.b() * 386.0878f * 160.0f * 0.84f).toDouble()
            // The sign is dropped, so both directions share one distance; for example, velocity
            // -2000 gives a scaled value of 700.
            val scaledVelocity = (Math.abs(velocity) * 0.35f).toDouble()
            val friction = c0.O_2.a * physicalCoefficient
            // The distance works out as friction times (scaled / friction) raised to c0.O_2.b /
            // c0.O_2.c, computed through ln and exp.
            val log = Math.log(scaledVelocity / friction)
            // Distance a fling with this velocity would travel
            val flingDistance = (Math.exp(c0.O_2.b / c0.O_2.c * log) * friction).toFloat()
            val sdkInt = Build.VERSION.SDK_INT
            // The threshold is size times c0.w_2.b(edgeEffect) on API 31+ and 0 below, so older
            // versions absorb only when the computed distance is not positive.
            if (flingDistance <= (if (sdkInt >= 31) c0.w_2.b(edgeEffect) else 0.0f) * size) {
                val roundedVelocity = velocity.roundToInt()
                if (sdkInt >= 31) {
                    edgeEffect.onAbsorb(roundedVelocity)
                    return velocity
                }
                // Below API 31 a running effect is not restarted, yet the velocity is still
                // returned as consumed.
                if (edgeEffect.isFinished()) {
                    edgeEffect.onAbsorb(roundedVelocity)
                }
                return velocity
            }
            return 0.0f
        }

        // Picks a wrapper by st.a. Codes 1 to 8 each pass asm.s the wrapper's internal name,
        // valueOf and its JVM descriptor, so 5 gives Integer with (I)Ljava/lang/Integer;. Code 12
        // is first mapped to 10, and 10 and every other value pass nothing.
        @JvmStatic
        fun emitBoxing(asm: c8.j_2, st: c8.o_2) {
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

        // On API 23+ this clears only the drawable itself. Below that it also walks inward,
        // recursing into the inner drawable of an InsetDrawable, field f of an h2.b_2 taken as an
        // h2.c_2, and every non-null child of a DrawableContainer's constant state. Nested
        // wrappers are therefore cleared at every level.
        @JvmStatic
        fun clearDrawableColorFilter(drawable: Drawable) {
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.clearColorFilter()
                return
            }
            drawable.clearColorFilter()
            if (drawable is InsetDrawable) {
                clearDrawableColorFilter(drawable.drawable)
                return
            }
            if (drawable is h2.b_2) {
                clearDrawableColorFilter((drawable as h2.c_2).f)
            } else {
                if (!(drawable is DrawableContainer)) return
                // A null constant state ends the walk for this container.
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

        // Reads the Context from LocalContext and the Resources from t1.P_2.c in the current
        // composition. On API 23+ the color goes through f2.i_2.a with the context theme, and
        // below that through the theme-less getColor. a1.K_2.c then turns the int into the
        // returned Long.
        @JvmStatic
        fun colorResource(composer: androidx.compose.runtime.Composer, id: Int): Long {
            val contextLocal = androidx.compose.ui.platform.LocalContext
            val composerImpl = composer as androidx.compose.runtime.ComposerImpl
            val context = composerImpl.consume(contextLocal) as Context
            val resources = composerImpl.consume(t1.P_2.c) as Resources
            val theme = context.theme
            f2.m_2.a
            return a1.K_2.c(
                if (Build.VERSION.SDK_INT >= 23) f2.i_2.a(resources, id, theme) else resources.getColor(id)
            )
        }

        // Answers only when ids "0" and "1" are both listed and it reads LENS_FACING of the other
        // camera, where 0 is LENS_FACING_FRONT and 1 is LENS_FACING_BACK. Example: with ids "0",
        // "1", "2" and facing 1, camera "0" reporting 1 yields "1". A null facing, a missing id or
        // any other reading gives null.
        @JvmStatic
        @Throws(CameraAccessExceptionCompat::class)
        fun selectCameraId(
            cameraRepository: v.o_2,
            cameraFacing: Int?,
            availableCameraIds: List<String>
        ): String? {
            if (cameraFacing == null) return null
            if (availableCameraIds.contains("0") && availableCameraIds.contains("1")) {
                if (cameraFacing == 1) {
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
        fun toAutofillWrapper(view: View): L0.e_2? {
            // Returns null below API 26; otherwise the value from d2.a_2.b(view) is wrapped in a
            // new L0.e_2 on each call.
            if (Build.VERSION.SDK_INT < 26) return null
            val autofillId = d2.a_2.b(view)
            return L0.e_2(autofillId)
        }

        // Mirrors the setter's pattern with its own flag and cached Method. The method is looked
        // up once below API 23 and dropped after a failed invocation, and 0 is returned whenever
        // no value can be read.
        @JvmStatic
        fun getDrawableLayoutDirection(drawable: Drawable): Int {
            if (Build.VERSION.SDK_INT >= 23) {
                return D2.h.m(drawable)
            }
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
                    // A non-Int result throws ClassCastException, which the catch below handles
                    // like any failed call.
                    return result as Int
                } catch (e1: Exception) {
                    Log.i("DrawableCompat", "Failed to invoke getLayoutDirection() via reflection",
                        e1)
                    getLayoutDirectionMethod = null
                }
            }
            return 0
        }

        @JvmStatic
        fun guessMimeType(str: String): String? {
            // Example: "dir/Photo.JPG?size=2#top" loses its fragment and query, keeps the last
            // segment Photo.JPG and looks up "jpg". Blank input, a last segment without a dot, or
            // a trailing dot give null.
            if (str.isBlank()) return null
            val path = str.substringBefore('#').substringBefore('?')
            // With no slash the whole path is the segment, and a dot in an earlier directory is
            // ignored, so "a.b/c" has no extension.
            val extension = path.substringAfterLast('/', path).substringAfterLast('.', "")
            if (extension.isBlank()) return null
            val ext = extension.lowercase(Locale.ROOT)
            // The N3.j_2.a table is checked first. MimeTypeMap is consulted only when the table
            // has no entry, and it may also return null.
            val mimeType = N3.j_2.a.get(ext) as String?
            if (mimeType == null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            }
            return mimeType
        }

        @JvmStatic
        fun newElementArray(size: Int): Array<c8.i_2> {
            // Every slot holds its own new c8.i_2, so no entry is null and none are shared.
            return Array(size) { c8.i_2() }
        }

        // @Volatile makes a write to instance visible to other threads that read it.
        @JvmField
        @Volatile
        var instance: E.e_2? = null

        @JvmField
        var primaryCache: g1.f_2? = null

        @JvmField
        var secondaryCache: g1.f_2? = null

        // Reflection cache for the setter below API 23; the flag records that the lookup ran, not
        // that it found the method.
        private var setLayoutDirectionLookedUp = false

        private var setLayoutDirectionMethod: Method? = null

        // The getter has its own cache, so a failure in one direction does not disable the other.
        private var getLayoutDirectionLookedUp = false

        private var getLayoutDirectionMethod: Method? = null
    }
}
