/*
 * Carries one of many callback behaviours, chosen by the kind argument of the four reply methods
 * or by the type a constructor fixes. Every behaviour works on the single untyped field
 * DiagnosticsLogger, cast to the class that kind expects, so a kind paired with the wrong object
 * ends in a ClassCastException. Network replies and failures are routed to the interactor that
 * owns the callback. The image-cache methods form a chain: computeCacheKey builds the memory key,
 * readCachedImage returns a cached image only if its size fits the request, and writeToDiskCache
 * stores a decoded result under that key. The option overrides hand this object to ConfigReader.
 */
package app.loader

import M8.BannerInteractor
import app.dialog.ConfirmListener
import com.quamera.nofsdk.request.StatusCallback
import androidx.camera.core.impl.i0_2
import U1.FutureResolver
import Kb.ProgressListener
import F.FutureListener
import zi.Tuple
import w3.OptionAccess
import w3.LoadListener
import w3.ImageLoaderCore
import w3.DataUri
import w3.CachedImage
import w3.BitmapRef
import app.typeface.util.Immutables
import kotlin.math.abs
import kotlin.jvm.internal.e_2
import app.ui.util.BitmapChecks
import java.util.Arrays
import app.platform.PlatformHelper
import com.renretia.unified.nets.utils.CrashLogger
import com.renretia.unified.nets.modules.main.view.MainActivity
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.G_2
import androidx.camera.core.impl.F_2
import android.widget.TextView
import android.os.Build
import android.graphics.Bitmap
import app.ui.helpers.UiHelpers
import W4.PathFactory
import U1.FutureCompleter
import S7.ConfigReader
import Qi.Checks
import L3.SizeValue
import L3.PixelExtent
import L3.MatchMode
import L3.FitMode
import Kb.NetsClickRegistration
import K3.RequestOptions
import K3.OptionKeys
import K3.MemoryPolicy
import K3.LoadRequest
import K3.LoadOptions
import F3.WeakEntry
import F3.StrongEntry
import F3.LruMap
import F3.Key2
import F3.Holder
import F.ChainedFuture
import D3.KeyMapper
import C3.DecodeResult
import C2.TextViewHelper
import B.MessageMetrics
import Ai.MapHelpers
import Ai.ListHelpers
import A3.ServiceRegistry
import A3.LruStore
import A3.CacheEntry
import A3.BindingHolder
import A.OptionMatcher
import Mg.ResultCallback
import Mb.ResponseListener
import L6.RequestCallback
import Ke.StatusListener
import Kd.RefundInteractor
import Je.VccInteractor
import Gc.TopupInteractor
import Bb.NetsClickInteractor
import A1.ResultHandler
import app.receiver.CardNoHolder
import api.client.VccApi
import api.client.ApiClient
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import com.quamera.nofsdk.request.Deregistration
import androidx.appcompat.widget.v1
import Ld.AtuPresenter
import L.PendingTask
import Je.VccCallback
import Cb.NetsClickPresenter
import api.client.TopupApi
import api.client.ServiceFactory
import com.renretia.unified.nets.utils.EncryptingInterceptor
import Jc.TopupView
import I6.ViewHolderRef
import Me.DeregisterView
import app.ui.BaseFragment

