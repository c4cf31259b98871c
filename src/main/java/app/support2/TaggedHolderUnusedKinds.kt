/*
 * Two holders that keep their state in untyped payload and secondary slots. In
 * TaggedHolderUnusedKinds an int kind plus the constructor that ran fix what each slot holds, and
 * every method casts the slots back on the assumption that the holder was built for it. Some
 * methods work as groups over shared slots: putLruEntry, removeEntry and removeEldest keep a
 * sentinel-headed ring with a HashMap index; putIdentity feeds toImmutableMap; tryAcquire and
 * unblock2 share a counter and a flag; loadInstallation and saveInstallation both go through
 * getPersistenceFile. onSuccess, onSurfaceFailure and toString branch on kind.
 * TaggedHolderCardKinds reads a CardHomeScreen and card data from the same two slots to open card
 * screens.
 */
package app.support2

import app.ui.BaseFragment
import androidx.fragment.app.Fragment
import android.os.Bundle
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import feature.FeatureFragment
import cardpicker.CardPickerFragment
import cardoptions.CardOptionsFragment
import cardnotice.CardNoticeFragment
import cardlimit.CardLimitFragment
import cardhome.CardHomeScreen
import cardconfirm.CardConfirmationFragment
import textsegment.SegmentFinder
import futures.ResultCallback
import emoji.EmojiCallback
import com.quamera.nofsdk.request.StatusCallback
import com.google.android.gms.tasks.SuccessContinuation
import account.AccountView
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.os.BaseBundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.v1
import api.GmtApi
import api.RequestRunner
import appcore.AppInstance
import bitmappool.GroupedEntry
import bitmappool.PoolKey
import cache.HexChars
import cache.LruStore
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renretia.unified.nets.AppSession
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import com.renretia.unified.nets.utils.PrefsStore
import completion.Completer
import core.SurfaceHandle
import core.SurfaceResult
import crash.CrashFiles
import crashlytics.CrashController
import crashlytics.StartupStep
import deferred.DeferredInit
import dereg.DeregistrationObserver
import dereg.DeregistrationPresenter
import digest.DigestHolder
import discovery.ServiceDiscovery
import editing.EditBuffer
import editing.EditCommand
import editing.FieldValue
import emoji.EmojiGlyph
import emoji.EmojiSpannable
import emoji.GlyphSpan
import emojitext.EmojiEditableFactory
import emojitext.EmojiWatcher
import factories.IndexedFactory
import formatting.CommandFormatter
import headers.HeaderBuilder
import headerset.HeaderSet
import holders.Trio
import installations.InstallationEntry
import installations.RegistrationState
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import joining.JoinHelper
import keys.CacheKey
import lazyinit.LazyValue
import lazyinit.ThreadSafety
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import pending.PendingConsumer
import pooling.FactoryPools
import preview.TextureCallback
import registrars.RegistrarEntry
import registry.RegistryCore
import request.RequestUrl
import rpc.AttributeKey
import rpc.AttributeMap
import rpc.RpcStatus
import support.Checks
import support.ObjectPool
import surfaces.SurfaceConsumer
import surfaces.SurfaceNodeConfig
import surfaces.SurfaceOutput
import sync.BlockToken
import targets.TargetNames
import textlayout.PlainText
import textlayout.SelectionRange
import textlayout.SelectionRanges
import textsegment.WordBoundaries
import util.Common

