package app.typeface.util

import android.content.Context
import android.content.res.Resources
import android.database.SQLException
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.runtime.Composer

import androidx.compose.runtime.ComposerImpl
import asn1.OidKey
import app.camera.SwitchingComposable
import collections.ArrayUtils
import app.collections.CollectionUtils
import app.collections.EmptyLists
import collections.EmptyMaps
import collections.EmptySets
import collections.MapUtils
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaaj
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpb
import com.renretia.unified.nets.ApplicationComponentImpl
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.CallbackAdapter
import composables.LayoutModifier
import ui.density.Sampler
import digests.Sha2Oids
import display.AmountDisplay
import entrypoints.ApplicationEntryPoint
import app.callbacks4.ErrorFormatter
import flags.FeatureFlags
import flags.FlagBinding
import flow.ScopeHolder
import fontresources.FontFamilyEntry
import fonts.FontEntry
import formatting.StringConcat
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
import state.ResettableState
import storage.Base64Ops
import app.camera.support.BitMath
import app.dragdrop.TreeNode
import utils.ListUtils
import androidx.viewbinding.ViewBindings
import java.io.File
import java.io.InputStream
import java.nio.BufferUnderflowException
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class CommonHelpers {

	init {
		ConcurrentHashMap<Any, Any>()
	}

	abstract fun createFromFontFamilyEntry(context: Context, entry: FontFamilyEntry, resources: Resources, i: Int): Typeface?

	abstract fun createFromFontInfos(context: Context, fonts: Array<FontEntry>, style: Int): Typeface?

	open fun createTypefaceFallback(i1: Int, context: Context, list: List<*>): Typeface? {
		// Subclasses must override this before it can be called.
		throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
	}

	open fun createTypefaceFromStream(context: Context, stream: InputStream): Typeface? {
		// The temp file is deleted in every path, including after a successful load. A
		// RuntimeException while loading gives null.
		val file: File = Base64Ops.createTempFile(context) ?: return null
		try {
			if (!Base64Ops.copyStreamToFile(file, stream)) {
				return null
			}
			return Typeface.createFromFile(file.path)
		} catch (t: RuntimeException) {
			return null
		} finally {
			file.delete()
		}
	}

	open fun createTypefaceFromResource(context: Context, resources: Resources, i1: Int, s: String?, i2: Int): Typeface? {
		val file: File = Base64Ops.createTempFile(context) ?: return null
		try {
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
		// Bit 1 of style selects bold (weight 700, otherwise 400) and bit 2 selects italic, so
		// style 3 asks for 700 italic.
		val weight = if (style and 1 == 0) 400 else 700
		val italic = style and 2 != 0
		var best: FontEntry? = null
		var bestScore = Int.MAX_VALUE
		for (font in fonts) {
			// Weight distance is doubled and an italic mismatch adds only 1, so weight always
			// outranks slant. For 700 italic, a 700 upright font scores 1 and a 600 italic font
			// scores 200.
			val score = Math.abs(font.weight - weight) * 2 + if (font.italic == italic) 0 else 1
			// The strict comparison keeps the earliest font on ties, and an empty array returns
			// null.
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
			// The high 32 bits hold one axis and the low 32 the other. A vertical orientation
			// reads the low half, so packed 0x0000000A00000014 gives 20 when vertical and 10
			// otherwise.
			return (if (v.orientation == Orientation.Vertical) v.packedSize() and 0xffffffffL else v.packedSize() shr 32).toInt()
		}

		@JvmStatic
		fun resetState(state: ResettableState) {
			state.finish(false, null)
		}

		@JvmStatic
		fun compareNullable(comparable: Comparable<Any?>?, comparable1: Comparable<Any?>?): Int {
			// The identity check runs first, so two nulls compare equal. A single null sorts
			// before any non-null value.
			if (comparable === comparable1) {
				return 0
			}
			if (comparable == null) {
				return -1
			}
			if (comparable1 == null) {
				return 1
			}
			return comparable.compareTo(comparable1)
		}

		@JvmStatic
		fun orEmptyIfNoItems(holder: SnapshotHolder): SnapshotHolder {
			val state = holder.state
			// The state is frozen before its size is read. An empty state is replaced by the
			// shared EMPTY holder.
			state.freeze()
			if (state.size > 0) {
				return holder
			}
			return SnapshotHolder.EMPTY
		}

		@JvmStatic
		fun isNetworkConnected(context: Context): Boolean {
			val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
			if (Build.VERSION.SDK_INT >= 23) {
				val network = connectivityManager.activeNetwork
				if (network != null) {
					val capabilities = connectivityManager.getNetworkCapabilities(network)
					// Transports 1, 0, 3 and 2 are Wi-Fi, cellular, Ethernet and Bluetooth. The
					// application's `o` flag must also be true, and the application context must
					// be MainApplication or the cast throws.
					if (capabilities != null && (capabilities.hasTransport(1)
							|| capabilities.hasTransport(0)
							|| capabilities.hasTransport(3)
							|| capabilities.hasTransport(2))
					) {
						val application = context.applicationContext
						if ((application as MainApplication).o) {
							return true
						}
					}
				}
				return false
			} else {
				// Below API 23 only the legacy network info is checked, and the `o` flag is
				// ignored.
				val activeNetwork = connectivityManager.activeNetworkInfo
				if (activeNetwork != null) {
					return activeNetwork.isConnected
				}
				return false
			}
		}

		@JvmStatic
		fun paymentIconRes(paymentCategory: String?): Int {
			return when (paymentCategory) {
				"0" -> R.drawable.ic_visa
				"1" -> R.drawable.ic_upi_logo
				"2" -> R.drawable.ic_bank
				else -> R.drawable.ic_pay_default
			}
		}

		@JvmStatic
		fun paymentLabelRes(paymentCategory: String?): Int? {
			return when (paymentCategory) {
				"0" -> R.string.payment_label_card
				"1" -> R.string.payment_label_upi
				"2" -> R.string.payment_label_net_banking
				else -> null
			}
		}

		@JvmStatic
		fun formatMaskedTitle(cardType: String?, cardNumber: String?): String {
			// Either argument being null gives an empty string. Otherwise a current session with a
			// context is required. Card type "2" uses the card format and every other type uses
			// the bank-account format.
			if (cardNumber == null || cardType == null) return ""
			val str = lastFourChars(cardNumber)
			val instance = UserSessionManager.instance
			val context: Context? = instance?.context

			val fmt = if (cardType == "2") {
				context!!.getString(R.string.card_last_four_format)
			} else {
				context!!.getString(R.string.bank_account_last_four_format)
			}
			return String.format(fmt, str)
		}

		@JvmStatic
		fun lastFourChars(input: String?): String? {
			// Strings shorter than 4 come back unchanged and null stays null. For example,
			// "1234567" gives "4567".
			return if (input != null && input.length >= 4) input.substring(input.length - 4) else input
		}

		@JvmStatic
		fun formatCurrency(currencySymbol: String, f1: Float): String {
			// Exactly two decimals are always shown, with ',' and '.' passed as the grouping and
			// decimal separators.
			val decimalFormat = DecimalFormat()
			decimalFormat.groupingSize = 3
			decimalFormat.maximumFractionDigits = 2
			decimalFormat.minimumFractionDigits = 2
			val formatted = StringConcat.formatWithSeparators(',', '.', decimalFormat, f1)
			return AmountDisplay.prefixAmount(currencySymbol, formatted)
		}

		@JvmStatic
		fun wrapSqlException(s: String?, e1: Throwable): java.sql.SQLException {
			// The SQLState is kept only when the cause is itself a SQLException, and the cause is
			// always chained.
			val e2: java.sql.SQLException = if (e1 is java.sql.SQLException) {
				java.sql.SQLException(s, e1.sqlState)
			} else {
				java.sql.SQLException(s)
			}
			e2.initCause(e1)
			return e2
		}

		@JvmStatic
		fun addCapped(al: AtomicLong, l: Long): Long {
			while (true) {
				val get = al.get()
				if (get == Long.MAX_VALUE) {
					return Long.MAX_VALUE
				}
				// Long.MAX_VALUE means unbounded and is never changed. The loop retries until no
				// other thread changed the value between get and compareAndSet, and it returns the
				// value before the add.
				if (al.compareAndSet(get, saturatedAdd(get, l))) {
					return get
				}
			}
		}

		@JvmStatic
		fun subtractRequested(al: AtomicLong, l: Long) {
			while (true) {
				val get = al.get()
				if (get == Long.MAX_VALUE) {
					return
				}
				// A concurrent change between get and compareAndSet makes the loop recompute from
				// the fresh value.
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
		fun saturatedAdd(l: Long, l1: Long): Long {
			// Overflow is detected by the sum turning negative, which holds only for non-negative
			// operands. For example, MAX_VALUE - 1 plus 5 becomes MAX_VALUE.
			val l3 = l + l1
			return if (l3 < 0L) {
				Long.MAX_VALUE
			} else l3
		}

		@JvmStatic
		fun getDigestByName(str: String): OidKey {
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
		fun requireNonNegative(i: Int, str: String) {
			if (i < 0) {
				throw IllegalArgumentException(str + " cannot be negative but was: " + i)
			}
		}

		@JvmStatic
		fun flagToIndex(i: Int): Int {
			// Only single-bit flags from 1 to 256 are accepted and map to their bit position, so
			// 16 gives 4. Zero or combined flags throw.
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
		fun singletonSet(o: Any?): Set<Any?> {
			return Collections.singleton(o)
		}

		@JvmStatic
		fun setOf(vararg elements: Any?): Set<Any?> {
			return when (elements.size) {
				0 -> EmptySets.instance
				1 -> singletonSet(elements[0])
				else -> {
					// A LinkedHashSet keeps first-seen order and drops duplicates.
					val set = LinkedHashSet<Any?>(MapUtils.capacityFor(elements.size))
					ArrayUtils.copyInto(elements, set)
					set
				}
			}
		}

		@JvmStatic
		fun readOnlyList(list: List<Any?>): List<Any?> {
			return when (list.size) {
				0 -> EmptyLists.instance
				// Larger lists are copied, so later changes to the source do not show through.
				1 -> Collections.singletonList(CollectionUtils.firstInList(list))
				else -> Collections.unmodifiableList(ArrayList(list))
			}
		}

		@JvmStatic
		fun readOnlyMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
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
		fun throwSqlError(i1: Int, s: String?) {
			// This always throws. Code 5 with message "x" gives "Error code: 5, message: x".
			val sb = StringBuilder("Error code: ")
			sb.append(i1)
			if (s != null) {
				sb.append(", message: $s")
			}
			throw SQLException(sb.toString())
		}

		@JvmStatic
		fun unitScale(): Sampler {
			return Sampler(1.0f, 1.0f)
		}

		@JvmStatic
		fun invokeSuspendWithReceiver(
			block: Function2<Any?, Any?, Any?>,
			receiver: Any?,
			completion: Continuation<Any?>
		): Any? {
			@Suppress("UNCHECKED_CAST")
			return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
		}

		@JvmStatic
		fun interceptedOrSelf(continuation: Continuation<Any?>): Continuation<Any?> {
			// Falls back to the original continuation when it is not interceptable.
			return continuation.intercepted()
		}

		@JvmStatic
		fun isFlashAvailable(characteristics: CallbackAdapter): Boolean {
			var flashAvailable: Boolean?
			try {
				val key: CameraCharacteristics.Key<Boolean> = CameraCharacteristics.FLASH_INFO_AVAILABLE
				// Some devices throw BufferUnderflowException while reading this value. That case,
				// like a missing value, is reported as no flash.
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
		fun isFragmentContextFixDisabled(context: Context): Boolean {
			ListUtils.getEntryPoint(context, ApplicationEntryPoint::class.java) as ApplicationComponentImpl
			val count = FeatureFlags.count
			val flags = FlagBinding.EMPTY
			// More than one binding fails here. With exactly one binding, its value is returned.
			ViewBindings.checkState(flags.boundCount <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
			// No bound value means the fix stays disabled
			if (flags.isEmpty()) {
				return true
			}
			return flags.iterator().next() as Boolean
		}

		@JvmStatic
		fun rotationToQuarterTurns(i: Int): Int {
			// Only 0, 90, 180 and 270 are accepted, so -90 and 360 throw.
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
			@Suppress("UNCHECKED_CAST")
			return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
		}

		@JvmStatic
		fun statusIconRes(status: String?): Int {
			if (status == null) return R.drawable.ic_wallet
			return when (status) {
				"NEW", "ACTV", "ACTRQ" -> R.drawable.ic_verification
				"TRM2", "TRM3", "TRM4", "TRM5" -> R.drawable.ic_verified
				else -> R.drawable.ic_wallet
			}
		}

		@JvmStatic
		fun encryptWithRsaAes(publicKeyBase64: String?): String? {
			try {
				// An empty or null public key yields null instead of an exception. Every other
				// failure is rethrown.
				if (TextUtils.isEmpty(publicKeyBase64)) {
					AppFlags.loggingEnabled
					return null
				}

				val publicKeyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT)
				val keySpec = X509EncodedKeySpec(publicKeyBytes)
				val keyFactory = KeyFactory.getInstance("RSA")
				val publicKey = keyFactory.generatePublic(keySpec)

				val keyGen = KeyGenerator.getInstance("AES")
				keyGen.init(256)
				val aesKey = keyGen.generateKey()
				val aesKeyBytes = aesKey.encoded

				// The raw AES key is stored before the wrapped copy is returned, so it is set even
				// if RSA encryption then throws.
				Base64Ops.aesKey = aesKeyBytes
				return rsaEncryptBase64(aesKeyBytes, publicKey)
			} catch (e: Exception) {
				e.message
				AppFlags.loggingEnabled
				throw e
			}
		}

		@JvmStatic
		fun compareTs(root: TreeNode, target: Long): Boolean {
			// A detached node or detached coordinates always report no hit.
			if (!root.rect.attached) return false

			val coords = ColorSelector.requireLayoutNode(root).nodes.outer as LayoutNodeCoordinates
			if (!coords.tail.attached) return false

			val position = coords.localToRoot(0L)

			// The position packs two float bit patterns, x in the high 32 bits and y in the low
			// 32. The size packs plain ints, width high and height low.
			val left = java.lang.Float.intBitsToFloat((position shr 32).toInt())
			val top = java.lang.Float.intBitsToFloat((position and 0xffffffffL).toInt())

			val size = root.timestamp

			val bottom = top + (size and 0xffffffffL).toInt()
			val right = left + (size shr 32).toInt()

			val textLeft = java.lang.Float.intBitsToFloat((target shr 32).toInt())
			val textTop = java.lang.Float.intBitsToFloat((target and 0xffffffffL).toInt())

			// All four edges are inclusive, so a point exactly on the border counts as inside.
			return left <= textLeft && textLeft <= right && top <= textTop && textTop <= bottom
		}

		@JvmStatic
		fun rsaEncryptBase64(
			aesKeyBytes: ByteArray,
			publicKey: PublicKey,
		): String {
			val base64Key = Base64.encodeToString(aesKeyBytes, Base64.NO_WRAP)

			val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
			rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT), SecureRandom())
			// The Base64 text of the AES key is encrypted, not the raw key bytes, so the receiver
			// must decode Base64 again after RSA decryption. A 32-byte key becomes 44 ASCII bytes.
			val encryptedKey = rsaCipher.doFinal(base64Key.toByteArray(StandardCharsets.UTF_8))

			return Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
		}

		@JvmStatic
		@Throws(Exception::class)
		fun aesGcmEncrypt(aesKeyBytes: ByteArray, plainText: String, iv: ByteArray): String {
			val plainBytes = plainText.toByteArray(StandardCharsets.UTF_8)

			val aesKey = SecretKeySpec(aesKeyBytes, "AES")
			val cipher = Cipher.getInstance("AES/GCM/NoPadding")
			cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
			val encrypted = cipher.doFinal(plainBytes)

			// Output layout is IV followed by ciphertext, and GCM appends its 16-byte tag to the
			// ciphertext. A 12-byte IV with 5 plaintext bytes gives 33 bytes, which is 44 Base64
			// characters. Reusing an IV with the same key breaks GCM confidentiality.
			val ivAndEncrypted = ByteArray(iv.size + encrypted.size)
			System.arraycopy(iv, 0, ivAndEncrypted, 0, iv.size)
			System.arraycopy(encrypted, 0, ivAndEncrypted, iv.size, encrypted.size)

			val result = Base64.encodeToString(ivAndEncrypted, Base64.NO_WRAP)

			return result
		}

		@JvmStatic
		fun executeSql(connection: SQLiteConnection, sql: String) {
			// The statement is closed even if step throws. Only one step runs.
			connection.prepare(sql).use { stmt ->
				stmt.step()
			}
		}

		@JvmStatic
		fun boundingRect(list: List<Point>, matrix: Matrix?): Rect {
			var minX = Int.MAX_VALUE
			var maxX = Int.MIN_VALUE
			var minY = Int.MAX_VALUE
			var maxY = Int.MIN_VALUE
			for (point in list) {
				minX = Math.min(minX, point.x)
				maxX = Math.max(maxX, point.x)
				minY = Math.min(minY, point.y)
				maxY = Math.max(maxY, point.y)
			}

			val rectF = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
			// The matrix maps the float rectangle before rounding, so rounding happens only once,
			// on the mapped edges.
			matrix?.mapRect(rectF)

			val result = Rect()
			rectF.round(result)

			return result
		}

		@JvmStatic
		fun resolveRotatedRect(element: zbaaj): zbpb {
			// The first matching branch wins, and zbe() is the fallback when neither flag is set.
			if (element.zbi()) {
				return element.zbc().zbd()
			}
			if (element.zbH()) {
				return element.zbf().zbc()
			}
			return element.zbe()
		}

		@JvmStatic
		fun rotatedRectCorners(bounds: zbpb): List<Point> {
			val points = Array(4) { Point() }
			val sin = Math.sin(Math.toRadians(bounds.zba().toDouble()))
			val cos = Math.cos(Math.toRadians(bounds.zba().toDouble()))
			points[0] = Point(bounds.zbd(), bounds.zbe())
			// zba() is used as an angle in degrees, zbf() as the length along the rotated x axis,
			// and zbc() along the rotated y axis. With angle 0, start (10,20), zbf 30 and zbc 40,
			// the corners are (10,20), (40,20), (40,60), (10,60). Each coordinate is truncated
			// toward zero.
			points[1] = Point((points[0].x + bounds.zbf() * cos).toInt(), (points[0].y + bounds.zbf() * sin).toInt())
			points[2] = Point((points[1].x - bounds.zbc() * sin).toInt(), (points[1].y + bounds.zbc() * cos).toInt())
			// The fourth corner completes the parallelogram from the other three.
			points[3] = Point(
				points[0].x + points[2].x - points[1].x, points[0].y + points[2].y - points[1].y
			)

			return Arrays.asList(*points)
		}

		// Emits a layout node with the given modifier and content, skipping when nothing changed
		@JvmStatic
		fun composeLayoutNode(modifier: ModifierChain, content: LayoutModifier, composer: Composer, changed: Int) {
			val composerImpl = composer as ComposerImpl
			composerImpl.startRestartGroup(-1854833411)
			// Bit value 4 marks the modifier as changed and 2 as unchanged. Work is skipped only
			// when the masked bits equal 18, unless bit 1 forces it.
			val dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed

			if ((dirty and 19 != 18 || !composerImpl.skipping)) {
				var remembered = composerImpl.rememberedValue()
				if (remembered === androidx.compose.runtime.Composer.Empty) {
					remembered = ScopeHolder.instance
					composerImpl.updateRememberedValue(remembered)
				}

				val measurePolicy = remembered as PagingScope

				val compoundKey = composerImpl.compoundKeyHash
				// This folds the 64-bit compound key into 32 bits by XORing its halves.
				val hashCode = (compoundKey xor (compoundKey ushr 32)).toInt()

				val localMap = composerImpl.currentCompositionLocalMap
				val materialized = ModifierFactory.materialize(modifier, composerImpl)

				val factory = ComposeNodeHelpers.create

				composerImpl.startReusableNode()
				// A new node is created only while inserting. Otherwise the existing node is
				// reused.
				if (composerImpl.inserting) {
					composerImpl.createNode(factory)
				} else {
					composerImpl.useNode()
				}

				if (composerImpl.inserting || composerImpl.rememberedValue() != measurePolicy) { composerImpl.updateRememberedValue(measurePolicy); composerImpl.apply(measurePolicy, ComposeNodeHelpers.setMeasurePolicy) }
				if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, ComposeNodeHelpers.setLocalMap) }
				val setKeyHash: ComposeNodeFactory = ComposeNodeHelpers.setKeyHash
				// The key hash is written only on insert or when the stored value differs.
				if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
					AmountDisplay.applyKeyHash(hashCode, composerImpl, hashCode, setKeyHash)
				}

				if (composerImpl.inserting || composerImpl.rememberedValue() != materialized) { composerImpl.updateRememberedValue(materialized); composerImpl.apply(materialized, ComposeNodeHelpers.setModifier) }
				content.invoke(composerImpl, 6)
				composerImpl.endNode()
			} else {
				composerImpl.skipToGroupEnd()
			}

			val scope = composerImpl.endRestartGroup()
			if (scope != null) {
				// The restart scope captures the original arguments so recomposition can rerun
				// this call with the same values.
				scope.d = SwitchingComposable(modifier, content, changed, 19)
			}
		}

	}
}
