/*
 * Builds typefaces and holds a set of standalone helpers. Subclasses supply typefaces from font
 * family entries and font lists. The base creates a typeface from a stream or a resource by
 * writing it to a temporary file that is removed on every path, and picks the font closest to a
 * requested style. The companion's helpers cover packed-size and hit-test arithmetic, reactive
 * request accounting, digest and flag lookups, read-only collection copies, a camera flash check
 * and a Compose layout node emitter. The only shared state is Base64Ops.aesKey, which
 * encryptWithRsaAes writes.
 */
package app.typeface.util

import android.text.TextUtils
import com.renretia.unified.nets.ApplicationComponentImpl
import com.renretia.unified.nets.utils.AppFlags
import entrypoints.ApplicationEntryPoint
import flags.FeatureFlags
import flags.FlagBinding
import state.ResettableState
import storage.Base64Ops
import utils.ListUtils
import androidx.viewbinding.ViewBindings
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyGenerator
import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import asn1.OidKey
import app.camera.SwitchingComposableCompiled
import app.collections.CollectionUtils
import app.collections.EmptyLists
import collections.EmptyMaps
import com.renretia.unified.nets.utils.CallbackAdapter
import composables.LayoutModifier
import ui.density.Sampler
import digests.Sha2Oids
import app.callbacks4.ErrorFormatter
import flow.ScopeHolder
import lazylayout.PackedSize
import app.support.AppUtils
import measure.PagingScope
import modifiers.ModifierChain
import modifiers.ModifierFactory
import node.ColorSelector
import node.ComposeNodeFactory
import node.ComposeNodeHelpers
import node.LayoutNodeCoordinates
import paging.Orientation
import quirks.QuirkRegistry
import snapshots.SnapshotHolder
import sqlite.SQLiteConnection
import app.camera.support.BitMath
import app.dragdrop.TreeNode
import java.nio.BufferUnderflowException
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import android.content.res.Resources
import android.graphics.Typeface
import fontresources.FontFamilyEntry
import fonts.FontEntry
import java.io.File
import java.io.InputStream