/**
 * Members split off TaggedHolder (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class TaggedHolderUnusedKinds : EmojiCallback, StatusCallback<Any?, Any?>, SegmentFinder, SuccessContinuation<Any?, Any?>,
    ResultCallback {
    /**
     * Selects the branch that onSuccess, onSurfaceFailure and toString take. The one-int
     * constructor copies its argument straight into kind, so 24, 26 and 29 there also decide how
     * the slots are filled.
     */
    val kind: Int
    /**
     * The real types of payload and secondary depend on the constructor. Calling a method on a
     * holder built for a different purpose fails with ClassCastException at the first cast.
     */
    var payload: Any? = null
    var secondary: Any? = null

    constructor(kind: Int, payload: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        // The flag only selects this overload; the two values are stored the other way round.
        this.secondary = payload
        this.payload = secondary
    }

    constructor(kind: Int, enabled: Boolean) {
        this.kind = kind
        payload = null
        secondary = null
    }

    /**
     * kind 27: payload keeps the request URL, which toString prints alone, and secondary wraps the
     * builder's headers in a HeaderSet.
     */
    constructor(handler: Trio) {
        kind = 27
        payload = handler.second as RequestUrl
        secondary = HeaderSet(handler.third as HeaderBuilder)
    }

    constructor(context: Context) {
        kind = 7
        payload = context
        secondary = null
    }

    /**
     * kind 22: payload counts the successful tryAcquire calls and secondary is a flag that makes
     * tryAcquire refuse once it is set. They start at 0 and false.
     */
    constructor(status: BlockToken) {
        kind = 22
        payload = AtomicInteger(0)
        secondary = AtomicBoolean(false)
    }

    /**
     * kind 19: status is checked for null before it is stored, while data may be null.
     */
    constructor(status: RpcStatus, data: Any?) {
        kind = 19
        Checks.notNull(status, "status")
        payload = status
        secondary = data
    }

    /**
     * kind 14: the synchronized map lets several threads write secondary without outside locking,
     * and payload keeps the registry.
     */
    constructor(registry: RegistryCore) {
        kind = 14
        secondary = Collections.synchronizedMap(HashMap<Any, Any>())
        payload = registry
    }

    /**
     * kind 0: the InputMethodManager behind inputMethodManager() is not built here but on its
     * first read through the lazy.
     */
    constructor(anchor: View) {
        kind = 0
        payload = anchor
        secondary = Common.createLazy(ThreadSafety.NONE, DeferredInit(this, 15))
    }

    /**
     * kind 6: only secondary is set. payload starts null and later receives the cached File from
     * getPersistenceFile.
     */
    constructor(callback: AppInstance) {
        kind = 6
        secondary = callback
    }

    /**
     * 24 sets up the grouped map: a key-less sentinel entry in payload and the key index in
     * secondary. 26 sets up the hash cache: an LruStore built with 1000 and a thread-safe pool
     * built with 10. 29 gets two counters at zero, and any other number gets two empty
     * insertion-ordered maps.
     */
    constructor(cacheIndex: Int) {
        kind = cacheIndex
        when (cacheIndex) {
            24 -> {
                payload = GroupedEntry<Any?>(null)
                secondary = HashMap<Any, Any>()
            }
            26 -> {
                payload = LruStore(1000L)
                secondary = FactoryPools.threadSafe(10, IndexedFactory(13))
            }
            29 -> {
                payload = AtomicLong()
                secondary = AtomicLong()
            }
            else -> {
                payload = LinkedHashMap<Any, Any>()
                secondary = LinkedHashMap<Any, Any>()
            }
        }
    }

    constructor(parameter: AttributeMap) {
        kind = 18
        payload = parameter
    }

    /**
     * kind 4: the watcher is attached before the shared editable factory is installed. The
     * double-checked lock on EmojiEditableFactory.LOCK creates that factory at most once across
     * all fields.
     */
    constructor(editText: EditText) {
        kind = 4
        payload = editText
        val watcher = EmojiWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The class lookup is best-effort. Any Throwable leaves watcherClass
                        // unset, but the factory is still published and installed.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.editableFactory = EmojiEditableFactory.instance
    }

    /**
     * Appends value to the key's bucket. A first-seen key gets a new entry linked in just before
     * the sentinel, the opposite end from where removeEntry moves entries. An existing bucket is
     * reused, and offer() is called on the passed key. Duplicate values are all kept, because the
     * bucket is a list.
     */
    fun putLruEntry(key: PoolKey, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val map = secondary as HashMap<PoolKey, GroupedEntry<Any?>>
        var cacheEntry = map[key]
        if (cacheEntry == null) {
            cacheEntry = GroupedEntry<Any?>(key)
            // A new entry created: wire into the linked list in addition to the HashMap
            cacheEntry.prev = cacheEntry
            @Suppress("UNCHECKED_CAST")
            val tail = payload as GroupedEntry<Any?>
            // The new entry takes the old last entry as prev and the sentinel as next before both
            // neighbours are pointed back at it. Any other order would break the ring.
            cacheEntry.prev = tail.prev
            cacheEntry.next = tail
            tail.prev = cacheEntry
            cacheEntry.prev.next = cacheEntry
            map[key] = cacheEntry
        } else {
            key.offer()
        }
        if (cacheEntry.values == null) {
            // The list is created on first use only. A bucket emptied by removeEntry or
            // removeEldest keeps its list for later values.
            cacheEntry.values = ArrayList<Any?>()
        }
        cacheEntry.values!!.add(value)
    }

    /**
     * Reads the persistence file into memory in 16384-byte chunks and parses it as JSON. A missing
     * or unreadable file, or malformed JSON, is treated as an empty object, so every field falls
     * back to the defaults in the opt calls below.
     */
    fun loadInstallation(): InstallationEntry {
        val buffer = ByteArrayOutputStream()
        val chunkSize = 16384
        val tmp = ByteArray(chunkSize)
        val obj: JSONObject = try {
            FileInputStream(getPersistenceFile()).use { input ->
                while (true) {
                    val n = input.read(tmp, 0, chunkSize)
                    if (n < 0) break
                    buffer.write(tmp, 0, n)
                }
                JSONObject(buffer.toString())
            }
        } catch (ignored: IOException) {
            JSONObject()
        } catch (ignored: JSONException) {
            JSONObject()
        }

        val cid = obj.optString("Fid", null)
        // saveInstallation stores status as an enum ordinal, so it is mapped back by indexing
        // values(). Reordering RegistrationState would change the meaning of files already
        // written. A missing key gives ATTEMPT_MIGRATION.
        val status = RegistrationState.values()[obj.optInt("Status", RegistrationState.ATTEMPT_MIGRATION.ordinal)]
        val authToken = obj.optString("AuthToken", null)
        val refreshToken = obj.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = obj.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = obj.optLong("ExpiresInSecs", 0L)
        val fisError = obj.optString("FisError", null)

        val entryMarker = InstallationEntry.marker
        val builder = v1()
        builder.f = 0L
        builder.e(RegistrationState.ATTEMPT_MIGRATION)
        builder.e = 0L
        builder.a = cid
        builder.e(status)
        builder.c = authToken
        builder.d = refreshToken
        builder.f = tokenCreationEpochInSecs
        builder.e = expiresInSecs
        builder.g = fisError
        return builder.a()
    }

    /**
     * Walks from the entry just before the sentinel towards the front and pops the last value of
     * the first bucket that has one. Empty buckets met on the way are unlinked, removed from the
     * index and have offer() called on their keys. It returns null only after every bucket has
     * been found empty, which leaves just the sentinel in the ring.
     */
    fun removeEldest(): Any? {
        @Suppress("UNCHECKED_CAST")
        val sentinel = payload as GroupedEntry<Any?>
        var eldest = sentinel.prev
        while (eldest != sentinel) {
            var value: Any? = null
            val list = eldest.values
            if (list != null && list.size > 0) {
                value = list.removeAt(list.size - 1)
            }
            if (value != null) {
                return value
            }
            // No more values in this LinkedEntry. Remove it.
            eldest.prev.next = eldest.next
            eldest.next.prev = eldest.prev
            @Suppress("UNCHECKED_CAST")
            val map = secondary as HashMap<PoolKey, GroupedEntry<Any?>>
            map.remove(eldest.key)
            eldest.key.offer()
            // Reading prev after unlinking still works, because unlinking changes only the
            // neighbours' links and not the removed entry's own.
            eldest = eldest.prev
        }
        return null
    }

    /**
     * Overrides are matched by reference, not by equals(), so two equal but distinct AttributeKey
     * objects are stored apart. Putting the same key object again replaces its value.
     */
    fun putIdentity(key: AttributeKey, value: Any?) {
        if (secondary == null) {
            secondary = IdentityHashMap<AttributeKey, Any?>(1)
        }
        @Suppress("UNCHECKED_CAST")
        val imap = secondary as IdentityHashMap<AttributeKey, Any?>
        imap[key] = value
    }

    /**
     * Decrements first and checks afterwards, so an unbalanced call throws with the counter
     * already negative. Example: after two tryAcquire calls, a third unblock2 takes the count from
     * 0 to -1 and throws. It shares the lock on this with tryAcquire.
     */
    @Synchronized
    fun unblock2() {
        val counter = payload as AtomicInteger
        counter.decrementAndGet()
        if (counter.get() < 0) {
            throw IllegalStateException("Unbalanced call to unblock() detected.")
        }
    }

    /**
     * A glyph whose flags contain bit value 4 is skipped without creating the spannable, yet true
     * is still returned. The first applied span wraps the text once, reusing it if it is already
     * Spannable and copying it otherwise. Later spans go onto the same object, which getSpannable
     * returns.
     */
    override fun applySpan(text: CharSequence, start: Int, end: Int, span: EmojiGlyph): Boolean {
        if ((span.flags and 4) > 0) {
            return true
        }
        if (payload == null) {
            payload = EmojiSpannable(if (text is Spannable) text else SpannableString(text))
        }
        val wrapper = GlyphSpan(span)
        val spannable = payload as EmojiSpannable
        spannable.setSpan(wrapper, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Moves forward through secondary's boundaries until one sits on a non-whitespace char of
     * payload. Reaching the text length or -1 gives -1. Example: with boundaries 2, 4 and 6 in "ab
     * cd", a start at 0 skips 2 (a space) and returns 4.
     */
    override fun nextNonWhitespace(index: Int): Int {
        var i = index
        while (true) {
            i = (secondary as WordBoundaries).following(i)
            if (i == -1) {
                return -1
            }
            val text = payload as CharSequence
            if (i == text.length) {
                return -1
            }
            if (!Character.isWhitespace(text[i])) {
                return i
            }
        }
    }

    override fun failure(error: Any?) {
        // The error must be a String. If a view is attached to the presenter, it is shown there
        // inside a BaseResponse whose message is built from it.
        val message = error as String
        ((payload as DeregistrationPresenter).view as AccountView?)?.showResult(
            BaseResponse(
                0,
                Helpers.concat("Deregistration failed (", message, ")"),
                0
            )
        )
    }

    /**
     * Moves backward and tests the char just before each boundary, and boundary 0 counts as not
     * found. Example: in "ab  cd" from 6, boundary 4 follows a space and is skipped, while
     * boundary 2 follows 'b' and is returned.
     */
    override fun previousNonWhitespace(index: Int): Int {
        var i = index
        while (true) {
            i = (secondary as WordBoundaries).preceding(i)
            if (i == -1 || i == 0) {
                return -1
            }
            if (!Character.isWhitespace((payload as CharSequence).get(i - 1))) {
                return i
            }
        }
    }

    override fun getSpannable(): Any? {
        return payload as EmojiSpannable?
    }

    /**
     * Moves backward with preceding() and returns the first boundary whose own char is not
     * whitespace. In "ab  cd" from 6 that is 4.
     */
    override fun nextWordStart(index: Int): Int {
        var i = index
        while (true) {
            i = (secondary as WordBoundaries).preceding(i)
            if (i == -1) {
                return -1
            }
            if (!Character.isWhitespace((payload as CharSequence).get(i))) {
                return i
            }
        }
    }

    /**
     * Moves forward with following() and returns the first boundary whose preceding char is not
     * whitespace. In "ab  cd" from 0 that is 2.
     */
    override fun previousWordStart(index: Int): Int {
        var i = index
        while (true) {
            i = (secondary as WordBoundaries).following(i)
            if (i == -1) {
                return -1
            }
            if (!Character.isWhitespace((payload as CharSequence).get(i - 1))) {
                return i
            }
        }
    }

    /**
     * Applies the commands to the edit buffer in list order. payload must already hold the
     * previous FieldValue, because its selection decides the direction of the new one. Nothing is
     * rolled back: commands before a failing one stay applied when the error is thrown.
     */
    fun applyEditCommands(commands: List<*>): FieldValue {
        var failing: EditCommand? = null
        try {
            val size = commands.size
            failing = null
            for (i in 0 until size) {
                failing = commands[i] as EditCommand
                failing.applyTo(secondary as EditBuffer)
            }
        } catch (e: Exception) {
            // The message records the buffer's length, composition and selection, then lists the
            // batch through CommandFormatter, which is handed the command that failed. The
            // original exception is kept as the cause.
            val builder = StringBuilder()
            val buffer = secondary as EditBuffer
            val length = buffer.text.length()
            val composition = buffer.composition().toString()
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + SelectionRange.describe(SelectionRanges.pack(buffer.selectionStart, buffer.selectionEnd)) +
                    "):"
            )
            builder.append('\n')
            val formatter = CommandFormatter(11, failing, this)
            JoinHelper.joinInto(commands, builder, formatter, 60)
            throw RuntimeException(builder.toString(), e)
        }
        val buffer = secondary as EditBuffer
        val text = PlainText(buffer.text.toString())
        val current = secondary as EditBuffer
        val packed = SelectionRanges.pack(current.selectionStart, current.selectionEnd)
        val range = SelectionRange(packed)
        // The new selection keeps its direction only while the previous one was not reversed.
        var kept: SelectionRange? = null
        if (!SelectionRange.isReversed((payload as FieldValue).selection)) {
            kept = range
        }
        // Example: a buffer selection of 2..5 after a reversed previous selection is packed as
        // pack(5, 2), keeping it reversed. After a forward previous selection it stays as the
        // buffer reports it.
        val selection = if (kept != null) kept.packed else SelectionRanges.pack(SelectionRange.max(packed), SelectionRange.min(packed))
        val value = FieldValue(text, selection, (secondary as EditBuffer).composition())
        // Stored so that it becomes the previous value that the next batch checks for reversal.
        payload = value
        return value
    }

    /**
     * kind 13 hands the SurfaceOutput to the consumer held in secondary. kind 17 ignores the
     * result and completes the Completer with the SurfaceHandle from secondary. Any other kind
     * expects a SurfaceResult and releases the SurfaceTexture in payload.
     */
    override fun onSuccess(method: Any?) {
        when (kind) {
            13 -> {
                val request = method as SurfaceOutput
                val producer = secondary as PendingConsumer
                val request2 = producer.consumer as SurfaceConsumer
                request2.accept(request)
            }
            17 -> {
                val listener = method as Void?
                val shellFuture = payload as Completer
                shellFuture.set(secondary as SurfaceHandle)
            }
            else -> {
                val providerState = (method as SurfaceResult).code
                // checkState fails with its message when the result code equals 3. Otherwise the
                // texture is released and any pending release on the preview is cleared.
                Common.checkState("Unexpected result from SurfaceRequest. Surface was provided twice.", providerState != 3)
                Logger.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                val textureView = payload as SurfaceTexture
                textureView.release()
                val texturePreview = (secondary as TextureCallback).preview
                if (texturePreview.pendingRelease != null) {
                    texturePreview.pendingRelease = null
                }
            }
        }
    }

    /**
     * Counts a holder only while the flag in secondary is false. Sharing the lock on this with
     * unblock2 keeps the check and the increment from interleaving with a decrement.
     */
    @Synchronized
    fun tryAcquire(): Boolean {
        if (!(secondary as AtomicBoolean).get()) {
            (payload as AtomicInteger).incrementAndGet()
            return true
        }
        return false
    }

    /**
     * Copies a base entry into the overrides only where its key has no override, so putIdentity
     * values win. The merged map becomes the new payload and secondary is cleared. With no pending
     * overrides the current payload is returned unchanged, so repeated calls build nothing new.
     */
    fun toImmutableMap(): AttributeMap {
        val sec = secondary
        if (sec != null) {
            val source = (payload as AttributeMap).data
            @Suppress("UNCHECKED_CAST")
            val source2 = source as Map<AttributeKey, *>
            for ((key, value) in source2) {
                @Suppress("UNCHECKED_CAST")
                val map = sec as IdentityHashMap<AttributeKey, Any?>
                if (!map.containsKey(key)) {
                    map[key] = value
                }
            }
            @Suppress("UNCHECKED_CAST")
            payload = AttributeMap(sec as IdentityHashMap<AttributeKey, *>)
            secondary = null
        }
        return payload as AttributeMap
    }

    fun computeHexDigest(hashFunc: CacheKey): String {
        // Borrows a DigestHolder from the pool in secondary and returns it in finally, even if
        // hashing throws. Each digest byte becomes two chars: 0xAB gives indexes 10 and 11 into
        // DIGITS. The shared BUFFER is locked while filled and copied whole, so its length must be
        // exactly twice the digest length.
        val workingBuffer = (secondary as ObjectPool).acquire() as DigestHolder
        return try {
            hashFunc.updateDigest(workingBuffer.digest)
            val digestBytes = workingBuffer.digest.digest()
            val hexChars = HexChars.BUFFER as CharArray
            synchronized(hexChars) {
                val lookup = HexChars.DIGITS
                for (i in digestBytes.indices) {
                    val b = digestBytes[i].toInt()
                    val shift = i * 2
                    hexChars[shift] = lookup[(b and 0xFF) ushr 4]
                    hexChars[shift + 1] = lookup[b and 0x0F]
                }
                String(hexChars)
            }
        } finally {
            (secondary as ObjectPool).release(workingBuffer)
        }
    }

    /**
     * An existing marker is left in place, because createNewFile then returns false, which is
     * ignored. An IOException is logged and not rethrown.
     */
    fun createMarkerFile() {
        val fileName = payload as String
        try {
            val files = secondary as CrashFiles
            File(files.rootDir as File, fileName).createNewFile()
        } catch (e: IOException) {
            android.util.Log.e("FirebaseCrashlytics", "Error creating marker: $fileName", e)
        }
    }

    /**
     * When a session is active it blanks one stored preference string. Then, only if the presenter
     * has an api, it submits the GMTRequest from secondary and runs the resulting request with a
     * DeregistrationObserver. A null request or a null shared runner ends the method silently.
     */
    override fun success(response: Any?) {
        val responseString = response as String
        AppSession.current?.let {
            (PrefsStore.of(it.context).prefs).edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", "").apply()
        }
        val holder = payload as DeregistrationPresenter
        val loggingService = holder.api as GmtApi?
        if (loggingService != null) {
            val request = secondary as GMTRequest
            val logRequest = loggingService.submit(request)
            if (logRequest != null) {
                val holder2 = payload as DeregistrationPresenter
                val logger = RequestRunner.shared
                logger?.execute(logRequest, DeregistrationObserver(holder2))
            }
        }
    }

    /**
     * Reads the meta-data of the component entry for the service class. Each key carrying the
     * expected prefix whose value is the registrar interface name contributes one entry. A missing
     * PackageManager, no service info or an unknown package logs a warning and yields an empty
     * list, not an exception.
     */
    fun discoverComponentRegistrars(): ArrayList<Any?> {
        val result = ArrayList<Any?>()

        val instantiator = secondary as ServiceDiscovery
        val context = payload as Context
        val serviceClass = instantiator.serviceClass as Class<*>

        var bundle: BaseBundle? = null
        try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                android.util.Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val serviceInfo = packageManager.getServiceInfo(
                    ComponentName(context, serviceClass),
                    PackageManager.GET_META_DATA
                )
                if (serviceInfo == null) {
                    android.util.Log.w("ComponentDiscovery", "$serviceClass has no service info.")
                } else {
                    bundle = serviceInfo.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            android.util.Log.w("ComponentDiscovery", "Application info not found.")
        }

        val componentNames: List<String> = if (bundle == null) {
            android.util.Log.w(
                "ComponentDiscovery",
                "Could not retrieve metadata, returning empty list of registrars."
            )
            emptyList<String>()
        } else {
            val names = ArrayList<String>()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                if ("com.google.firebase.components.ComponentRegistrar" == value &&
                    key.startsWith("com.google.firebase.components:")
                ) {
                    // 31 is the length of the key prefix tested above, so only the class name
                    // after the colon remains.
                    names.add(key.substring(31))
                }
            }
            names
        }

        for (name in componentNames) {
            result.add(RegistrarEntry(name, 0))
        }
        return result
    }

    fun inputMethodManager(): InputMethodManager {
        // The first call builds the manager through the lazy set up in the View constructor, and
        // later calls reuse that instance.
        return (secondary as LazyValue).value as InputMethodManager
    }

    fun getOrComputeHash(hashFunc: CacheKey): String {
        var hash: String? = null
        synchronized(payload as LruStore) {
            val cache = payload as LruStore
            hash = cache.get(hashFunc) as String?
        }
        val computed = hash ?: computeHexDigest(hashFunc)
        synchronized(payload as LruStore) {
            val cache = payload as LruStore
            cache.put(hashFunc, computed)
        }
        return computed
    }

    /**
     * Null settings log a warning and finish with null without sending any reports. Otherwise
     * prepare runs first, then reports are sent on the executor in payload and the ready signal is
     * set. Both paths return an already completed task.
     */
    override fun then(settings: Any?): Task<Any?> {
        settings ?: run {
            android.util.Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult(null)
        }

        val holder = secondary as StartupStep
        val provider = holder.state as Trio
        CrashController.prepare(provider.third as CrashController)
        val downloader = provider.third as CrashController
        downloader.reportSender.sendReports(null, payload as ExecutorService)
        downloader.readySignal.trySetResult(null)

        return Tasks.forResult(null)
    }

    /**
     * Serialises the entry as UTF-8 JSON into a temp file inside filesDir, then renames it onto
     * the persistence file, so the target is replaced only after the write has finished. A failed
     * write deletes the temp file. Every JSON or IO failure, including a failed rename, is caught
     * and dropped.
     */
    fun saveInstallation(installation: InstallationEntry) {
        try {
            val obj = JSONObject()
            obj.put("Fid", installation.fid)
            obj.put("Status", installation.status.ordinal)
            obj.put("AuthToken", installation.authToken)
            obj.put("RefreshToken", installation.refreshToken)
            obj.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs)
            obj.put("ExpiresInSecs", installation.expiresInSecs)
            obj.put("FisError", installation.fisError)

            val storage = secondary as AppInstance
            // checkNotDeleted runs before context is read. getPersistenceFile repeats the check
            // when the File is not cached yet.
            storage.checkNotDeleted()
            val context = storage.context

            val tmpFile = File.createTempFile("PersistedInstallation", "tmp", context.filesDir)
            try {
                FileOutputStream(tmpFile).use { fos ->
                    fos.write(obj.toString().toByteArray(Charset.forName("UTF-8")))
                }
            } catch (e: IOException) {
                tmpFile.delete()
                throw e
            }

            if (!tmpFile.renameTo(getPersistenceFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
            // Write failures are ignored.
        } catch (e: IOException) {
            // Write failures are ignored.
        }
    }

    /**
     * kind 13 only logs: a CancellationException for target 2 goes to debug, and anything else is
     * a warning naming the target. kind 17 fails the Completer. Other kinds throw
     * IllegalStateException with the cause attached.
     */
    override fun onSurfaceFailure(throwable: Throwable) {
        when (kind) {
            13 -> {
                val node = payload as SurfaceNodeConfig
                val target = node.target
                if (target == 2 && throwable is CancellationException) {
                    Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    Logger.warn(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: ${TargetNames.describe(target)}",
                        throwable
                    )
                }
            }
            17 -> {
                val sf = payload as Completer
                sf.setException(throwable)
            }
            else -> throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", throwable)
        }
    }

    /**
     * kind 24 example: key a with two values and key b with none print as GroupedLinkedMap( {a:2},
     * {b:0} ). The trailing comma and space are cut only if at least one entry was printed. An
     * empty map prints GroupedLinkedMap(  ).
     */
    override fun toString(): String {
        return when (kind) {
            24 -> {
                // Lists each key with the number of values stored for it.
                val sb = StringBuilder()
                sb.apply {
                    append("GroupedLinkedMap( ")

                    @Suppress("UNCHECKED_CAST")
                    val ll = payload as GroupedEntry<Any?>
                    var head = ll.next
                    var hadAtLeastOneItem = false
                    while (head != ll) {
                        hadAtLeastOneItem = true
                        append('{')
                        append(head.key)
                        append(':')
                        append(head.values?.size ?: 0)
                        append("}, ")
                        head = head.next
                    }
                    if (hadAtLeastOneItem) {
                        delete(length - ", ".length, length)
                    }
                    append(" )")
                }.toString()
            }
            27 -> "Request{url=${payload}}"
            else -> super.toString()
        }
    }

    /**
     * Pops the bucket's last value, so values come out last-in first-out per key. It returns null
     * for an unseen or empty key, but the bucket stays indexed and linked at the front.
     */
    fun removeEntry(key: PoolKey): Any? {
        // Find or create the entry for this key and move it to the head of the list
        @Suppress("UNCHECKED_CAST")
        val map = secondary as HashMap<PoolKey, GroupedEntry<Any?>>
        var cacheEntry = map[key]
        if (cacheEntry == null) {
            cacheEntry = GroupedEntry<Any?>(key)
            map[key] = cacheEntry
        } else {
            key.offer()
        }

        // The entry is unlinked from its current neighbours before being relinked after the
        // sentinel. The four assignments below must run in this order so that the old first entry
        // gets the moved entry as its prev.
        val prev = cacheEntry.prev
        prev.next = cacheEntry.next
        cacheEntry.next.prev = prev

        @Suppress("UNCHECKED_CAST")
        val sentinel = payload as GroupedEntry<Any?>
        cacheEntry.prev = sentinel
        cacheEntry.next = sentinel.next
        cacheEntry.next.prev = cacheEntry
        cacheEntry.prev.next = cacheEntry

        val list = cacheEntry.values
        val size = list?.size ?: 0
        if (size > 0) {
            return list!!.removeAt(size - 1)
        }
        return null
    }

    /**
     * Builds the File lazily and caches it in payload under the lock on this. The second check
     * inside the lock keeps racing callers from building it twice. The name embeds
     * persistenceKey(), so each key gets its own file.
     */
    fun getPersistenceFile(): File {
        var file = payload as File?
        if (file != null) return file

        synchronized(this) {
            file = payload as File?
            if (file != null) return file!!
            val storage = secondary as AppInstance
            storage.checkNotDeleted()
            val filesDirectory = storage.context.filesDir
            file = File(filesDirectory, "PersistedInstallation.${(secondary as AppInstance).persistenceKey()}.json")
            payload = file
        }
        return file!!
    }
}

