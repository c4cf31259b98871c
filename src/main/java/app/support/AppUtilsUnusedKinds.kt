/*
 * Static helpers in a companion object, mostly independent of one another. The exception is
 * constrainSize, which calls resolveConstraint and treats its Int.MIN_VALUE and Int.MAX_VALUE
 * results as markers that skip clamping. The helpers cover a camera capability check,
 * version-string parsing, image-size arithmetic for a requested Scale, corner-radius formatting,
 * feeding an int into a digest, showing a Compose dialog, resolving a context by device and
 * attribution tag, and lazily creating a main-thread Handler stored on AppUtils. The abstract
 * execute and supports pair both take a LocalKey, and subclasses supply both.
 */
package app.support

import coil3.size.Size
import android.hardware.camera2.CameraCharacteristics
import android.os.Looper
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.intersect
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper
import coil3.size.Dimension
import coil3.size.Scale
import digest.ByteUpdater
import format.FloatFormat
import java.util.Objects
import java.util.UUID
import java.util.regex.Pattern
import store.ResourceStore
import util.ResultUtils
import version.Version
import locals.LocalKey

/**
 * Parts split off AppUtils (app/support): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class AppUtilsUnusedKinds {

    abstract fun execute(holder: LocalKey): Any?

    abstract fun supports(holder: LocalKey): Boolean

    companion object {
        @JvmField
        var resourceStore: ResourceStore? = null

        /**
         * Returns true without touching cameraManager when the build fingerprint equals the
         * Robolectric one. Otherwise it scans the capability array for 0.
         */
        @JvmStatic
        @Throws(InitializationException::class)
        fun isBackwardCompatible(cameraId: String, cameraManager: CameraManagerCompat): Boolean {
            if ("robolectric" == Build.FINGERPRINT) {
                return true
            }
            val capabilities: IntArray?
            try {
                capabilities = cameraManager.getCameraCharacteristicsCompat(cameraId)
                    .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            } catch (exception: CameraAccessExceptionCompat) {
                // An access failure is rethrown as InitializationException wrapping
                // CameraUnavailableException, matching the @Throws declaration. A null capability
                // array gives false rather than an error.
                throw InitializationException(CameraUnavailableException(exception))
            }
            if (capabilities != null) {
                for (capability in capabilities) {
                    // 0 is the backward compatible capability
                    if (capability == 0) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun parseVersion(value: String?): Version? {
            if (value != null && !value.isBlank()) {
                // All three numeric parts are required, only the hyphen suffix is optional, and
                // matches() needs the whole string to fit. For example, "1.2.3-beta" gives
                // Version(1, 2, 3, "beta") and "1.2" gives null. A part too long for Int makes
                // parseInt throw NumberFormatException instead of returning null.
                val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(value)
                if (matcher.matches()) {
                    val majorText = matcher.group(1)
                    if (majorText != null) {
                        val major = Integer.parseInt(majorText)
                        val minorText = matcher.group(2)
                        if (minorText != null) {
                            val minor = Integer.parseInt(minorText)
                            val patchText = matcher.group(3)
                            if (patchText != null) {
                                val patch = Integer.parseInt(patchText)
                                // A missing suffix becomes the empty string, so Version never
                                // receives null here.
                                val suffix: String = if (matcher.group(4) != null) {
                                    matcher.group(4)
                                } else {
                                    ""
                                }
                                return Version(major, minor, patch, suffix)
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Pixel dimensions pass through unchanged. Otherwise FILL yields Int.MIN_VALUE and FIT
         * yields Int.MAX_VALUE, and constrainSize recognises both values and leaves them
         * unclamped.
         */
        @JvmStatic
        fun resolveConstraint(constraint: Dimension, constraints: Scale): Int {
            if (constraint is Dimension.Pixels) {
                return constraint.px
            }
            return when (constraints) {
                Scale.FILL -> Int.MIN_VALUE
                Scale.FIT -> Int.MAX_VALUE
            }
        }

        /**
         * packed carries x as raw float bits in its high 32 bits and y in its low 32 bits. Equal
         * halves print the circular form. A NaN half never compares equal, so it always takes the
         * elliptical form.
         */
        @JvmStatic
        fun cornerRadiusToString(packed: Long): String {
            val xBits = (packed shr 32).toInt()
            val x = Float.fromBits(xBits)
            val yBits = (packed and 0xffffffffL).toInt()
            if (x == Float.fromBits(yBits)) {
                return "CornerRadius.circular(" + FloatFormat.format(Float.fromBits(xBits)) + ")"
            }
            return "CornerRadius.elliptical(" + FloatFormat.format(Float.fromBits(xBits)) + ", " +
                FloatFormat.format(Float.fromBits(yBits)) + ")"
        }

        /** Feeds [value] into [digest] as four big-endian bytes. */
        @JvmStatic
        fun updateWithInt(value: Int, digest: ByteUpdater) {
            // Example: 0x01020304 feeds 0x01, 0x02, 0x03, then 0x04. toByte() keeps only the low 8
            // bits of each shifted value.
            digest.update((value ushr 24).toByte())
            digest.update((value ushr 16).toByte())
            digest.update((value ushr 8).toByte())
            digest.update(value.toByte())
        }

        /**
         * The DialogWrapper is built once per view and density pair and carries a saveable UUID,
         * so its id survives state restoration. Content is read through rememberUpdatedState, so
         * the wrapper renders the latest lambda without being rebuilt.
         */
        @Composable
        @JvmStatic
        fun showDialog(
            onDismissRequest: () -> Unit,
            properties: DialogProperties,
            content: @Composable () -> Unit,
        ) {
            val view = LocalView.current
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            val composition = rememberCompositionContext()
            val currentContent = rememberUpdatedState(content)
            val dialogId = rememberSaveable { UUID.randomUUID() }
            val dialog = remember(view, density) {
                DialogWrapper(onDismissRequest, properties, view, layoutDirection, density, dialogId).apply {
                    setContent(composition) {
                        currentContent.value()
                    }
                }
            }

            // show() runs once per wrapper instance, after the composition commits.
            LaunchedEffect(dialog) {
                dialog.show()
            }

            DisposableEffect(dialog) {
                // When the wrapper leaves composition, or is replaced because view or density
                // changed, it is dismissed before its composition is disposed.
                onDispose {
                    dialog.dismiss()
                    dialog.disposeComposition()
                }
            }

            SideEffect {
                // Pushes the latest dismiss callback, properties and layout direction after each
                // successful recomposition, because none of them are keys of the remember above.
                dialog.updateParameters(onDismissRequest, properties, layoutDirection)
            }
        }

        /**
         * Starts from the two ints and, unless insets is Size.ORIGINAL, replaces them with the
         * resolved insets dimensions. It then clamps each side to a pixel maximum from
         * projectedDm. Example: a resolved width of 800 with a projectedDm width of 600 px gives
         * 600, while a FIT marker of Int.MAX_VALUE skips the clamp. Width 600 and height 400 pack
         * to 0x0000025800000190.
         */
        @JvmStatic
        fun constrainSize(
            assistedContentHost: Int,
            drawerSheet: Int,
            insets: Size,
            detailsDm: Scale,
            projectedDm: Size,
        ): Long {
            var width = assistedContentHost
            var height = drawerSheet
            if (insets != Size.ORIGINAL) {
                width = resolveConstraint(insets.width, detailsDm)
                height = resolveConstraint(insets.height, detailsDm)
            }
            val maxWidth = projectedDm.width
            if (maxWidth is Dimension.Pixels && width != Int.MIN_VALUE && width != Int.MAX_VALUE) {
                if (width > maxWidth.px) {
                    width = maxWidth.px
                }
            }
            val maxHeight = projectedDm.height
            if (maxHeight is Dimension.Pixels && height != Int.MIN_VALUE && height != Int.MAX_VALUE) {
                if (height > maxHeight.px) {
                    height = maxHeight.px
                }
            }
            // Width is packed into the high 32 bits, height into the low 32 bits.
            return (height.toLong() and 0xffffffffL) or (width.toLong() shl 32)
        }

        /**
         * The ratios are previousValue/srcInput and entityDescriptor/constraints. FILL returns the
         * larger and FIT the smaller. Example: 200/100 and 200/50 give 2.0 and 4.0, so FILL
         * returns 4.0 and FIT returns 2.0. A zero divisor gives Infinity or NaN rather than an
         * exception, because the division is done in Double.
         */
        @JvmStatic
        fun computeScale(
            srcInput: Int,
            constraints: Int,
            previousValue: Int,
            entityDescriptor: Int,
            drawableMode: Scale,
        ): Double {
            val widthRatio = previousValue.toDouble() / srcInput
            val heightRatio = entityDescriptor.toDouble() / constraints
            return when (drawableMode) {
                Scale.FILL -> Math.max(widthRatio, heightRatio)
                Scale.FIT -> Math.min(widthRatio, heightRatio)
            }
        }

        /**
         * Starts from the application context. On API 34 and up it rebinds to the caller's device
         * id when that differs. On API 30 and up it then returns an attribution context carrying
         * the caller's tag when that differs too, built on the device-bound context.
         * Objects.equals lets a null tag compare without throwing.
         */
        @JvmStatic
        fun resolveCompatContext(preferences: Context): Context {
            var context = preferences.applicationContext
            val version = Build.VERSION.SDK_INT
            if (version >= 34) {
                val deviceId = DeviceContexts.getDeviceId(preferences)
                if (deviceId != DeviceContexts.getDeviceId(context)) {
                    context = DeviceContexts.createDeviceContext(deviceId, context)
                }
            }
            if (version >= 30) {
                val attributionTag = AttributionContexts.getAttributionTag(preferences)
                if (!Objects.equals(attributionTag, AttributionContexts.getAttributionTag(context))) {
                    return AttributionContexts.createAttributionContext(context, attributionTag)
                }
            }
            return context
        }

        /**
         * The fast path returns an existing handler without locking. The second null check, made
         * inside the lock on the AppUtils class, keeps two racing callers from each creating a
         * handler.
         */
        @JvmStatic
        fun getMainHandler(): Handler {
            val handler = AppUtils.mainHandler
            if (handler != null) {
                return handler
            }
            synchronized(AppUtils::class.java) {
                if (AppUtils.mainHandler == null) {
                    AppUtils.mainHandler = ResultUtils.createHandler(Looper.getMainLooper())
                }
            }
            return AppUtils.mainHandler!!
        }

        /**
         * Returns true at the first LinkAnnotation whose range intersects 0 until the text length.
         * A null annotation list gives false.
         */
        @JvmStatic
        fun hasLinkAnnotation(value: AnnotatedString): Boolean {
            val length = value.text.length
            val annotations = value.annotations
            if (annotations != null) {
                val size = annotations.size
                for (index in 0 until size) {
                    val range = annotations[index]
                    if (range.item is LinkAnnotation && intersect(0, length, range.start, range.end)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
