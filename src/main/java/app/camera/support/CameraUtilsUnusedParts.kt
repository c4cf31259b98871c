/*
 * Static helpers in a companion object cover byte packing in both byte orders, float-pair
 * rounding, bit-length and capacity arithmetic, reflective Android trace calls, camera rotation
 * maths, semantics-tree scanning, file-store creation and recursive deletion, text layout cache
 * reuse, and digest identifiers. Most helpers depend only on their arguments. Three pieces of
 * state are shared. The trace fields are filled lazily by isTraceEnabled and traceCounterValue
 * below API 29. TextLayoutCache.last is read and replaced by resolveTextLayoutCache. A view tag is
 * written by setViewState and read up the parent chain by findViewState. digestAlgorithmFor turns
 * a name into an identifier, and createDigest turns that identifier into an engine.
 */
package app.camera.support

import algorithm.DigestAlgorithmId
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraDevice
import android.media.ImageReader
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewParent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.draw.a_2
import asn1.NullParams
import box.ModifierBox
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbnx
import com.nimbusds.jose.util.IntegerOverflowException
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import com.renretia.unified.nets.utils.Failure
import com.renretia.unified.nets.utils.LoadEmpty
import com.renretia.unified.nets.utils.Outcome
import com.renretia.unified.nets.utils.Success
import common.CommonUtils
import digest.DigestEngine
import digests.Sha1Engine
import digests.Sha2Engine32
import digests.Sha2Engine64
import dispatch.CompositeStateCallback
import dispatch.EmptyStateCallback
import drawing.DrawTarget
import errors.Errors
import exceptions.ExceptionUtils
import files.FilePath
import files.FileStore
import font.FontResolver
import frame.ImageFrame
import imaging.ImageReaderWrapper
import lambda.ModifierLambda
import layout.LayoutBounds
import math.MathUtils
import modifier.ModifierChain
import pager.PageState
import request.PendingRequest
import scroll.NodeVisitor
import scroll.ScrollableNodeInfo
import semantics.ScrollRange
import semantics.SemanticsActionKeys
import semantics.SemanticsNodes
import semantics.SemanticsPropertyKeys
import semantics.SemanticsTreeNode
import sha1.Sha1Oid
import sha2.Sha2Oids
import app.state2.ViewState
import text.TextStyling
import text.TextStylings
import textlayout.TextLayoutCache
import trace.TraceApi29
import unit.DensityValues
import unit.Direction
import unit.ScreenDensity
import vector.NodeList
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * Library internals split off app.camera.support.CameraUtils (digest engines and OIDs, byte
 * packing, trace, camera orientation, file store, text layout, semantics): no caller.
 */
abstract class CameraUtilsUnusedParts {

    abstract fun register(name: String, block: (Any?) -> Any?): CameraUtilsUnusedParts

    abstract fun get(): Any?

    abstract fun draw(target: DrawTarget, x: Float, y: Float)