/**
 * Branches split off MultiTaskHandler (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class MultiTaskHandlerUnusedKinds : i0_2, FutureListener, ProgressListener, FutureResolver, ConfirmListener,
    StatusCallback<Any?, Any?> {

	// Selects which of the callback behaviours below this instance carries.
	val type: Int

	/**
	 * The object each behaviour reads, set by every constructor. Its class must match the kind or
	 * type in use, because each branch casts it without checking.
	 */
	var DiagnosticsLogger : Any? = null

    /**
     * Handles error replies. Kind 10 counts a finished check. Kind 23 hides loading and shows the
     * error on a deregister view. Kind 26 only hides loading. Any other kind does nothing.
     */
    fun onErrorResponse(kind: Int, response: BaseResponse<*>) {
        when (kind) {
            10 -> {
                val view = (DiagnosticsLogger as NetsClickPresenter).view
                BaseResponse<Any?>(-1, null, null)
                // The count rises before it is compared with totalCount. With totalCount 3, the
                // error reply that brings completedCount to 3 runs finishChecks. Because
                // hasFailure is set just below, a path that completes the count always shows the
                // message.
                view.completedCount++
                view.updateProgress()
                view.hasFailure = true
                if (view.completedCount == view.totalCount) {
                    view.setStatusText("Checking...")
                    view.finishChecks()
                    if (view.hasFailure) {
                        view.showMessage(2131821205)
                    }
                }
            }
            23 -> {
                val controller = DiagnosticsLogger as v1
                // The view comes from field a of the held object. If it is null, both the hide and
                // the error steps are skipped.
                val first: BaseFragment? = controller.a as DeregisterView?
                first?.hideLoading()
                val second: BaseFragment? = controller.a as DeregisterView?
                second?.showError(response, null)
            }
            26 -> {
                val view = (DiagnosticsLogger as AtuPresenter).view
                view?.hideLoading()
            }
        }
    }

    /**
     * Hands each raw reply to ResponseDispatcher together with the callback that kind's interactor
     * holds. Kind 14 reads key headers instead. Any kind not listed treats the held object as a
     * BannerInteractor, so it must be one.
     */
    fun onResponse(kind: Int, response: HttpResponse) {
        when (kind) {
            7 -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as NetsClickInteractor).callback as RequestCallback)
            13 -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as ApiInteractor).listener as ResultHandler)
            14 -> {
                val data = response.raw
                val publicModulus = data.headers()["PUB_MOD"]
                val publicExponent = data.headers()["PUB_EXPO"]
                val id = data.headers()["ID"]
                val e = DiagnosticsLogger as TopupInteractor
                // All three headers must be present. If any is missing, the top-up API is left as
                // it was and only the loading indicator on the handler's view is hidden.
                if (publicModulus != null && publicExponent != null && id != null) {
                    val interceptor = EncryptingInterceptor(null, publicModulus, publicExponent, id)
                    // Replaces the interactor's TopupApi with one built around the interceptor, so
                    // later top-up calls go through the received modulus, exponent and ID. Only
                    // then is the handler told "Success".
                    e.topupApi = ServiceFactory.createService(TopupApi::class.java, interceptor, "https://prepaid.payments.example/top-up/rest/") as TopupApi
                    e.handler?.onSuccess("Success")
                } else {
                    val handler = e.handler
                    if (handler != null) {
                        BaseResponse<Int>(0, "Public key not found!", 0)
                        ((handler.target as ViewHolderRef).view as TopupView).hideLoading()
                    }
                }
            }
            19 -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as VccInteractor).listener as StatusListener)
            22 -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as RefundInteractor).target as MultiTaskHandler)
            27 -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as ApiInteractor).callback as ResultCallback)
            else -> ResponseDispatcher.dispatch(response, (DiagnosticsLogger as BannerInteractor).handler as ResponseListener)
        }
    }

    /**
     * Handles success replies. Kind 5 ignores the result. Kind 6 runs the held task. Kinds 10 and
     * 23 start a deregistration. Kind 26 checks the prepaid auto top-up info.
     */
    fun onSuccess(kind: Int, o: Any?) {
        when (kind) {
            5 -> {
            }
            6 -> (DiagnosticsLogger as PendingTask).run()
            10 -> {
                val view = (DiagnosticsLogger as NetsClickPresenter).view
                val request = view.gmtRequest
                // Deregistration starts only when the view has a pending gmtRequest and both
                // presenter and interactor exist. A null at any step skips it without any message.
                if (request != null) {
                    val presenter = view.presenter
                    if (presenter != null) {
                        val interactor = presenter.interactor
                        if (interactor != null) {
                            Deregistration().invoke(CardNoHolder(3, interactor, request))
                        }
                    }
                }
            }
            23 -> {
                val interactor = (DiagnosticsLogger as v1).f as VccInteractor?
                if (interactor != null) {
                    val client = ApiClient.instance
                    if (client != null) {
                        // The request is built from the interactor's VccApi, and the reply goes to
                        // VccCallback kind 0 on the same interactor. If ApiClient has no instance,
                        // nothing is sent.
                        client.atuDeRegister((interactor.vccApi as VccApi).toRequest(), VccCallback(interactor, 0))
                    }
                }
            }
            26 -> {
                val response = o as PrepaidATUInfoResponse?
                val presenter = DiagnosticsLogger as AtuPresenter
                val view = presenter.view
                view?.hideLoading()
                if (response != null) {
                    val elmeLinAmount = response.elmeLinAmount
                    // Only an amount of exactly 0 shows the notice. A null or nonzero amount, such
                    // as 500, leaves the screen as it is after loading is hidden.
                    if (elmeLinAmount != null && elmeLinAmount == 0L) {
                        presenter.view?.showNoElmeLin()
                    }
                }
            }
        }
    }

    /**
     * Mirrors the kind-to-interactor pairing of onResponse. The throwable goes to that
     * interactor's handleFailure with the same callback the reply would have reached. Kind 14
     * passes the handler, and unlisted kinds use BannerInteractor.
     */
    fun onFailure(kind: Int, t: Throwable) {
        when (kind) {
            7 -> {
                val interactor = DiagnosticsLogger as NetsClickInteractor
                interactor.handleFailure(t, interactor.callback as RequestCallback)
            }
            13 -> {
                val interactor = DiagnosticsLogger as ApiInteractor
                interactor.handleFailure(t, interactor.listener as ResultHandler)
            }
            14 -> {
                val interactor = DiagnosticsLogger as TopupInteractor
                interactor.handleFailure(t, interactor.handler)
            }
            19 -> {
                val interactor = DiagnosticsLogger as VccInteractor
                interactor.handleFailure(t, interactor.listener as StatusListener)
            }
            22 -> {
                val interactor = DiagnosticsLogger as RefundInteractor
                interactor.handleFailure(t, interactor.target as MultiTaskHandler)
            }
            27 -> {
                val interactor = DiagnosticsLogger as ApiInteractor
                interactor.handleFailure(t, interactor.callback as ResultCallback)
            }
            else -> {
                val interactor = DiagnosticsLogger as BannerInteractor
                interactor.handleFailure(t, interactor.handler as ResponseListener)
            }
        }
    }

	/**
	 * Copies the bytes, so later writes to the caller's array don't change the stored copy.
	 */
	constructor(store: ByteArray) {
		type = 4
		DiagnosticsLogger = Arrays.copyOf(store, store.size)
	}

	// Every entry's value is stored under the same key.
	constructor(id: Set<*>) {
		type = 0
		DiagnosticsLogger = HashMap<Any?, Any?>()
		// The cast is unchecked, so an element that isn't a ComponentEntry fails only when the
		// loop reaches it. An empty set leaves the map empty. With several entries, the value of
		// the last one iterated is kept.
		for (elemType in id as Set<ComponentEntry>) {
			val plugin = DiagnosticsLogger as HashMap<Any?, Any?>
			plugin[ComponentKey::class.java] = elemType.value
		}
	}

	constructor() {
		type = 15
		// Picks the helper by platform level. API 28 and above gets UiHelpers kind 6, and older
		// releases get PlatformHelper kind 6.
		DiagnosticsLogger = if (Build.VERSION.SDK_INT >= 28) {
			UiHelpers(6)
		} else {
			PlatformHelper(6)
		}
	}

    /**
     * Only the loader is kept; the handler is not stored. computeCacheKey, readCachedImage and
     * writeToDiskCache all need the held object to be this ImageLoaderCore.
     */
    constructor(loader: ImageLoaderCore, handler: ClickHandler) {
        type = 12
        DiagnosticsLogger = loader
    }

	constructor(view: TextView) {
		type = 9
		DiagnosticsLogger = TextViewHelper(view)
	}

    private fun handleResponse(resource: BaseResponse<*>) {

    }

    private fun handleError(error: Throwable) {

    }

    override fun onStart() {
    }

    /**
     * Completing the registry and reading the snapshot for its entry's key happen under the
     * store's lock, so other users of that lock see both steps as one. A missing snapshot returns
     * null instead of an empty holder.
     */
    fun takeCachedEntry(): BindingHolder? {
        val b = this.DiagnosticsLogger as ServiceRegistry
        val store = b.store as LruStore
        val snapshot = synchronized(store.lock) {
            b.complete(true)
            store.readSnapshot((b.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return BindingHolder(snapshot)
        }
        return null
    }

	/**
	 * Returns null at once when the request's memory policy forbids reads. Otherwise it looks up
	 * the key, checks the bitmap config, then checks the size.
	 */
	fun readCachedImage(request: LoadRequest, key: Key2, size: SizeValue, precision: FitMode): Holder? {
        if (!request.memoryCachePolicy.readEnabled) return null

        // Attempt to get the cached result.
        val delegate = this.DiagnosticsLogger as ImageLoaderCore
        val memoryCache = delegate.memoryCache()
        val cached: Holder? = if (memoryCache != null) {
            synchronized(memoryCache.lock) {
                // The strong cache is tried first. Weak entries are scanned only on a miss, and
                // the first whose image is still reachable wins. The weak cache is cleaned after
                // each scan.
                val strong = ((memoryCache.strongCache.lru as LruMap).map as LinkedHashMap<*, *>)[key] as StrongEntry?
                var value: Holder? = if (strong != null) Holder(strong.image, strong.extras) else null
                if (value == null) {
                    var found: Holder? = null
                    val weakCache = memoryCache.weakCache
                    val entries = weakCache.entries.get(key) as ArrayList<*>?
                    if (entries != null) {
                        val count = entries.size
                        for (i in 0 until count) {
                            val entry = entries[i] as WeakEntry
                            val image = entry.imageRef.get() as CachedImage?
                            val candidate = if (image != null) Holder(image, entry.extras) else null
                            if (candidate != null) {
                                found = candidate
                                break
                            }
                        }
                        weakCache.cleanUp()
                    }
                    value = found
                }
                // A value whose image is not shareable is removed from the cache, yet this call
                // still returns it.
                if (value != null && !value.image.isShareable()) {
                    memoryCache.remove(key)
                }
                value
            }
        } else {
            null
        }

        // Make sure the image size is acceptable.
        if (cached != null) {
            val b = cached.image
            val bitmapImage = if (b is BitmapRef) b else null
            if (bitmapImage != null) {
                val config = bitmapImage.bitmap.config
                // A bitmap with no config counts as ARGB_8888. A restricted config is rejected
                // unless the request's allowConfigKey option is true.
                if (BitmapChecks.isRestrictedConfig(config ?: Bitmap.Config.ARGB_8888) &&
                    !(OptionAccess.fromRequest(request, RequestOptions.allowConfigKey) as Boolean)
                ) return null
            }

            // A key that holds the size only matches that exact size.
            val size1 = key.extras["coil#size"] as String?
            if (size1 != null) {
                // computeCacheKey stores the size as text when transformations apply, so such a
                // key matches only a request of exactly that size.
                if (size1 != size.toString()) return null
            } else {
                val isSampled = cached.extras["coil#is_sampled"] as? Boolean ?: false
                val requestedScale = request.precision
                // The size check runs only for sampled images, or for requests with a nonzero size
                // whose precision is not INEXACT. All other hits are returned as they are.
                if (isSampled || size != SizeValue.ZERO && requestedScale != MatchMode.INEXACT) {

                    // Compute the scale to read the cached image.
                    val cachedWidth = b.width
                    val cachedHeight = b.height
                    // The request's maximum size caps only bitmap images. Other images use
                    // SizeValue.ZERO.
                    val maxSize = if (b is BitmapRef) {
                        OptionAccess.fromRequest(request, OptionKeys.maxSizeKey) as SizeValue
                    } else {
                        SizeValue.ZERO
                    }
                    val width1 = size.width
                    val width2 = maxSize.width
                    // A dimension that is not a pixel extent counts as Int.MAX_VALUE, so the other
                    // bound wins. For example, a size width of 300 px with an undefined max width
                    // gives 300.
                    val requestedWidth = Math.min(
                        if (width1 is PixelExtent) width1.px else Int.MAX_VALUE,
                        if (width2 is PixelExtent) width2.px else Int.MAX_VALUE,
                    )
                    val height1 = size.height
                    val height2 = maxSize.height
                    val requestedHeight = Math.min(
                        if (height1 is PixelExtent) height1.px else Int.MAX_VALUE,
                        if (height2 is PixelExtent) height2.px else Int.MAX_VALUE,
                    )

                    // Ratio of needed to cached pixels per side. Requesting 200×100 from a cached
                    // 400×400 gives 0.5 for width and 0.25 for height.
                    val widthPercent = requestedWidth.toDouble() / cachedWidth
                    val heightPercent = requestedHeight.toDouble() / cachedHeight

                    var percentDifference = 0.0
                    var delta = 0
                    // If either side is unbounded, the ratio test falls back to FIT, whatever
                    // precision was asked for.
                    val precisionKey = if (requestedWidth != Int.MAX_VALUE && requestedHeight != Int.MAX_VALUE) {
                        precision
                    } else {
                        FitMode.FIT
                    }
                    when (precisionKey) {
                        // FILL judges by the larger ratio and FIT by the smaller. In the 200×100
                        // from 400×400 case, FIT takes 0.25 with a delta of 300, and FILL takes
                        // 0.5 with a delta of 200.
                        FitMode.FILL -> if (widthPercent > heightPercent) {
                            percentDifference = widthPercent; delta = abs(requestedWidth - cachedWidth)
                        } else {
                            percentDifference = heightPercent; delta = abs(requestedHeight - cachedHeight)
                        }
                        FitMode.FIT -> if (widthPercent < heightPercent) {
                            percentDifference = widthPercent; delta = abs(requestedWidth - cachedWidth)
                        } else {
                            percentDifference = heightPercent; delta = abs(requestedHeight - cachedHeight)
                        }
                    }

                    // Test the size difference to see if it's within tolerance.
                    if (delta > 1) {
                        // A difference of at most one pixel is always accepted. EXACT needs a
                        // ratio of exactly 1.0. INEXACT accepts a ratio of at most 1.0, meaning
                        // the cached side is at least as large as needed, so 0.25 passes.
                        when (requestedScale) {
                            MatchMode.EXACT -> if (percentDifference != 1.0) return null
                            MatchMode.INEXACT -> if (!(percentDifference <= 1.0)) return null
                        }
                    }
                }
            }

            // Return the cached bitmap.
        }
        return cached
	}

    /**
     * Forwards the matcher to the object h() returns, which is DiagnosticsLogger itself. The
     * option methods below likewise pass this object to ConfigReader.
     */
    override fun N(matcher: OptionMatcher) {
        h().N(matcher)
    }

    override fun R(option: c_2): F_2 {
        return ConfigReader.getOptionPriority(this, option)
    }

    override fun S(option: c_2, defaultValue: Any?): Any? {
        return ConfigReader.retrieveOptionOrDefault(this, option, defaultValue)
    }

    /**
     * Returns null when the memory cache is disabled. Keyers are tried in order, and the first one
     * that both accepts the data and produces a non-null key decides the key.
     */
    fun computeCacheKey(request: LoadRequest, data: Any, options: LoadOptions, eventListener: LoadListener): Key2? {
        if (request.memoryCachePolicy != MemoryPolicy.DISABLED) {
            val extras = request.memoryCacheKeyExtras
            val keyers = (DiagnosticsLogger as ImageLoaderCore).components.keyers
            val count = keyers.size
            var cacheKey: String? = null
            for (i in 0 until count) {
                val pair = keyers[i] as Tuple
                val keyer = pair.first as KeyMapper
                if ((pair.second as e_2).e(data)) {
                    cacheKey = when (keyer.kind) {
                        0 -> {
                            val uri = data as DataUri
                            if (uri.scheme == "android.resource") {
                                // The night-mode bits of uiMode are appended, so light and dark
                                // variants of one resource are cached apart.
                                val configuration = options.context.resources.configuration
                                "$uri:${configuration.uiMode and 0x30}"
                            } else {
                                null
                            }
                        }
                        1 -> {
                            val uri = data as DataUri
                            val scheme = uri.scheme
                            // Only URIs with no scheme or the file scheme, and with a path, get a
                            // key here. Asset files are excluded, and so is every file when
                            // addLastModifiedKey is false.
                            if (scheme != null && scheme != "file" || uri.path == null) {
                                null
                            } else if (uri.scheme == "file" && ListHelpers.firstOrNull(OptionAccess.pathSegments(uri)) == "android_asset" ||
                                !(OptionAccess.fromOptions(options, OptionKeys.addLastModifiedKey) as Boolean)
                            ) {
                                null
                            } else {
                                val path = OptionAccess.filePath(uri)
                                if (path != null) {
                                    // The key ends in the file's last-modified time, as in
                                    // "uri-12345", so editing the file produces a new key.
                                    val metadata = options.fileSystem.metadata(PathFactory.toPath(path))
                                    "$uri-${metadata.lastModifiedAtMillis as Long?}"
                                } else {
                                    null
                                }
                            }
                        }
                        else -> (data as DataUri).text
                    }
                    if (cacheKey != null) {
                        break
                    }
                }
            }
            if (cacheKey == null) {
                return null
            }
            // When any transformation applies, a copy of the extras gets the size, so the cached
            // result is tied to that size. The caller's extras map is left unchanged.
            if (!(OptionAccess.fromRequest(request, OptionKeys.transformationsKey) as List<*>).isEmpty()) {
                val map = MapHelpers.toMutableMap(extras)
                map["coil#size"] = options.size.toString()
                return Key2(cacheKey, map)
            }
            return Key2(cacheKey, extras)
        }
        return null
    }

    fun writeToDiskCache(
        key: Key2?,
        request: LoadRequest,
        result: DecodeResult,
    ): Boolean {
        // Stores the result in the memory cache's strong part, and only if there is a key, writes
        // are enabled, the image is shareable and a memory cache exists. It returns true only when
        // the image was stored.
        if (key != null && request.memoryCachePolicy.writeEnabled && result.image.isShareable()) {
            val memoryCache = (DiagnosticsLogger as ImageLoaderCore).memoryCache()
            if (memoryCache != null) {
                val extras = LinkedHashMap<String, Any?>()
                // readCachedImage reads this flag to decide whether a hit must pass the size
                // check.
                extras["coil#is_sampled"] = result.isSampled
                val diskCacheKey = result.diskCacheKey
                if (diskCacheKey != null) {
                    extras["coil#disk_cache_key"] = diskCacheKey
                }
                val image = result.image
                val frozenExtras = Immutables.toImmutableMap(extras)
                synchronized(memoryCache.lock) {
                    val sizeBytes = image.sizeInBytes()
                    // A negative size fails this check under the lock, before anything is put into
                    // the cache.
                    check(sizeBytes >= 0L) { "Image size must be non-negative: $sizeBytes" }
                    memoryCache.strongCache.put(key, image, frozenExtras, sizeBytes)
                }
                return true
            }
        }
        return false
    }

    override fun a(option: c_2): Boolean {
        return ConfigReader.containsOption(this, option)
    }

    override fun onConfirm() {
        // Runs the activity's pending action if one is set. With none, a confirm does nothing.
        val action = (DiagnosticsLogger as MainActivity).pendingAction
        action?.execute()
    }

    override fun d(option: c_2, priority: F_2): Any? {
        return ConfigReader.retrieveOptionWithPriority(this, option, priority)
    }

    override fun onComplete() {
    }

    /**
     * Records the error code and source with CrashLogger and logs an exception named
     * CardPay-Registration. It then reports the message to the registration's callback, or the
     * fixed "Init Failed(N001)" text when the message is null.
     */
    override fun failure(o: Any?) {
        val message = o as String?
        val registration = DiagnosticsLogger as NetsClickRegistration
        CrashLogger.setKey("errorCode", message)
        CrashLogger.setKey("errorDesc", null)
        CrashLogger.setKey("id1", "Interactor")
        CrashLogger.logException(Exception("CardPay-Registration"))
        if (message != null) {
            registration.requireCallback().onErrorResponse(BaseResponse<Any?>(0, message, null))
            return
        }
        registration.requireCallback().onErrorResponse(BaseResponse<Any?>(0, "Init Failed(N001)", null))
    }

    override fun h(): G_2 {
        return DiagnosticsLogger as G_2
    }

    override fun l(option: c_2): Any? {
        return ConfigReader.retrieveOption(this, option)
    }

    override fun m(): Set<c_2> {
        return ConfigReader.listOptions(this)
    }

    override fun attach(completer: FutureCompleter): Any {
        val chain = DiagnosticsLogger as ChainedFuture
        // Only the first attach succeeds. Once a completer is set, any later call fails this state
        // check before replacing it.
        Checks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[$chain]"
    }

    override fun success(o: Any?) {
        val registration = DiagnosticsLogger as NetsClickRegistration
        // Success is always reported as "00", whatever object arrives.
        registration.requireCallback().onSuccess("00")
    }

    override fun v(option: c_2): Set<F_2> {
        return ConfigReader.getPriorities(this, option)
    }

    override fun onError(t: Throwable) {
        // Only type 5 reacts to an error, by closing the held MessageMetrics. Every other type
        // ignores it.
        when (type) {
            5 -> (DiagnosticsLogger as MessageMetrics).close()
            else -> {
            }
        }
    }
}