/**
 * The card home branches of TaggedHolder (kind 25, the card options sheet of CardDetailFragment):
 * that screen now hands its sheet to app.callbacks.DialogCallback(25, ...), so nothing builds a
 * TaggedHolder for them. Kept verbatim, excluded from the build.
 */
internal class TaggedHolderCardKinds(val kind: Int, var payload: Any?, var secondary: Any?) {
    /**
     * Each card show method returns without acting if the screen has no navigator, the navigator
     * has no host or the host has no fragment. Otherwise it puts the card data from secondary
     * under prepaid.PREPAID_CARD_DATA and shows the new fragment through BaseFragment.showChild
     * with id 2131296700 on the host fragment's parent FragmentManager.
     */
    fun showCardPicker() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardPickerFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.showChild(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    fun showCardOptions() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardOptionsFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        // Differs from the other card screens only in passing true and 16 to showChild where they
        // pass false and 24.
        BaseFragment.showChild(activity, fragmentManager, 2131296700, fragment, true, 16)
    }

    fun showCardConfirmation() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardConfirmationFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.showChild(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    /**
     * Needs no card data: only the id goes into the args, and the host fragment's own
     * showChildFragment is called instead of BaseFragment.showChild.
     */
    fun showFeatureDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment: Fragment = FeatureFragment()
        val args = Bundle()
        args.putInt("args.ARG_CONTAINER_ID", 2131296700)
        fragment.arguments = args
        activity.showChildFragment(fragmentManager, 2131296700, fragment)
    }

    fun showCardLimitDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardLimitFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        // Unlike the other card screens, it also passes the id in the args, under the same key
        // that showFeatureDialog uses.
        args.putInt("args.ARG_CONTAINER_ID", 2131296700)
        fragment.arguments = args
        BaseFragment.showChild(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    fun showCardNoticeDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).navigator ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.host ?: return
        val activity = host.fragment ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardNoticeFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.showChild(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    fun onDismiss() {
        val card = payload as CardHomeScreen
        // Clears the screen's reference to its open dialog. The slot is not checked first, so this
        // also runs when no dialog is set.
        card.activeDialog = null
    }
}