    companion object {

        @JvmField
        var pendingRequest: PendingRequest? = null

        // Trace tag passed to the reflective Trace calls below API 29. isTraceEnabled reads it
        // from Trace.TRACE_TAG_APP on its first successful lookup, and it stays 0 until then, even
        // if traceCounterValue runs first.
        @JvmField
        var traceTagApp: Long = 0

        // Cached reflective handle for Trace.isTagEnabled. While it is null, isTraceEnabled
        // repeats the lookup, so a failed lookup is retried on every call.
        @JvmField
        var isTagEnabledMethod: Method? = null

        // Method for traceCounter reflection on Android < 29.
        @JvmField
        var traceCounterMethod: Method? = null

        /** Writes [value] as eight big-endian bytes starting at [offset]. */
        @JvmStatic
        fun putLongBigEndian(value: Long, bytes: ByteArray, offset: Int) {
            // The high 32 bits are written first, then the low 32 bits at offset + 4, so
            // 0x0102030405060708 becomes bytes 01 through 08 in order. bytes must hold at least
            // offset + 8 entries.
            putIntBigEndian((value ushr 32).toInt(), bytes, offset)
            putIntBigEndian((value and 0xffffffffL).toInt(), bytes, offset + 4)
        }



        /** Rounds both floats packed into [packed] and packs the results as ints. */
        @JvmStatic
        fun roundPacked(packed: Long): Long {
            // The high 32 bits hold the first float's bit pattern. Math.round on a Float gives an
            // Int, turns NaN into 0 and clamps out-of-range values to the Int limits.
            val rounded = Math.round(Float.fromBits((packed shr 32).toInt()))
            // The low result is masked to 32 bits before the OR so a negative value does not
            // sign-extend over the high half. Floats 1.4f and -2.6f give ints 1 and -3, packed as
            // 0x00000001_FFFFFFFD.
            return (Math.round(Float.fromBits((packed and 0xffffffffL).toInt())).toLong() and 0xffffffffL) or
                (rounded.toLong() shl 32)
        }

        // Returns the array size in bits, or 0 for null. The product is computed as a Long, so an
        // array of 2^28 or more bytes throws IntegerOverflowException instead of wrapping, because
        // its bit count no longer fits an Int.
        @JvmStatic
        @Throws(IntegerOverflowException::class)
        fun bitLength(bytes: ByteArray?): Int {
            if (bytes == null) {
                return 0
            }
            val bits = bytes.size * 8L
            val result = bits.toInt()
            if (result.toLong() != bits) {
                throw IntegerOverflowException()
            }
            return result
        }

        /** Associates a [ViewState] with a [view] for later retrieval via tag. */
        @JvmStatic
        fun setViewState(view: View, state: ViewState?) {
            // Uses the same tag key that findViewState reads, so a state set on an ancestor is
            // found from any descendant. Passing null removes it from this view, and lookups then
            // continue to the parents.
            view.setTag(2131297695, state)
        }

        // API 29 and above goes through TraceApi29. Older releases call Trace.traceCounter(long,
        // String, int) by reflection with the cached method and traceTagApp. Names are cut to 127
        // characters on both paths, and reflection failures are handled by logReflectionFailure.
        @JvmStatic
        fun traceCounterValue(counterValue: Int, counterName: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TraceApi29.setCounter(counterValue, truncateTraceName(counterName).toString())
            } else {
                try {
                    // The lookup runs once and is cached. If getMethod throws, the field stays
                    // null and the next call tries again.
                    if (traceCounterMethod == null) {
                        traceCounterMethod =
                            Trace::class.java.getMethod(
                                "traceCounter",
                                java.lang.Long.TYPE,
                                String::class.java,
                                Integer.TYPE
                            )
                    }

                    val limitedCounterName: String = truncateTraceName(counterName).toString()

                    // This is a static invoke with a null receiver. traceTagApp is assigned only
                    // by isTraceEnabled.
                    traceCounterMethod!!.invoke(null, traceTagApp, limitedCounterName, counterValue)
                } catch (e: Exception) {
                    logReflectionFailure("traceCounter", e)
                }
            }
        }

        /** Converts a Surface rotation constant into degrees. */
        @JvmStatic
        fun surfaceRotationToDegrees(surfaceRotation: Int): Int {
            // Accepts only the four Surface.ROTATION_* constants. Any other value, such as one
            // already given in degrees like 90, throws IllegalArgumentException.
            return when (surfaceRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else ->
                    throw IllegalArgumentException("Unsupported surface rotation: $surfaceRotation")
            }
        }

        // Keeps at most the first 127 characters. A 200-character name is cut to 127, and shorter
        // names are returned as the same instance.
        @JvmStatic
        fun truncateTraceName(name: String): String {
            val maxNameLength = 127
            return if (name.length <= maxNameLength) {
                name
            } else {
                name.substring(0, maxNameLength)
            }
        }