/**
 * Parts split off CommonHelpers (app/typeface/util): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class CommonHelpersUnusedKinds {

	abstract fun createFromFontFamilyEntry(context: Context, entry: FontFamilyEntry, resources: Resources, i: Int): Typeface?

	abstract fun createFromFontInfos(context: Context, fonts: Array<FontEntry>, style: Int): Typeface?

	open fun createTypefaceFallback(i1: Int, context: Context, list: List<*>): Typeface? {
		// This base implementation throws on every call, so a fallback typeface exists only where
		// a subclass overrides this method.
		throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
	}

	open fun createTypefaceFromStream(context: Context, stream: InputStream): Typeface? {
		// If no temporary file can be made, the method returns null before reading the stream.
		val file: File = Base64Ops.createTempFile(context) ?: return null
		try {
			if (!Base64Ops.copyStreamToFile(file, stream)) {
				return null
			}
			return Typeface.createFromFile(file.path)
		} catch (t: RuntimeException) {
			return null
		} finally {
			// Deletion runs after success, a failed copy or a RuntimeException alike.
			// createFromFile has already read the file by the time it returns.
			file.delete()
		}
	}

	open fun createTypefaceFromResource(context: Context, resources: Resources, i1: Int, s: String?, i2: Int): Typeface? {
		val file: File = Base64Ops.createTempFile(context) ?: return null
		try {
			// The resource id i1 selects what is copied; the rest mirrors the stream variant,
			// including deletion in finally.
			if (!Base64Ops.copyResourceToFile(file, resources, i1)) {
				return null
			}
			return Typeface.createFromFile(file.path)
		} catch (t: RuntimeException) {
			return null
		} finally {
			file.delete()
		}
	}

	open fun findBestFontMatch(fonts: Array<FontEntry>, style: Int): FontEntry? {
		// Bit 1 of style selects weight 700 over 400, and bit 2 asks for italic. The score doubles
		// the weight distance and adds 1 for an italic mismatch. For style 3, an upright 700
		// scores 1 and an italic 600 scores 200, so the upright 700 wins. Only a strictly lower
		// score replaces the best, so ties keep the earlier font. An empty array returns null.
		val weight = if (style and 1 == 0) 400 else 700
		val italic = style and 2 != 0
		var best: FontEntry? = null
		var bestScore = Int.MAX_VALUE
		for (font in fonts) {
			val score = Math.abs(font.weight - weight) * 2 + if (font.italic == italic) 0 else 1
			if (best == null || bestScore > score) {
				best = font
				bestScore = score
			}
		}
		return best
	}

	companion object {

		@JvmStatic
		fun getMainAxisSize(v: PackedSize): Int {
			// Vertical takes the low 32 bits of the packed value and any other orientation takes
			// the high 32. For 0x00000064000000C8, vertical gives 200 and horizontal gives 100.
			return (if (v.orientation == Orientation.Vertical) v.packedSize() and 0xffffffffL else v.packedSize() shr 32).toInt()
		}

		@JvmStatic
		fun orEmptyIfNoItems(holder: SnapshotHolder): SnapshotHolder {
			val state = holder.state
			// The state is frozen even when it turns out empty; an empty state yields the shared
			// EMPTY holder instead of the caller's.
			state.freeze()
			if (state.size > 0) {
				return holder
			}
			return SnapshotHolder.EMPTY
		}

		@JvmStatic
		fun subtractRequested(al: AtomicLong, l: Long) {
			while (true) {
				val get = al.get()
				// Long.MAX_VALUE counts as an unbounded request and is never lowered.
				if (get == Long.MAX_VALUE) {
					return
				}
				// With 5 requested and 7 produced, l1 is -2, which is reported and stored as 0. If
				// another thread changed the value first, the CAS fails and the loop recomputes
				// from the new value, reporting again if it is still negative.
				var l1 = get - l
				if (l1 < 0L) {
					// Report the overflow and clamp the remaining request to zero
					io.reactivex.plugins.RxJavaPlugins.onError(IllegalStateException(BitMath.withValue(l1, "More produced than requested: ")))
					l1 = 0L
				}
				if (al.compareAndSet(get, l1)) {
					return
				}
			}
		}

		@JvmStatic
		fun getDigestByName(str: String): OidKey {
			// Names must match exactly, so "sha-256" or any unlisted name throws.
			if (str == "SHA-256") {
				return Sha2Oids.sha256
			}
			if (str == "SHA-512") {
				return Sha2Oids.sha512
			}
			if (str == "SHAKE128") {
				return Sha2Oids.shake128
			}
			if (str == "SHAKE256") {
				return Sha2Oids.shake256
			}
			throw IllegalArgumentException("unrecognized digest: $str")
		}

		@JvmStatic
		fun flagToIndex(i: Int): Int {
			// Maps a single-bit flag to its bit position, so 8 gives 3. Zero, combined bits such
			// as 3, and values above 256 throw.
			return when (i) {
				1 -> 0
				2 -> 1
				4 -> 2
				8 -> 3
				16 -> 4
				32 -> 5
				64 -> 6
				128 -> 7
				256 -> 8
				else -> throw IllegalArgumentException(
					ErrorFormatter.withValue(
						i,
						"type needs to be >= FIRST and <= LAST, type="
					)
				)
			}
		}

		@JvmStatic
		fun readOnlyList(list: List<Any?>): List<Any?> {
			// Lists of two or more are copied into a new ArrayList before wrapping, so later
			// changes to the input do not show through. Empty input yields the shared EmptyLists
			// instance.
			return when (list.size) {
				0 -> EmptyLists.instance
				1 -> Collections.singletonList(CollectionUtils.firstInList(list))
				else -> Collections.unmodifiableList(ArrayList(list))
			}
		}

		@JvmStatic
		fun readOnlyMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
			// The LinkedHashMap copy keeps the input's iteration order, and a one-entry map
			// becomes a singleton built from its only entry.
			return when (map.size) {
				0 -> EmptyMaps.instance
				1 -> {
					val entry = CollectionUtils.firstInIterable(map.entries) as Map.Entry<Any?, Any?>
					Collections.singletonMap(entry.key, entry.value)
				}
				else -> Collections.unmodifiableMap(LinkedHashMap(map))
			}
		}

		@JvmStatic
		fun unitScale(): Sampler {
			return Sampler(1.0f, 1.0f)
		}

		@JvmStatic
		fun isFlashAvailable(characteristics: CallbackAdapter): Boolean {
			var flashAvailable: Boolean?
			try {
				val key: CameraCharacteristics.Key<Boolean> = CameraCharacteristics.FLASH_INFO_AVAILABLE
				// The flash check has three outcomes. A BufferUnderflowException gives false,
				// logged at debug level when the quirk is registered and as an error otherwise. A
				// null value logs a warning and gives false. Otherwise the stored Boolean is
				// returned.
				flashAvailable = characteristics.get() as Boolean?
			} catch (e: BufferUnderflowException) {
				val quirk = QuirkRegistry.quirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java)
				if (quirk != null) {
					AppUtils.logDebug("FlashAvailability",
						String.format("Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
							 Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT))
				} else {
					AppUtils.logError("FlashAvailability",
						String.format("Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
							 Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT),
						e)
				}
				flashAvailable = false
			}
			if (flashAvailable == null) {
				AppUtils.logWarning("FlashAvailability",
					"Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
			}
			return flashAvailable ?: false
		}

		@JvmStatic
		fun rotationToQuarterTurns(i: Int): Int {
			// Only exact quarter-turn degrees are accepted: 180 gives 2, while 45, -90 or 360
			// throw.
			return when (i) {
				0 -> 0
				90 -> 1
				180 -> 2
				270 -> 3
				else -> throw IllegalArgumentException(ErrorFormatter.withValue(i, "Invalid rotation: "))
			}
		}

		@JvmStatic
		fun createCoroutine(
			block: Function2<Any?, Any?, Any?>,
			receiver: Any?,
			completion: Continuation<Any?>
		): Continuation<Any?> {
			// The coroutine is created but not started or intercepted; it runs only once the
			// returned continuation is resumed.
			@Suppress("UNCHECKED_CAST")
			return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
		}

		@JvmStatic
		fun compareTs(root: TreeNode, target: Long): Boolean {
			// Either the node's rect or its outer coordinates being detached answers false before
			// any position is read.
			if (!root.rect.attached) return false

			val coords = ColorSelector.requireLayoutNode(root).nodes.outer as LayoutNodeCoordinates
			if (!coords.tail.attached) return false

			val position = coords.localToRoot(0L)

			// The root position packs float x in the high 32 bits and float y in the low 32. The
			// size packs integer width high and height low. For a node at (10,20) of size 100x50,
			// the box runs to (110,70), so the point (50,30) hits. Edges count as inside.
			val left = java.lang.Float.intBitsToFloat((position shr 32).toInt())
			val top = java.lang.Float.intBitsToFloat((position and 0xffffffffL).toInt())

			val size = root.timestamp

			val bottom = top + (size and 0xffffffffL).toInt()
			val right = left + (size shr 32).toInt()

			val textLeft = java.lang.Float.intBitsToFloat((target shr 32).toInt())
			val textTop = java.lang.Float.intBitsToFloat((target and 0xffffffffL).toInt())

			return left <= textLeft && textLeft <= right && top <= textTop && textTop <= bottom
		}

		@JvmStatic
		fun executeSql(connection: SQLiteConnection, sql: String) {
			// The statement is stepped once and closed by use even if step throws.
			connection.prepare(sql).use { stmt ->
				stmt.step()
			}
		}

		// Emits a layout node with the given modifier and content, skipping when nothing changed
		@JvmStatic
		fun composeLayoutNode(modifier: ModifierChain, content: LayoutModifier, composer: Composer, changed: Int) {
			val composerImpl = composer as ComposerImpl
			composerImpl.startRestartGroup(-1854833411)
			// changed(modifier) contributes 4 when the modifier changed and 2 when not, ORed with
			// the caller's bits. The body is skipped only when those bits masked with 19 equal 18
			// and the composer is skipping.
			val dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed

			if ((dirty and 19 != 18 || !composerImpl.skipping)) {
				var remembered = composerImpl.rememberedValue()
				// On first composition the slot is empty, so ScopeHolder.instance is stored and
				// reused as the measure policy on every later pass.
				if (remembered === androidx.compose.runtime.Composer.Empty) {
					remembered = ScopeHolder.instance
					composerImpl.updateRememberedValue(remembered)
				}

				val measurePolicy = remembered as PagingScope

				val compoundKey = composerImpl.compoundKeyHash.toLong()
				// Folds the 64-bit compound key into 32 bits by XORing its high and low halves.
				val hashCode = (compoundKey xor (compoundKey ushr 32)).toInt()

				val localMap = composerImpl.currentCompositionLocalMap
				val materialized = ModifierFactory.materialize(modifier, composerImpl)

				val factory = ComposeNodeHelpers.create

				composerImpl.startReusableNode()
				// A new node is created only while inserting; otherwise the existing node at this
				// position is reused.
				if (composerImpl.inserting) {
					composerImpl.createNode(factory)
				} else {
					composerImpl.useNode()
				}

				// Each node property is reapplied only when inserting or when it differs from the
				// value remembered for it, so unchanged properties cost no update.
				if (composerImpl.inserting || composerImpl.rememberedValue() != measurePolicy) { composerImpl.updateRememberedValue(measurePolicy); composerImpl.apply(measurePolicy, ComposeNodeHelpers.setMeasurePolicy) }
				if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, ComposeNodeHelpers.setLocalMap) }
				val setKeyHash: ComposeNodeFactory = ComposeNodeHelpers.setKeyHash
				if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
					AmountDisplay.applyKeyHash(hashCode, composerImpl, hashCode, setKeyHash)
				}

				if (composerImpl.inserting || composerImpl.rememberedValue() != materialized) { composerImpl.updateRememberedValue(materialized); composerImpl.apply(materialized, ComposeNodeHelpers.setModifier) }
				// The content runs between node start and endNode, so whatever it emits lands
				// inside this node.
				content.invoke(composerImpl, 6)
				composerImpl.endNode()
			} else {
				composerImpl.skipToGroupEnd()
			}

			val scope = composerImpl.endRestartGroup()
			if (scope != null) {
				// The scope is given a SwitchingComposableCompiled built from the same modifier,
				// content and changed bits.
				scope.d = SwitchingComposableCompiled(modifier, content, changed, 19)
			}
		}

		@JvmStatic
		fun resetState(state: ResettableState) {
			state.finish(false, null)
		}

		@JvmStatic
		fun isFragmentContextFixDisabled(context: Context): Boolean {
			ListUtils.getEntryPoint(context, ApplicationEntryPoint::class.java) as ApplicationComponentImpl
			val count = FeatureFlags.count
			val flags = FlagBinding.EMPTY
			// At most one binding of the flag is allowed; a second one fails this check.
			ViewBindings.checkState(flags.boundCount <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
			// No bound value means the fix stays disabled
			if (flags.isEmpty()) {
				return true
			}
			// With one binding present, its value, read as a Boolean, is the answer.
			return flags.iterator().next() as Boolean
		}

		@JvmStatic
		fun encryptWithRsaAes(publicKeyBase64: String?): String? {
			try {
				// A null or empty public key returns null without generating anything.
				if (TextUtils.isEmpty(publicKeyBase64)) {
					AppFlags.loggingEnabled
					return null
				}

				// The Base64 text is decoded into an X.509 public key for RSA.
				val publicKeyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT)
				val keySpec = X509EncodedKeySpec(publicKeyBytes)
				val keyFactory = KeyFactory.getInstance("RSA")
				val publicKey = keyFactory.generatePublic(keySpec)

				// A fresh 256-bit AES key is generated on every call, so each call replaces the
				// previous key.
				val keyGen = KeyGenerator.getInstance("AES")
				keyGen.init(256)
				val aesKey = keyGen.generateKey()
				val aesKeyBytes = aesKey.encoded

				// The raw AES key is stored before it is wrapped, so it stays set even if the RSA
				// step throws. The returned string is that AES key encrypted with the RSA public
				// key, not any caller data.
				Base64Ops.aesKey = aesKeyBytes
				return CommonHelpers.rsaEncryptBase64(aesKeyBytes, publicKey)
			} catch (e: Exception) {
				e.message
				AppFlags.loggingEnabled
				// Every exception is rethrown unchanged after the logging flag is read.
				throw e
			}
		}
	}
}
