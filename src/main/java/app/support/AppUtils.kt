/*
 * Groups unrelated static helpers: leveled logging, exact integer math, BCD decoding, Compose
 * layout and scroll checks, waiting on a lifecycle, raw-deflate inflation, reflective clearing of
 * a framework resource cache, and mapping card or transaction codes to resource ids, text and a
 * saved card. Most helpers are independent and take everything they need as arguments. Every
 * logging helper first trims the tag with truncateTag and then asks isLoggable, which reads the
 * shared logLevel. The reflection lookups are cached in companion fields, each with a flag, so
 * each lookup is tried once per process. findMatchingSofResponse reads the saved muuid and token
 * through the session holder's preferences and builds a card response from the matching list
 * entry.
 */
package app.support

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.renretia.unified.nets.UserSessionManager as AppContextHolder
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.utils.AppPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import storage.CryptoHelper
import formatting.StringConcat

abstract class AppUtils {
    companion object {
        @Volatile
        @JvmField
        var mainHandler: Handler? = null

        /**
         * Lowest level that is always logged, whatever the system log property says; 3 is
         * Log.DEBUG, so debug, warning and error calls all pass by default.
         */
        @JvmField
        var logLevel: Int = 3

        @JvmField
        var resourceField: Field? = null

        @JvmField
        var resourceFieldLookedUp: Boolean = false

        /**
         * Cached result of the reflective class lookup in clearThemedResourceCache; stays null if
         * the class is missing.
         */
        @JvmField
        var themedResourceCacheClass: Class<*>? = null

        /**
         * Set after the first lookup attempt, even a failed one, so a missing class is neither
         * searched for nor logged again.
         */
        @JvmField
        var themedClassLookedUp: Boolean = false

        /**
         * Accessible handle to the cache's unthemed entries field, or null if it could not be
         * found.
         */
        @JvmField
        var unthemedEntriesField: Field? = null

        /**
         * Like themedClassLookedUp, this makes the field lookup happen at most once.
         */
        @JvmField
        var unthemedFieldResolved: Boolean = false

        @JvmField
        var cachedField: Field? = null

        @JvmField
        var cachedFieldResolved: Boolean = false

        /**
         * Debug-level check with the same tag trimming the log helpers apply.
         */
        @JvmStatic
        fun isDebugLoggable(tag: String): Boolean {
            return isLoggable(3, truncateTag(tag))
        }

        @JvmStatic
        fun isLoggable(level: Int, tag: String): Boolean {
            // Either the shared logLevel threshold or the platform's per-tag setting can enable a
            // level; with logLevel 3, isLoggable(5, tag) is true without consulting
            // Log.isLoggable.
            return logLevel <= level || Log.isLoggable(tag, level)
        }

        @JvmStatic
        fun log2(value: Int): Int {
            // The mode is fixed, so only exact powers of two are accepted and the result is their
            // exponent.
            val mode = RoundingMode.UNNECESSARY
            if (value <= 0) {
                throw IllegalArgumentException("x ($value) must be > 0")
            }
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // value and (value - 1) clears the lowest set bit, which leaves zero only for
                    // a power of two; for 12, 12 and 11 is 8, so it throws.
                    if (!((value > 0) and ((value and (value - 1)) == 0))) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                }
                RoundingMode.DOWN, RoundingMode.FLOOR -> {}
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(value - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(value)
                    // -1257966797 is 0xB504F333, the floor of 2^31.5 as an unsigned int
                    return 31 - leadingZeros + (((-1257966797 ushr leadingZeros) - value) ushr 31)
                }
                else -> throw AssertionError()
            }
            // Exponent of the highest set bit: for 8 there are 28 leading zeros, so the result is
            // 31 - 28 = 3.
            return 31 - Integer.numberOfLeadingZeros(value)
        }

        /** Decodes the packed BCD byte at [index] into its two-digit value. */
        @JvmStatic
        fun decodeBcd(index: Int, bytes: ByteArray): Long {
            // toInt sign-extends bytes at or above 0x80, but both nibbles are masked with 0xf, so
            // 0x99 still yields 9 * 10 + 9 = 99 and 0x47 yields 47.
            val value = bytes[index].toInt()
            return ((value shr 4 and 0xf) * 10).toLong() + (value and 0xf)
        }

        @JvmStatic
        fun toIntRect(rect: Rect): IntRect {
            // Math.round on Float rounds half up, so a left edge of 1.5 becomes 2 and -1.5 becomes
            // -1.
            return IntRect(
                Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom)
            )
        }

        @JvmStatic
        fun updateParentOffset(view: View, drawable: MaterialShapeDrawable) {
            // Adds up the elevation of every ancestor that is a View and stops at the first
            // non-View parent, the root; the sum lets the drawable compute its elevation overlay
            // from its absolute height. Nothing changes when the overlay is disabled.
            if (drawable.isElevationOverlayEnabled) {
                var parent = view.parent
                var elevation = 0.0f
                while (parent is View) {
                    elevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                drawable.parentAbsoluteElevation = elevation
            }
        }

        @JvmStatic
        fun truncateTag(tag: String): String {
            // Only on API 25 and below are tags cut to 23 characters, the length Log.isLoggable
            // accepts there; newer versions keep the full tag.
            return if (Build.VERSION.SDK_INT <= 25 && 23 < tag.length) tag.substring(0, 23) else tag
        }

        @JvmStatic
        fun logWarning(tag: String, message: String) {
            val truncated = truncateTag(tag)
            // Warnings are level 5 (Log.WARN), so they pass whenever logLevel is 5 or less.
            if (isLoggable(5, truncated)) {
                Log.w(truncated, message)
            }
        }

        @JvmStatic
        fun logWarning(tag: String, message: String, throwable: Throwable) {
            val truncated = truncateTag(tag)
            if (isLoggable(5, truncated)) {
                Log.w(truncated, message, throwable)
            }
        }

        @Composable
        @JvmStatic
        fun composeLayout(defaults: Modifier, composable: @Composable () -> Unit) {
            // Each child is measured with the incoming constraints unchanged, the layout takes the
            // largest child width and height, or the minimum constraints when there are no
            // children, and every child is placed at the start corner so later children draw over
            // earlier ones.
            Layout(content = composable, modifier = defaults) { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
                val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
                layout(width, height) {
                    placeables.forEach { it.placeRelative(0, 0) }
                }
            }
        }

        @JvmStatic
        suspend fun awaitStarted(lifecycle: Lifecycle) {
            // STARTED or RESUMED already counts, so the call returns without suspending.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
            // Kept outside the suspending block so the finally clause can remove the observer
            // whether the wait ends by onStart or by cancellation.
            var observer: LifecycleObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startObserver = object : DefaultLifecycleObserver {
                        override fun onStart(owner: LifecycleOwner) {
                            continuation.resume(Unit)
                        }
                    }
                    // Assigned before addObserver because adding it can dispatch catch-up events
                    // at once, and finally must still see the observer.
                    observer = startObserver
                    lifecycle.addObserver(startObserver)
                }
            } finally {
                // Copied to a local val so the smart cast to non-null holds for the removal call.
                val added = observer
                if (added != null) {
                    lifecycle.removeObserver(added)
                }
            }
        }

        @JvmStatic
        fun checkScrollConstraints(constraints: Long, orientation: Orientation) {
            if (orientation == Orientation.Vertical) {
                // The Long is the packed form of Constraints; Int.MAX_VALUE is the unbounded
                // maximum, which a scrolling container cannot measure against.
                if (Constraints(constraints).maxHeight == Int.MAX_VALUE) {
                    throw IllegalStateException("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
                }
            } else if (Constraints(constraints).maxWidth == Int.MAX_VALUE) {
                throw IllegalStateException("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
            }
        }

        @JvmStatic
        fun createStrategy(mediaType: Int): CornerTreatment {
            // Only 1 selects a cut corner; 0 and every other value give a rounded corner.
            if (mediaType != 0) {
                if (mediaType != 1) {
                    return RoundedCornerTreatment()
                }
                return CutCornerTreatment()
            }
            return RoundedCornerTreatment()
        }

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            val truncated = truncateTag(tag)
            if (isLoggable(3, truncated)) {
                Log.d(truncated, message)
            }
        }

        /** Inflates raw deflate data (no zlib header). */
        @JvmStatic
        @Throws(IOException::class)
        fun inflate(requestMetrics: ByteArray): ByteArray {
            var stream: InflaterInputStream? = null
            var inflater: Inflater? = null
            try {
                // Passing true puts the Inflater in nowrap mode, which is what lets it read data
                // with no header or trailing checksum.
                inflater = Inflater(true)
                stream = InflaterInputStream(ByteArrayInputStream(requestMetrics), inflater)
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                // Reads in 1 KB chunks until read returns -1 at end of data; truncated or corrupt
                // input surfaces as an IOException from read.
                while (true) {
                    val read = stream.read(buffer)
                    if (read <= 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                return output.toByteArray()
            } finally {
                stream?.close()
                // The stream does not end an Inflater it was handed, so end() is called here to
                // release its native memory.
                inflater?.end()
            }
        }

        @JvmStatic
        fun divideCeiling(height: Int, densityDpi: Int): Int {
            val mode = RoundingMode.CEILING
            // Division by zero is reported as ArithmeticException before any arithmetic runs.
            if (densityDpi == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Integer division truncates toward zero, so the remainder carries the sign of height
            // and any rounding is decided below.
            val quotient = height / densityDpi
            val remainder = height - densityDpi * quotient
            if (remainder == 0) {
                return quotient
            }
            // The sign of the exact quotient: xor has its top bit set only when the signs differ,
            // shr 31 turns that into -1 or 0, and or 1 maps 0 to 1.
            val signum = (height xor densityDpi) shr 31 or 1
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }
                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                // Ceiling rounds up only for a positive quotient: 10 / 3 gives quotient 3,
                // remainder 1, signum 1, so the result is 4; -10 / 3 gives -3, remainder -1,
                // signum -1, so it stays -3.
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    val comparison = absRemainder - (Math.abs(densityDpi) - absRemainder)
                    comparison > 0
                }
                else -> throw AssertionError()
            }
            // Adding signum moves the truncated quotient one step away from zero.
            return if (increment) quotient + signum else quotient
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            val truncated = truncateTag(tag)
            if (isLoggable(6, truncated)) {
                Log.e(truncated, message)
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String, throwable: Throwable) {
            val truncated = truncateTag(tag)
            if (isLoggable(6, truncated)) {
                Log.e(truncated, message, throwable)
            }
        }

        @JvmStatic
        fun areEqual(key: Long, value: Long): Boolean {
            return key == value
        }

        @JvmStatic
        fun clearThemedResourceCache(res: Any?) {
            // Looks up a hidden framework class by reflection; the flag makes this happen once per
            // process.
            if (!themedClassLookedUp) {
                try {
                    themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache")
                } catch (exception: ClassNotFoundException) {
                    Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", exception)
                }
                // Set even when the class is missing, so a failed lookup is neither retried nor
                // logged again.
                themedClassLookedUp = true
            }
            val cacheClass = themedResourceCacheClass
            if (cacheClass != null) {
                if (!unthemedFieldResolved) {
                    try {
                        val field = cacheClass.getDeclaredField("mUnthemedEntries")
                        unthemedEntriesField = field
                        field.isAccessible = true
                    } catch (exception: NoSuchFieldException) {
                        Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", exception)
                    }
                    // Marked resolved even if the field is absent, for the same reason as
                    // themedClassLookedUp.
                    unthemedFieldResolved = true
                }
                val field = unthemedEntriesField
                if (field != null) {
                    // Reads the unthemed entries array from res; an access failure is logged and
                    // leaves the array null, so nothing is cleared.
                    val array: LongSparseArray<*>? = try {
                        field.get(res) as LongSparseArray<*>?
                    } catch (exception: IllegalAccessException) {
                        Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", exception)
                        null
                    }
                    // Clearing the array empties the cached entries held by that cache object.
                    array?.clear()
                }
            }
        }

        @JvmStatic
        fun getTransactionLabelRes(transaction: PrepaidTransaction): Int {
            // Only a transaction with an amount and a type of C or P gets the second label; a
            // missing amount or any other type, null included, gets the first.
            if (transaction.amount == null ||
                transaction.txnType != "C" && transaction.txnType != "P"
            ) {
                return 2131099689
            }
            return 2131099945
        }

        @JvmStatic
        fun getStatusIconRes(status: String?, transitStatus: String?): Int? {
            // A null status has no icon; the transit status is consulted only for LOW_FUND and
            // ACTIVE.
            if (status == null) {
                return null
            }
            // Expired, terminated and VOID cards share one icon, as do BLOCKED and SUSPENDED; an
            // ACTIVE card allowed to transit, PREACTIVE and unknown codes get no icon.
            return when (status) {
                "LOCKED" -> 2131231173
                "LOW_FUND" -> when (transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> 2131231171
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> 2131231169
                    "TRANSIT_ALLOWED" -> 2131231168
                    else -> null
                }
                "EXP1", "EXP2", "EXP3", "EXP4", "TRM1", "TRM2", "TRM3", "VOID" -> 2131231172
                "BLOCKED", "SUSPENDED" -> 2131231170
                "PREACTIVE" -> null
                "ACTIVE" -> when (transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> 2131231171
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> 2131231169
                    "TRANSIT_ALLOWED" -> null
                    else -> null
                }
                else -> null
            }
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? {
            // Loads through AppCompat's shared resource manager instead of context.getDrawable, so
            // the drawable goes through AppCompat's loading path.
            return ResourceManagerInternal.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun getSecurityCategoryName(category: Int): String {
            // Accepts exactly two codes: 5 maps to the p-I name and 6 to p-III; every other value
            // throws IllegalArgumentException.
            if (category != 5) {
                if (category != 6) {
                    throw IllegalArgumentException("unknown security category: $category")
                }
                return "qTESLA-p-III"
            }
            return "qTESLA-p-I"
        }

        /** Returns the stored card whose muuid matches the saved one; the last match wins. */
        @JvmStatic
        fun findMatchingSofResponse(list: ArrayList<*>?): CCSOFResponse? {
            // With no session holder the saved muuid stays null and the method returns null
            // without looking at the list.
            val holder = AppContextHolder.instance
            val savedMuuid: String?
            if (holder != null) {
                val context = holder.context
                val stored = AppPreferences.getInstance(context).sharedPreferences
                    .getString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", "")!!
                // An empty preference means nothing was saved and is kept as an empty string
                // without decrypting; any other value is stored encrypted.
                savedMuuid = if (stored.length == 0) {
                    ""
                } else {
                    CryptoHelper(context).decrypt(stored)
                }
            } else {
                savedMuuid = null
            }
            if (savedMuuid != null && list != null) {
                var response: CCSOFResponse? = null
                // Every element must be a NetsSOFResponse, or the cast throws ClassCastException.
                for (item in list) {
                    val card = item as NetsSOFResponse
                    if (card.muuid == savedMuuid) {
                        // First two digits of the current year, used to expand a two-digit expiry
                        // year.
                        val century = Calendar.getInstance().get(Calendar.YEAR).toString().substring(0, 2)
                        val merchantTokenExpiry = card.merchantTokenExpiry
                        val tail: String? = merchantTokenExpiry?.substring(2)
                        val head: String? = merchantTokenExpiry?.substring(0, 2)
                        // An expiry stored as MMYY becomes MM/CCYY, where CC is the current
                        // century; the expiry needs at least two characters for these substrings.
                        val expiry = StringConcat.concat(head, "/", century, tail)
                        val cardResponse = CCSOFResponse(
                            -3L,
                            card.merchantTokenLast4Fpan,
                            card.merchantTokenBankFiid,
                            false,
                            expiry
                        )
                        val current = AppContextHolder.instance
                        // The stored token is read again through the current holder and left null
                        // if the holder is gone.
                        cardResponse.muid = if (current != null) {
                            current.preferences().sharedPreferences
                                .getString("com.obvotix.nets.reader.prefs.PREF_NC_TOKEN", "")
                        } else {
                            null
                        }
                        cardResponse.ncId = card.ncId
                        cardResponse.muuid = card.muuid
                        response = cardResponse
                    }
                }
                return response
            }
            return null
        }

        @JvmStatic
        fun getTransactionIconRes(type: String?, category: String?): Int? {
            // Lowercased with Locale.ROOT so category matching ignores case the same way on every
            // device locale.
            val lowerCategory: String? = category?.lowercase(Locale.ROOT)
            // A null or unknown type gives no icon, while an unknown category under a known type
            // falls back to the shared default icon; the topup categories are recognised only for
            // types C and P.
            return when (type) {
                "D", "S" -> when (lowerCategory) {
                    "catchallpay" -> 2131231015
                    "refund" -> 2131231101
                    "retail" -> 2131231104
                    "lta" -> 2131230986
                    "s2p-retail" -> 2131231104
                    else -> 2131231070
                }
                "C", "P" -> when (lowerCategory) {
                    "auto topup" -> 2131231081
                    "catchallpay" -> 2131231015
                    "refund" -> 2131231101
                    "retail" -> 2131231104
                    "lta" -> 2131230986
                    "topup" -> 2131231081
                    "s2p-refund" -> 2131231101
                    else -> 2131231070
                }
                else -> null
            }
        }

        /**
         * LOW_FUND_TRANSIT_NOT_ALLOWED gives the same text under LOW_FUND and ACTIVE, and an
         * ACTIVE card that may transit gets the same text as LOW_FUND with an unrecognised transit
         * status.
         */
        @JvmStatic
        fun getStatusText(context: Context, status: String, transitStatus: String?): String {
            // Unknown statuses, including BLOCKED, SUSPENDED, VOID and PREACTIVE, yield an empty
            // string even where getStatusIconRes returns an icon.
            return when (status) {
                "LOCKED" -> context.getString(2131822040)
                "LOW_FUND" -> when (transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> context.getString(2131822043)
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> context.getString(2131822030)
                    "TRANSIT_ALLOWED" -> context.getString(2131822042)
                    else -> context.getString(2131822031)
                }
                "EXP1" -> context.getString(2131822036)
                "EXP2" -> context.getString(2131822037)
                "EXP3" -> context.getString(2131822038)
                "EXP4" -> context.getString(2131822039)
                "TRM1" -> context.getString(2131822048)
                "TRM2" -> context.getString(2131822049)
                "TRM3" -> context.getString(2131822050)
                "ACTIVE" -> when (transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> context.getString(2131822032)
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> context.getString(2131822030)
                    "TRANSIT_ALLOWED" -> context.getString(2131822031)
                    else -> context.getString(2131822031)
                }
                else -> ""
            }
        }

    }
}
