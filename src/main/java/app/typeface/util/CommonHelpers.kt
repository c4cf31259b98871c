/*
 * Stateless helpers grouped in a companion object: UI lookups that map payment-category and status
 * codes to drawables and strings, a network check, currency and masked-number formatting, SQL
 * error wrapping, overflow-capped counters, and small set builders. Two cryptographic helpers work
 * together: aesGcmEncrypt seals text under an AES key, and rsaEncryptBase64 wraps that same key
 * for a holder of the matching RSA private key. The last three functions turn text-recognition
 * results into integer geometry, taking a zbaaj through resolveRotatedRect and rotatedRectCorners
 * to Points that boundingRect reduces to an axis-aligned Rect. Apart from reading
 * UserSessionManager and the application object, no state is shared between calls.
 */
package app.typeface.util

import android.content.Context
import android.database.SQLException
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaaj
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpb
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import display.AmountDisplay
import formatting.StringConcat
import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class CommonHelpers {

	init {
		ConcurrentHashMap<Any, Any>()
	}

	companion object {

		@JvmStatic
		fun compareNullable(comparable: Comparable<*>?, other: Comparable<*>?): Int {
			// Null sorts before any value, and the identity check makes two nulls equal.
			// Mismatched runtime types make compareTo throw ClassCastException.
			if (comparable === other) {
				return 0
			}
			if (comparable == null) {
				return -1
			}
			if (other == null) {
				return 1
			}
			@Suppress("UNCHECKED_CAST")
			return (comparable as Comparable<Any?>).compareTo(other)
		}

		@JvmStatic
		fun isNetworkConnected(context: Context): Boolean {
			// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
			val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val network = connectivityManager.activeNetwork
				if (network != null) {
					val capabilities = connectivityManager.getNetworkCapabilities(network)
					// Any of Wi-Fi, cellular, Ethernet and Bluetooth counts. The
					// application's `networkAllowed` flag must also be true, and the application context must
					// be MainApplication or the cast throws.
					if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
							|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
							|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
							|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
					) {
						val application = context.applicationContext
						if ((application as MainApplication).networkAllowed) {
							return true
						}
					}
				}
				return false
			} else {
				// Below API 23 only the legacy network info is checked, and the `networkAllowed` flag is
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
			// Category "0" is card, "1" UPI and "2" bank, matching paymentLabelRes. Null and
			// unknown codes get the default icon.
			return when (paymentCategory) {
				"0" -> R.drawable.ic_visa
				"1" -> R.drawable.ic_upi_logo
				"2" -> R.drawable.ic_bank
				else -> R.drawable.ic_pay_default
			}
		}

		@JvmStatic
		fun paymentLabelRes(paymentCategory: String?): Int? {
			// Unlike paymentIconRes, there is no fallback: unknown or null codes return null, so
			// callers must handle a missing label.
			return when (paymentCategory) {
				"0" -> R.string.payment_label_card
				"1" -> R.string.payment_label_upi
				"2" -> R.string.payment_label_net_banking
				else -> null
			}
		}

		@JvmStatic
		fun formatMaskedTitle(cardType: String?, cardNumber: String?): String {
			// Either argument being null yields an empty title.
			if (cardNumber == null || cardType == null) return ""
			val lastFour = lastFourChars(cardNumber)
			val instance = UserSessionManager.instance
			val context: Context? = instance?.context

			val fmt = if (cardType == "2") {
				// Both branches need UserSessionManager.instance and its context to be non-null,
				// otherwise `!!` throws NullPointerException.
				context!!.getString(R.string.card_last_four_format)
			} else {
				context!!.getString(R.string.bank_account_last_four_format)
			}
			return String.format(fmt, lastFour)
		}

		@JvmStatic
		fun lastFourChars(input: String?): String? {
			// "123456" gives "3456", while "12" and null are returned unchanged.
			return if (input != null && input.length >= 4) input.substring(input.length - 4) else input
		}

		@JvmStatic
		fun formatCurrency(currencySymbol: String, amount: Float): String {
			// Exactly two fraction digits and groups of three digits are set here. Comma and
			// period are passed on as the grouping and decimal characters.
			val decimalFormat = DecimalFormat()
			decimalFormat.groupingSize = 3
			decimalFormat.maximumFractionDigits = 2
			decimalFormat.minimumFractionDigits = 2
			val formatted = StringConcat.formatNumber(',', '.', decimalFormat, amount)
			return AmountDisplay.withSign(currencySymbol, formatted)
		}

		@JvmStatic
		fun wrapSqlException(message: String?, cause: Throwable): java.sql.SQLException {
			// Keeps the SQLState of a java.sql.SQLException cause. Neither constructor sets a
			// cause, so initCause below can attach it without throwing.
			val exception: java.sql.SQLException = if (cause is java.sql.SQLException) {
				java.sql.SQLException(message, cause.sqlState)
			} else {
				java.sql.SQLException(message)
			}
			exception.initCause(cause)
			return exception
		}

		@JvmStatic
		fun addCapped(counter: AtomicLong, delta: Long): Long {
			// Compare-and-set loop: a lost race rereads and retries. The return value is the count
			// before the add, and a counter already at Long.MAX_VALUE stays there.
			while (true) {
				val current = counter.get()
				if (current == Long.MAX_VALUE) {
					return Long.MAX_VALUE
				}
				if (counter.compareAndSet(current, saturatedAdd(current, delta))) {
					return current
				}
			}
		}

		@JvmStatic
		fun saturatedAdd(value: Long, delta: Long): Long {
			// Overflow wraps to a negative sum, which is replaced by Long.MAX_VALUE. For example,
			// (Long.MAX_VALUE - 1) + 5 returns Long.MAX_VALUE.
			val sum = value + delta
			return if (sum < 0L) {
				Long.MAX_VALUE
			} else sum
		}

		@JvmStatic
		fun requireNonNegative(value: Int, name: String) {
			if (value < 0) {
				throw IllegalArgumentException(name + " cannot be negative but was: " + value)
			}
		}

		@JvmStatic
		fun singletonSet(element: Any?): Set<Any?> {
			return Collections.singleton(element)
		}

		@JvmStatic
		fun setOf(vararg elements: Any?): Set<Any?> {
			// Zero and one arguments return the immutable empty and singleton sets. Larger inputs
			// collapse duplicates and keep first-seen order in a LinkedHashSet.
			return when (elements.size) {
				0 -> emptySet()
				1 -> singletonSet(elements[0])
				else -> {
					val set = LinkedHashSet<Any?>(elements.size)
					elements.toCollection(set)
					set
				}
			}
		}

		@JvmStatic
		fun throwSqlError(code: Int, message: String?) {
			// Code 5 with message "busy" throws "Error code: 5, message: busy", and a null message
			// leaves off the second part. The exception thrown is Android's unchecked
			// android.database.SQLException.
			val sb = StringBuilder("Error code: ")
			sb.append(code)
			if (message != null) {
				sb.append(", message: $message")
			}
			throw SQLException(sb.toString())
		}

		@JvmStatic
		fun invokeSuspendWithReceiver(
			block: Function2<Any?, Any?, Any?>,
			receiver: Any?,
			completion: Continuation<Any?>
		): Any? {
			// Runs the block on the current thread with receiver as `this`. It returns either the
			// result or COROUTINE_SUSPENDED, in which case completion is resumed later.
			@Suppress("UNCHECKED_CAST")
			return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
		}

		@JvmStatic
		fun interceptedOrSelf(continuation: Continuation<Any?>): Continuation<Any?> {
			// Falls back to the original continuation when it is not interceptable.
			return continuation.intercepted()
		}

		/** Whether Hilt's fragment getContext() fix is off (the @DisableFragmentGetContextFix binding). */
		@JvmStatic
		fun isFragmentContextFixDisabled(context: Context): Boolean =
			dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

		@JvmStatic
		fun statusIconRes(status: String?): Int {
			if (status == null) return R.drawable.ic_wallet
			// "NEW", "ACTV" and "ACTRQ" show the verification icon and "TRM2" to "TRM5" the
			// verified icon. Any other status, like null above, gets the wallet icon.
			return when (status) {
				"NEW", "ACTV", "ACTRQ" -> R.drawable.ic_verification
				"TRM2", "TRM3", "TRM4", "TRM5" -> R.drawable.ic_verified
				else -> R.drawable.ic_wallet
			}
		}

		@JvmStatic
		fun rsaEncryptBase64(
			aesKeyBytes: ByteArray,
			publicKey: PublicKey,
		): String {
			// The RSA plaintext is the Base64 text of the key, not the raw bytes. The receiver
			// must decrypt with the same OAEP SHA-256/MGF1-SHA-256 settings and then
			// Base64-decode.
			val base64Key = Base64.encodeToString(aesKeyBytes, Base64.NO_WRAP)

			val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
			rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT), SecureRandom())
			val encryptedKey = rsaCipher.doFinal(base64Key.toByteArray(StandardCharsets.UTF_8))

			return Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
		}

		@JvmStatic
		@Throws(Exception::class)
		fun aesGcmEncrypt(aesKeyBytes: ByteArray, plainText: String, iv: ByteArray): String {
			// Output is Base64 of the IV followed by ciphertext with a 16-byte tag. For a 12-byte
			// IV and 5 bytes of text that is 33 bytes, or 44 characters, so a decoder splits off
			// the first iv.size bytes.
			val plainBytes = plainText.toByteArray(StandardCharsets.UTF_8)

			val aesKey = SecretKeySpec(aesKeyBytes, "AES")
			val cipher = Cipher.getInstance("AES/GCM/NoPadding")
			// The 128 is the GCM tag length in bits. Under GCM each encryption with one key needs
			// a distinct IV.
			cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
			val encrypted = cipher.doFinal(plainBytes)

			val ivAndEncrypted = ByteArray(iv.size + encrypted.size)
			System.arraycopy(iv, 0, ivAndEncrypted, 0, iv.size)
			System.arraycopy(encrypted, 0, ivAndEncrypted, iv.size, encrypted.size)

			return Base64.encodeToString(ivAndEncrypted, Base64.NO_WRAP)
		}

		@JvmStatic
		fun boundingRect(list: List<Point>, matrix: Matrix?): Rect {
			// An empty list leaves these sentinels unchanged, producing an inverted rectangle.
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
			// mapRect replaces rectF with the axis-aligned bounds of the transformed rectangle, so
			// a rotating matrix can enlarge it. round then rounds each edge to the nearest
			// integer.
			matrix?.mapRect(rectF)

			val result = Rect()
			rectF.round(result)

			return result
		}

		@JvmStatic
		fun resolveRotatedRect(element: zbaaj): zbpb {
			// zbi() is checked before zbH(), and zbe() is used only when both are false.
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
			// zba() is treated as an angle in degrees.
			val sin = Math.sin(Math.toRadians(bounds.zba().toDouble()))
			val cos = Math.cos(Math.toRadians(bounds.zba().toDouble()))
			points[0] = Point(bounds.zbd(), bounds.zbe())
			// From corner zbd()/zbe(), one edge of length zbf() runs along the angle and the next,
			// of length zbc(), runs perpendicular. At 0 degrees this gives (x,y), (x+zbf,y) and
			// (x+zbf,y+zbc). Coordinates are truncated by toInt.
			points[1] = Point((points[0].x + bounds.zbf() * cos).toInt(), (points[0].y + bounds.zbf() * sin).toInt())
			points[2] = Point((points[1].x - bounds.zbc() * sin).toInt(), (points[1].y + bounds.zbc() * cos).toInt())
			// The fourth corner completes the parallelogram as p0 + p2 - p1, giving (x, y+zbc) at
			// 0 degrees.
			points[3] = Point(
				points[0].x + points[2].x - points[1].x, points[0].y + points[2].y - points[1].y
			)

			return Arrays.asList(*points)
		}

	}
}