        /**
         * Walks the semantics tree below [node] and reports every visible, enabled node that can be
         * scrolled, together with its nesting depth.
         */
        @JvmStatic
        fun visitScrollableNodes(node: SemanticsTreeNode, depth: Int, visitor: NodeVisitor) {
            // This is a depth-first search with an explicit stack seeded with node's children.
            // depth counts only scrollable ancestors: plain nodes have their children pushed at
            // the same depth, and scrollable ones recurse at depth + 1. A scrollable list inside a
            // plain container below a depth-0 node is reported at 1, and a scrollable row inside
            // it at 2.
            val stack = NodeList(arrayOfNulls<SemanticsTreeNode>(16))
            var children = node.children(false, false)
            while (true) {
                stack.addAll(stack.size, children)
                while (true) {
                    val size = stack.size
                    if (size == 0) {
                        return
                    }
                    // Nodes are popped from the end, so siblings are visited in reverse order.
                    val child = stack.removeAt(size - 1) as SemanticsTreeNode
                    // Hidden and disabled nodes are dropped together with their whole subtree, and
                    // none of their descendants are examined.
                    if (SemanticsNodes.isHidden(child)) {
                        continue
                    }
                    val props = child.config.props
                    if (props.containsKey(SemanticsPropertyKeys.disabled)) {
                        continue
                    }
                    // A node without a coordinator throws, which ends the whole walk.
                    val coordinator = child.findCoordinator()
                        ?: throw Errors.illegalState("Expected semantics node to have a coordinator.")
                    val bounds = CommonUtils.toIntBounds(LayoutBounds.windowBounds(coordinator))
                    // Zero-area nodes, for example ones where left equals right, are skipped with
                    // their subtree, like hidden ones.
                    if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                        val scrollAction = props.get(SemanticsActionKeys.scrollBy) as Function2<*, *, *>?
                        val scrollRange = props.get(SemanticsPropertyKeys.scrollRange) as ScrollRange?
                        if (scrollAction != null && scrollRange != null && scrollRange.maxValue() > 0.0f) {
                            // A node counts as scrollable only with a scrollBy action and a
                            // scrollRange whose maxValue is above 0. It is reported before its
                            // descendants, which the recursive call handles. continue then resumes
                            // popping, so its children are never pushed onto this stack.
                            val childDepth = depth + 1
                            visitor.invoke(ScrollableNodeInfo(child, childDepth, bounds, coordinator))
                            visitScrollableNodes(child, childDepth, visitor)
                            continue
                        }
                        // For a non-scrollable node, break returns to the outer loop, which
                        // appends these children to the stack at the same depth.
                        children = child.children(false, false)
                        break
                    }
                }
            }
        }

        /** Wraps the bytes of [buffer] and the frame metadata into an [ImageFrame]. */
        @JvmStatic
        fun toImageFrame(buffer: ByteBuffer, bitmap: zbnx): ImageFrame {
            // Uses the buffer's backing array directly rather than a copy. ByteBuffer.array throws
            // for buffers without an accessible array, and the whole array is used regardless of
            // position or limit.
            val bitmapBytes: ByteArray = buffer.array()
            // zbc() values 1, 2 and 3 map to 4, 3 and 2. Every other value, including 0 and
            // negatives, becomes 1.
            val format =
                when (bitmap.zbc()) {
                    1 -> 4
                    2 -> 3
                    3 -> 2
                    else -> 1
                }
            val imageSize: zbcr = zbcr(bitmap.zbd(), bitmap.zba())
            // The 1000L factor makes the product a Long.
            val timeStamp: Long = 1000L * bitmap.zbe()

            return ImageFrame(bitmapBytes, timeStamp, imageSize, format)
        }

        @JvmStatic
        fun drawCanvas(changed: Int, onDraw: (Any?) -> Any?, modifier: ModifierChain, composer: Composer) {
            // The cast throws ClassCastException unless a ComposerImpl is passed.
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-932836462)
            // Change flags: bits for the modifier and the draw block, as in the Compose calling convention.
            val dirty = (if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed) or
                (if (composerImpl.changed(onDraw)) 32 else 16)
            // The body renders unless nothing changed while the composer is skipping. With changed
            // 0 and neither argument changed, dirty is 2 + 16 = 18, and 18 masked with 0x13 is 18,
            // so it skips. If the modifier changed, dirty is 20, masked to 16, so it renders.
            if (((dirty and 0x13) != 18 || !composerImpl.skipping)) {
                ModifierBox.render(a_2.a(modifier, onDraw), composerImpl)
            } else {
                composerImpl.skipToGroupEnd()
            }
            // A non-null scope gets a ModifierLambda built from the same modifier and onDraw and
            // the caller's original changed value, not dirty.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.d = ModifierLambda(modifier, onDraw, changed, 4)
            }
        }

        @JvmStatic
        fun readIntBigEndian(bytes: ByteArray, offset: Int): Int {
            // The first byte is not masked because shl 24 pushes its sign-extension bits out of
            // the Int. The others are masked to 0xff so a negative byte cannot set higher bits.
            // Bytes FF 00 00 01 read as 0xFF000001, that is -16777215.
            val high = (bytes[offset].toInt() shl 24) or
                ((bytes[offset + 1].toInt() and 0xff) shl 16) or
                ((bytes[offset + 2].toInt() and 0xff) shl 8)
            return (bytes[offset + 3].toInt() and 0xff) or high
        }

        /** Closes [closeable], attaching any close failure to [cause] when one is given. */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null closeable is ignored. Without a cause, close failures propagate to the
            // caller. With a cause, they are attached to it as suppressed and not thrown, so cause
            // stays the exception reported.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    ExceptionUtils.addSuppressed(cause, closeException)
                }
            }
        }

        @JvmStatic
        fun concat(vararg arrays: ByteArray?): ByteArray {
            // Null arrays are skipped, and no arguments give an empty array. OutputStream declares
            // write(ByteArray) as throwing IOException, so it is caught and rethrown unchecked.
            try {
                val stream = ByteArrayOutputStream()
                for (array in arrays) {
                    if (array != null) {
                        stream.write(array)
                    }
                }
                return stream.toByteArray()
            } catch (e: IOException) {
                throw IllegalStateException(e.message, e)
            }
        }

        @JvmStatic
        fun combineStateCallbacks(
            captureCallbacks: ArrayList<CameraDevice.StateCallback>
        ): CameraDevice.StateCallback {
            // No callbacks gives an EmptyStateCallback. One gives that same instance back without
            // wrapping. Two or more are wrapped in a CompositeStateCallback built from the list
            // passed in.
            return if (captureCallbacks.isEmpty()) {
                EmptyStateCallback()
            } else if (captureCallbacks.size == 1) {
                captureCallbacks[0]
            } else {
                CompositeStateCallback(captureCallbacks)
            }
        }

        @JvmStatic
        fun createIfMissing(store: FileStore, path: FilePath) {
            // An empty file is created only when none exists. Failures from openSink propagate as
            // they are.
            if (!store.exists(path)) {
                val sink: Closeable = store.openSink(path, false)
                try {
                    // The sink is closed at once because only the file's existence matters.
                    // Unchecked exceptions from close are rethrown, and checked ones are
                    // swallowed.
                    sink.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // Failures while closing the new file are ignored.
                }
            }
        }

        @JvmStatic
        fun newImageReader(
            width: Int,
            height: Int,
            format: Int,
            maxImages: Int
        ): ImageReaderWrapper {
            // ImageReader.newInstance throws IllegalArgumentException for width, height or
            // maxImages below 1, before any wrapper is created.
            val imageReader: ImageReader = ImageReader.newInstance(width, height, format, maxImages)
            return ImageReaderWrapper(imageReader)
        }

        @JvmStatic
        fun Any.describeValue(message: String): String {
            // With message Width and receiver 42 this gives "Width value: 42", using the
            // receiver's toString.
            return "$message value: ${this}"
        }

        @JvmStatic
        fun absoluteScrollOffset(state: PageState): Long {
            // Adds the whole pages before the current one to the rounded fraction of a page. Index
            // 3, stride 500 and fraction 0.25 give 1500 + 125 = 1625, and a fraction of -0.25
            // gives 1375.
            val pageOffset = state.currentIndex().toLong() * state.pageStride()
            return MathUtils.roundToLong(state.position.offsetFraction() * state.pageStride()) + pageOffset
        }

        /** Deletes everything below [dir], rethrowing the first failure after trying all entries. */
        @JvmStatic
        fun deleteContents(store: FileStore, dir: FilePath) {
            // A missing directory counts as already empty and returns without error. Other list
            // failures propagate at once.
            val children: List<FilePath> = try {
                store.list(dir)
            } catch (e: FileNotFoundException) {
                return
            }
            var firstError: IOException? = null
            // Child directories are emptied recursively before delete is called on them. dir
            // itself is never deleted.
            for (child in children) {
                try {
                    if (store.metadata(child).isDirectory) {
                        deleteContents(store, child)
                    }
                    store.delete(child)
                } catch (e: IOException) {
                    if (firstError == null) {
                        firstError = e
                    }
                }
            }
            if (firstError != null) {
                throw firstError
            }
        }

        /** Grows [oldCapacity] by half, or to the next power of two covering [minCapacity]. */
        @JvmStatic
        fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
            if (minCapacity < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // Capacity grows by half plus one, so 10 becomes 16 and 0 becomes 1. If that is still
            // short, the next power of two at or above minCapacity is used: 40 gives
            // highestOneBit(39) shl 1 = 64, and 32 gives 32.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
            }
            // Overflow is clamped. An old capacity of 1.5 billion grows past Int range, and any
            // minCapacity above 2^30 shifts to Int.MIN_VALUE. Both end as Int.MAX_VALUE.
            return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
        }

        /** Reuses [previous] or the last created cache when its inputs match, else creates a new one. */
        @JvmStatic
        fun resolveTextLayoutCache(
            previous: TextLayoutCache?,
            direction: Direction,
            style: TextStyling,
            density: ScreenDensity,
            fontResolver: FontResolver
        ): TextLayoutCache {
            // The layout direction and the font resolver must be the same instances, while the
            // style is compared by equality after defaults are filled in. Density and font scale
            // must both match.
            if (previous != null &&
                direction === previous.layoutDirection &&
                TextStylings.resolveDefaults(style, direction) == previous.style &&
                density.density() == previous.densityValues.density &&
                density.fontScale() == previous.densityValues.fontScale &&
                fontResolver === previous.fontResolver
            ) {
                // A match on previous wins even when TextLayoutCache.last holds a different cache,
                // and returning it leaves last unchanged.
                return previous
            }
            // Falls back to the single most recently created cache, which is shared through the
            // static TextLayoutCache.last.
            val last = TextLayoutCache.last
            if (last != null &&
                direction === last.layoutDirection &&
                TextStylings.resolveDefaults(style, direction) == last.style &&
                density.density() == last.densityValues.density &&
                density.fontScale() == last.densityValues.fontScale &&
                fontResolver === last.fontResolver
            ) {
                return last
            }
            // With no match, the style is resolved again and the new cache replaces last, so only
            // the newest created cache can be reused by the second check.
            val resolvedStyle = TextStylings.resolveDefaults(style, direction)
            val densityValue = density.density()
            val fontScale = density.fontScale()
            val values = DensityValues(densityValue, fontScale)
            val created = TextLayoutCache(direction, resolvedStyle, values, fontResolver)
            TextLayoutCache.last = created
            return created
        }

        /** Returns the ViewState for a [view] via tag/parent traversal, or null if none found. */
        @JvmStatic
        fun findViewState(view: View): ViewState? {
            // Walks from view up through its parents and returns the first ViewState under the key
            // setViewState writes. A tag holding another type is passed over. The walk stops at
            // the first parent that is not a View.
            var current: View? = view
            while (current != null) {
                (current.getTag(2131297695) as? ViewState)?.let {
                    return it
                }
                val parent: ViewParent? = current.parent
                current = parent as? View
            }
            return null
        }

        @JvmStatic
        fun digestAlgorithmFor(name: String): DigestAlgorithmId {
            // Matching is exact and case-sensitive, so sha-256 or SHA256 throws
            // IllegalArgumentException. Every accepted name gets the same NullParams parameters.
            val isSha1 = name == "SHA-1"
            val params = NullParams.INSTANCE
            if (isSha1) {
                return DigestAlgorithmId(Sha1Oid.oid, params)
            }
            if (name == "SHA-224") {
                return DigestAlgorithmId(Sha2Oids.sha224, params)
            }
            if (name == "SHA-256") {
                return DigestAlgorithmId(Sha2Oids.sha256, params)
            }
            if (name == "SHA-384") {
                return DigestAlgorithmId(Sha2Oids.sha384, params)
            }
            if (name != "SHA-512") {
                throw IllegalArgumentException("unrecognised digest algorithm: $name")
            }
            return DigestAlgorithmId(Sha2Oids.sha512, params)
        }

        @JvmStatic
        fun createDigest(algorithm: DigestAlgorithmId): DigestEngine {
            // OIDs are compared with sameAs. Each of the five OIDs digestAlgorithmFor produces
            // yields a fresh engine, and any other OID throws.
            if (algorithm.oid.sameAs(Sha1Oid.oid)) {
                // The SHA-1 and SHA-224 engines get their words array assigned and reset() called
                // after construction. The others are returned straight from their constructors.
                val engine = Sha1Engine()
                engine.words = IntArray(80)
                engine.reset()
                return engine
            }
            val oid = algorithm.oid
            if (oid.sameAs(Sha2Oids.sha224)) {
                // Sha2Engine32 is built with 0 for the sha224 OID and with 1 for sha256.
                // Sha2Engine64 follows the same pattern for sha384 and sha512.
                val engine = Sha2Engine32(0)
                engine.words = IntArray(64)
                engine.reset()
                return engine
            }
            if (oid.sameAs(Sha2Oids.sha256)) {
                return Sha2Engine32(1)
            }
            if (oid.sameAs(Sha2Oids.sha384)) {
                return Sha2Engine64(0)
            }
            if (!oid.sameAs(Sha2Oids.sha512)) {
                throw IllegalArgumentException("unrecognised OID in digest algorithm identifier: $oid")
            }
            return Sha2Engine64(1)
        }

        /** Returns the last value reached when stepping from [start] towards [end] by [step]. */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // The result is end minus the gap back to the nearest value congruent to start modulo
            // step. For start 1, end 10 and step 4: end mod 4 is 2, start mod 4 is 1, the
            // difference is 1, and the result is 9 (1, 5, 9).
            if (step > 0) {
                if (start < end) {
                    val endRemainder = end % step
                    // Kotlin % keeps the dividend's sign, so a negative remainder is shifted up by
                    // step: -3 % 4 is -3 and becomes 1.
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                // This branch runs for step <= 0. Only zero throws; negative steps continue below.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // The mirror case uses the negated step. For start 10, end 1 and step -4: start
                // mod 4 is 2, end mod 4 is 1, the difference is 1, and the result is 2 (10, 6, 2).
                if (start > end) {
                    val negatedStep = -step
                    val startRemainder = start % negatedStep
                    val startMod = if (startRemainder < 0) startRemainder + negatedStep else startRemainder
                    val endRemainder = end % negatedStep
                    val difference =
                        (startMod - (if (endRemainder < 0) endRemainder + negatedStep else endRemainder)) % negatedStep
                    return (if (difference < 0) difference + negatedStep else difference) + end
                }
            }
            // Empty or single-point ranges return end unchanged; for example, start 5, end 3 and
            // step 2 give 3.
            return end
        }

        /**
         * The relative image rotation is the rotation required to rotate the source image to the
         * same orientation as the destination.
         *
         * @param destRotationDegrees the rotation angle of the destination.
         * @param isOppositeFacing    whether the source and the destination is facing towards the
         * opposite directions.
         * @param sourceRotationDegrees the rotation angle of the source.
         * @return the relative image rotation of the destination with respect to the source.
         */
        @JvmStatic
        fun computeRelativeRotation(
            destRotationDegrees: Int,
            isOppositeFacing: Boolean,
            sourceRotationDegrees: Int
        ): Int {
            var result: Int
            if (isOppositeFacing) {
                // Opposite facing subtracts: source 90 and dest 270 give (90 - 270 + 360) % 360 =
                // 180. The + 360 keeps the result non-negative while both inputs lie in 0..359.
                result = (sourceRotationDegrees - destRotationDegrees + 360) % 360
            } else {
                // Same facing adds: source 90 and dest 270 give 360 % 360 = 0.
                result = (sourceRotationDegrees + destRotationDegrees) % 360
            }

            // The message string is built only when verbose logging is enabled for this tag.
            if (CommonUtils.isLoggable(Log.VERBOSE, CommonUtils.tagFor("CameraOrientationUtil"))) {
                CommonUtils.debug(
                    "CameraOrientationUtil",
                    "getRelativeImageRotation: destRotationDegrees=" +
                            destRotationDegrees +
                            ", sourceRotationDegrees=" +
                            sourceRotationDegrees +
                            ", isOppositeFacing=" +
                            isOppositeFacing +
                            ", result=" +
                            result
                )
            }
            return result
        }

        /** Rethrows the cause of an InvocationTargetException, otherwise logs the reflection failure. */
        @JvmStatic
        fun logReflectionFailure(fname: String, e: Exception) {
            // An exception from inside the invoked method is rethrown as is when it is a
            // RuntimeException. Any other cause, including an Error or null, is wrapped in a
            // RuntimeException. Lookup and access failures are only logged at verbose level, so
            // callers carry on.
            if (e is InvocationTargetException) {
                val cause: Throwable? = e.cause
                if (cause is RuntimeException) {
                    throw (cause)
                }
                throw (RuntimeException(cause))
            } else {
                Log.v("Trace", "Unable to call " + fname + " via reflection", e)
            }
        }

        @JvmStatic
        fun putIntBigEndian(value: Int, bytes: ByteArray, offset: Int) {
            // toByte keeps the low 8 bits of each shifted value, so 0x01020304 is stored as 01 02
            // 03 04.
            bytes[offset] = (value ushr 24).toByte()
            bytes[offset + 1] = (value ushr 16).toByte()
            bytes[offset + 2] = (value ushr 8).toByte()
            bytes[offset + 3] = value.toByte()
        }

        @JvmStatic
        fun putIntLittleEndian(value: Int, bytes: ByteArray, offset: Int) {
            // The order is the reverse of putIntBigEndian: 0x01020304 is stored as 04 03 02 01,
            // which readIntLittleEndian reads back.
            bytes[offset] = value.toByte()
            bytes[offset + 1] = (value ushr 8).toByte()
            bytes[offset + 2] = (value ushr 16).toByte()
            bytes[offset + 3] = (value ushr 24).toByte()
        }

        /** Returns true if tracing with the TRACE_TAG_APP tag is enabled. */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            // API 29 and above asks TraceApi29. Older releases look up Trace.TRACE_TAG_APP and
            // Trace.isTagEnabled(long) by reflection and cache both in the companion fields that
            // traceCounterValue also uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return TraceApi29.isEnabled()
            } else {
                try {
                    // Only the method handle is tested. If getField succeeds but getMethod fails,
                    // both are fetched again on the next call.
                    if (isTagEnabledMethod == null) {
                        traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                        isTagEnabledMethod =
                            Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
                } catch (e: Exception) {
                    logReflectionFailure("isTagEnabled", e)
                }

                // Reached only after a logged lookup or access failure. An exception thrown inside
                // isTagEnabled itself is rethrown by logReflectionFailure instead.
                return false
            }
        }

        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            // True only when the category value from Character.getType is one of the seven listed.
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        @JvmStatic
        fun readIntLittleEndian(bytes: ByteArray, offset: Int): Int {
            // The three low bytes are masked, and the top byte needs no mask because shl 24 drops
            // its sign extension. Bytes 01 00 00 80 read as 0x80000001.
            val low = (bytes[offset].toInt() and 0xff) or
                ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                ((bytes[offset + 2].toInt() and 0xff) shl 16)
            return (bytes[offset + 3].toInt() shl 24) or low
        }

        @JvmStatic
        fun readLongLittleEndian(bytes: ByteArray, offset: Int): Long {
            val low = readIntLittleEndian(bytes, offset)
            // The low word is masked to 32 bits so a negative low int such as -1 cannot
            // sign-extend over the high half. Bytes 01 00 00 00 02 00 00 00 give
            // 0x0000000200000001.
            return ((readIntLittleEndian(bytes, offset + 4).toLong() and 0xffffffffL) shl 32) or
                (0xffffffffL and low.toLong())
        }
    }
}
