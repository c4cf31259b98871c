/*
 * Gathers several unrelated behaviours behind one class whose three untyped fields, host, slot and
 * cache, mean something different for each constructor. Each constructor sets them for one role,
 * and only the methods of that role expect what it stored. The roles are a biometric capability
 * check, a delayed timeout task and its cancellation, a card-expiry update request, activity
 * lifecycle dispatch to listeners, sorting of auth result events into three holders, and a
 * per-format cache of corrected camera output sizes. A method used on an instance built by a
 * different constructor meets casts that do not match what the fields hold.
 */
package app.biometric4

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.security.keystore.KeyProperties
import android.util.Log
import android.util.Size
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import api.client.ApiClient
import api.client.ServiceApi
import app.biometric.BiometricContext
import app.biometric.flags.AuthenticatorFlags
import app.biometric.impl.BiometricApi29
import app.biometric.impl.BiometricApi30
import app.biometric.impl.CryptoWrapper
import app.biometric.impl.KeyHelper
import app.biometric.impl.PackageFeatures
import app.camera.compat.StreamSizeProvider
import app.camera.info.CameraDeviceInfo
import app.camera.quirks.QuirkRegistry
import app.carddetails.CardDetailsFragment
import app.fingerprint.DatabaseHelper
import app.fingerprint.utils.FingerprintUtils
import app.form.ResultCallback
import app.image.loader.ObjectFactory
import app.image.options.Defaults
import app.json.JsonEncoder
import app.shared.CameraQuirks
import app.shared.ItemSet
import app.shared.ResultEvent
import app.shared.ResultType
import app.support.AppUtils
import app.ui.holder.TaggedHolder
import app.ui.screens.CallbackAdapter
import app.ui.util.CommonUtils
import app.util.ListUtils
import app.window.LifecycleState
import app.window.listeners.ActivityListener
import app.window.listeners.ListenerStore
import com.google.android.play.core.appupdate.b_2
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.UpdateCardExpiryDateBody
import dispatch.ExecutorHolder
import dispatch.TimeoutTask
import prepaid.limits.MultiHandler
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * merged-table parts split off BiometricCompat: library internals R8 had merged into it (androidx
 * biometric BiometricManager compat, CameraX output-size quirks and delayed tasks, window-layout
 * activity listeners, biometric result filtering) and the card-expiry update action that nothing
 * constructs BiometricCompat for (host = CardDetailsFragment). No caller; not compiled.
 */
internal class BiometricCompatUnusedParts {
    /**
     * The three fields are typed Any so one instance can serve whichever role its constructor
     * picked; every method casts them back, so the cast types in a method form its contract with
     * the constructor that feeds it.
     */
    private var host: Any? = null
    private var slot: Any? = null
    private var cache: Any? = null

    /**
     * Builds a status code for the requested authenticators by API level. From 30 the platform
     * answers directly. On 29 the platform answer is combined with a crypto probe and fingerprint
     * checks. On 28 a fingerprint feature is required, and below that the fingerprint path alone
     * decides. Expects the BiometricContext constructor, which fills slot and cache by API level.
     */
    fun canAuthenticate2(authenticators: Int): Int {
        if (Build.VERSION.SDK_INT >= 30) {
            // On 30 and up slot holds the platform BiometricManager from the constructor; if it
            // was null, code 1 is returned after logging.
            val biometricManager = slot as BiometricManager?
            return if (biometricManager == null) {
                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.")
                1
            } else {
                BiometricApi30.canAuthenticate(biometricManager, authenticators)
            }
        }
        // Below 30 the flags are validated locally, so an invalid combination gives -2 before any
        // device query.
        if (!AuthenticatorFlags.isValid(authenticators)) {
            return -2
        }
        // Asking for no authenticators and lacking a keyguard service both give 12.
        if (authenticators == 0) {
            return 12
        }
        val c = host as BiometricContext
        val ctx0 = c.context
        if (CommonUtils.getKeyguardManager(ctx0) == null) {
            return 12
        }
        // When device credential is allowed, the answer rests only on CommonUtils.isDeviceLocked:
        // 0 if it holds, 11 otherwise, with no biometric query.
        if (AuthenticatorFlags.includesDeviceCredential(authenticators)) {
            return if (CommonUtils.isDeviceLocked(ctx0)) 0 else 11
        }
        if (Build.VERSION.SDK_INT == 29) {
            // With all bits of 255 set, the plain platform check is used and the crypto probe is
            // skipped.
            if ((authenticators and 255) == 255) {
                val biometricManager2 = slot as BiometricManager?
                return if (biometricManager2 == null) {
                    Log.e(
                        "BiometricManager",
                        "Failure in canAuthenticate(). BiometricManager was null."
                    )
                    1
                } else {
                    BiometricApi29.canAuthenticate(biometricManager2)
                }
            }
            // Otherwise, if a crypto-aware canAuthenticate method is available, it is called by
            // reflection with a throwaway cipher.
            val canAuthenticateWithCryptoMethod = BiometricApi29.getCanAuthenticateMethod()
            if (canAuthenticateWithCryptoMethod != null) {
                var fakeCryptoWrapper: CryptoWrapper? = null
                try {
                    // Generates an AES key under the alias androidxBiometric in the Android
                    // keystore and initialises a CBC/PKCS7 encrypting cipher with it; generateKey
                    // runs again for the same alias on every call that reaches here.
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    keyStore.load(null)
                    val keyBuilder = KeyHelper.createBuilder("androidxBiometric", 3)
                    KeyHelper.setDigests(keyBuilder)
                    KeyHelper.setUserAuthenticationParams(keyBuilder)
                    val keyGen = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
                    )
                    KeyHelper.initKeyGenerator(keyGen, KeyHelper.buildSpec(keyBuilder))
                    keyGen.generateKey()
                    val secretKey = keyStore.getKey("androidxBiometric", null) as SecretKey?
                    val encCipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7
                    )
                    encCipher.init(Cipher.ENCRYPT_MODE, secretKey)
                    fakeCryptoWrapper = CryptoWrapper(encCipher)
                } catch (e: Exception) {
                    when (e) {
                        is NoSuchPaddingException, is NoSuchAlgorithmException,
                        is CertificateException, is KeyStoreException, is InvalidKeyException,
                        is InvalidAlgorithmParameterException, is UnrecoverableKeyException,
                        is IOException, is NoSuchProviderException ->
                            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e)
                        else -> throw e
                    }
                }
                // If b_2.P gives null, the reflective call is skipped and the code falls through
                // to the plain platform check.
                val fakeCryptoObject = b_2.P(fakeCryptoWrapper)
                if (fakeCryptoObject != null) {
                    try {
                        val errorCode = canAuthenticateWithCryptoMethod.invoke(
                            slot as BiometricManager?, fakeCryptoObject
                        )
                        // Only an Int result is returned. Any other return type, or one of the
                        // listed reflection failures, is logged and the plain check below is used
                        // instead.
                        if (errorCode is Int) {
                            return errorCode
                        } else {
                            Log.w(
                                "BiometricManager",
                                "Invalid return type for canAuthenticate(CryptoObject)."
                            )
                        }
                    } catch (e: Exception) {
                        when (e) {
                            is IllegalAccessException, is IllegalArgumentException,
                            is InvocationTargetException ->
                                Log.w("BiometricManager", "Failed to invoke canAuthenticate(CryptoObject).", e)
                            else -> throw e
                        }
                    }
                }
            }
            // Fallback plain platform check, again giving 1 when slot is null.
            val biometricManager3 = slot as BiometricManager?
            var canAuthenticateResult = if (biometricManager3 == null) {
                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.")
                1
            } else {
                BiometricApi29.canAuthenticate(biometricManager3)
            }
            val deviceModel: String? = Build.MODEL
            // For device models listed in the hardware_backed_models resource, the platform answer
            // is returned as is and the fingerprint re-check below is skipped.
            if (Build.VERSION.SDK_INT < 30 && deviceModel != null) {
                val hwSpecificModels = ctx0.resources.getStringArray(
                    R.array.hardware_backed_models
                )
                for (model in hwSpecificModels) {
                    if (deviceModel == model) {
                        return canAuthenticateResult
                    }
                }
            }
            // A 0 from the platform is re-checked. If the device is not locked, the fingerprint
            // result replaces it; if it is locked, a non-zero fingerprint result becomes -1.
            // Example: platform 0, locked, fingerprint 11 gives -1. Non-zero platform results pass
            // through unchanged.
            if (canAuthenticateResult == 0) {
                val l = c.context
                canAuthenticateResult = if (!CommonUtils.isDeviceLocked(l)) {
                    canAuthenticateFingerprint()
                } else if (canAuthenticateFingerprint() == 0) {
                    0
                } else {
                    -1
                }
            }
            return canAuthenticateResult
        }
        // On 28 a missing package manager or fingerprint feature gives 12, and then the same
        // locked/unlocked rule as on 29 applies.
        if (Build.VERSION.SDK_INT == 28) {
            val pm = ctx0?.packageManager
            if (Build.VERSION.SDK_INT < 23 || pm == null || !PackageFeatures.hasFingerprint(pm)) {
                return 12
            }
            return if (!CommonUtils.isDeviceLocked(ctx0)) {
                canAuthenticateFingerprint()
            } else if (canAuthenticateFingerprint() != 0) {
                -1
            } else {
                0
            }
        }
        // Below 28, once the flag, keyguard and device-credential checks are passed, only the
        // fingerprint answer counts.
        return canAuthenticateFingerprint()
    }

    /**
     * Fingerprint-only status from the DatabaseHelper in cache, which the BiometricContext
     * constructor sets only up to API 29. The result is 1 if that helper is null, and 12 below 23
     * or when there is no fingerprint manager or detected hardware. It is 11 when hardware exists
     * but nothing is enrolled, and 0 when at least one fingerprint is enrolled.
     */
    fun canAuthenticateFingerprint(): Int {
        val fingerprintManager = cache as DatabaseHelper?
        return if (fingerprintManager == null) {
            Log.e("BiometricManager", "Failure in canAuthenticate(). FingerprintManager was null.")
            1
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                val context = fingerprintManager.context
                val fpm = FingerprintUtils.getFingerprintManager(context)
                if (fpm != null && FingerprintUtils.isHardwareDetected(
                        fpm
                    )
                ) {
                    // The fingerprint manager is looked up a second time for the enrollment query;
                    // a null there counts as not enrolled, giving 11.
                    var hasEnrolledFingerprints = false
                    if (Build.VERSION.SDK_INT >= 23) {
                        val fpm = FingerprintUtils.getFingerprintManager(context)
                        val hasEnrolledFingerprints2 = fpm != null && FingerprintUtils
                            .hasEnrolledFingerprints(
                                fpm
                            )
                        hasEnrolledFingerprints = hasEnrolledFingerprints2
                    }
                    return if (hasEnrolledFingerprints) 0 else 11
                }
            }
            12
        }
    }

    /**
     * Cancel this callback.
     */
    fun cancelScheduled() {
        (cache as SharedHelper).cancelAll()
        // cancelAll on the helper in cache runs first. Then, if slot holds a pending future, it is
        // cancelled without interrupting a task already running, and this object leaves the
        // helper's list through unschedule.
        val task = slot as ScheduledFuture<*>?
        if (task != null) {
            task.cancel(false)
            // unschedule expects slot to be set, which the null check above ensures.
            unschedule()
        }
    }

    /**
     * Keeps the application context rather than the one passed in, so this object never holds the
     * caller's own context; slot gets default options and cache a fresh ObjectFactory.
     */
    constructor(context: Context) {
        host = context.applicationContext
        slot = Defaults.DEFAULT_OPTIONS
        cache = ObjectFactory()
    }

    // Runs a timeout task after 2000 ms; the flag in host starts as false.
    constructor(corrector: CameraQuirks) {
        cache = corrector
        host = AtomicBoolean(false)
        // The scheduler comes from the corrector's deviceInfo, which must be an ExecutorHolder
        // with a non-null scheduler or the cast or !! throws. The future stored in slot is what
        // cancelScheduled and unschedule later clear.
        slot = (corrector.deviceInfo as ExecutorHolder).scheduler!!.schedule(
            TimeoutTask(this, 0), 2000L, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Clears the future and removes this object from the list held in the helper's payload. Both
     * steps go through ListUtils.checkState: the first expects slot to be set, the second expects
     * this object to still be in the list.
     */
    fun unschedule() {
        ListUtils.checkState(slot != null, "Caller should have verified scheduledFuture is non-null.")
        slot = null
        ListUtils.checkState(
            ((cache as SharedHelper).payload as ArrayList<Any?>).remove(this),
            "Delayed task not found."
        )
    }

    /**
     * Card-expiry role: slot and cache are read as the two strings of UpdateCardExpiryDateBody,
     * and host as a CardDetailsFragment. The fragment gets the body as JSON in cardType, an update
     * path in cardNo and a fixed callback URI in expDate, and these are set before any request
     * goes out.
     */
    fun submitCardUpdate() {
        val fprb = UpdateCardExpiryDateBody(slot as String?, cache as String?)
        (host as CardDetailsFragment).cardType = JsonEncoder().toJson(fprb)
        val presenter = (host as CardDetailsFragment).presenter
        // With no presenter or no response, the id is null and the path reads
        // paymentmethod/cc/null/update.
        val ccSofId: Long? = presenter?.ccSofResponse?.cardId
        (host as CardDetailsFragment).cardNo = "paymentmethod/cc/$ccSofId/update"
        (host as CardDetailsFragment).expDate = "com.example.walletapp://cc/update/callback"
        val currentPresenter = (host as CardDetailsFragment).presenter
        // No presenter means no request. showLoading runs before the holder, api and call are
        // checked, and a null in any of those ends the method without a request.
        if (currentPresenter != null) {
            // Only sends the request when a session token is present.
            if (UserSessionManager.instance?.let { it.getStorage().getAccessToken() } != null) {
                currentPresenter.view?.showLoading()
                val apiHolder = currentPresenter.apiHolder
                if (apiHolder != null) {
                    val api = apiHolder.api as ServiceApi?
                    if (api != null) {
                        val call = api.createCall(true)
                        if (call != null) {
                            // The response is routed to a ResultCallback built from the same API
                            // holder with code 20.
                            ApiClient.instance?.request(call, ResultCallback(apiHolder, 20))
                        }
                    }
                }
            }
        }
    }

    /**
     * Result-filter role: host, slot and cache become three separate holders that dispatchResult
     * fills and isFiltered and hasEntries read.
     */
    constructor() {
        host = TaggedHolder()
        slot = TaggedHolder()
        cache = TaggedHolder()
    }

    /**
     * Lifecycle role: host is the MultiHandler whose target holds the listener store, and slot is
     * the lock guarding cache. cache is a weak map of the last state seen per activity, so
     * activities no longer referenced elsewhere can drop out of it.
     */
    constructor(c: MultiHandler) {
        host = c
        slot = ReentrantLock()
        cache = WeakHashMap<Activity, LifecycleState?>()
    }

    /**
     * Records the new state under the lock and returns early when it equals the stored one, so
     * repeated states notify no one. Listeners are then notified outside the lock: each one
     * registered for this activity gets its state field set and its consumer called, and a null
     * consumer throws.
     */
    fun updateActivityCallback(activity: Activity, newState: LifecycleState) {
        (slot as ReentrantLock).lock()
        try {
            val lastState = (cache as WeakHashMap<Activity, LifecycleState>)[activity]
            if (newState == lastState) {
                return
            }
            (cache as WeakHashMap<Activity, LifecycleState>)[activity] = newState
        } finally {
            (slot as ReentrantLock).unlock()
        }
        val store = (host as MultiHandler).target as ListenerStore
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // the loop do not disturb it.
        for (info in store.listeners as CopyOnWriteArrayList<ActivityListener>) {
            if (info.activity != activity) {
                continue
            }
            info.state = newState
            info.consumer!!.accept(newState)
        }
    }

    /**
     * Biometric role: slot gets the platform BiometricManager only from API 29, and cache a
     * DatabaseHelper only up to 29. On 29 both exist, matching canAuthenticate2's use of each.
     */
    constructor(b: BiometricContext) {
        host = b
        val sdkInt = Build.VERSION.SDK_INT
        val ctx1 = b.context
        slot = if (sdkInt >= 29) {
            BiometricApi29.getBiometricManager(ctx1)
        } else {
            null
        }
        cache = if (sdkInt <= 29) {
            DatabaseHelper(ctx1)
        } else {
            null
        }
    }

    /**
     * Adds the event to the holders that match its result type.
     */
    fun dispatchResult(event: ResultEvent, authResultType: ResultType) {
        // AUTH and CANCEL events always reach cache as well as host or slot respectively. An
        // error-type event with a non-null error goes to cache only, and one without an error goes
        // to host for AUTH_ERROR or slot for BIOMETRIC_ERROR. Example: a BIOMETRIC_ERROR with a
        // null error lands only in slot.
        when (authResultType) {
            ResultType.AUTH -> {
                (host as TaggedHolder?)!!.addNode(event)
                (cache as TaggedHolder?)!!.addNode(event)
            }
            ResultType.CANCEL -> {
                (slot as TaggedHolder?)!!.addNode(event)
                (cache as TaggedHolder?)!!.addNode(event)
            }
            ResultType.AUTH_ERROR -> if (event.error != null) {
                (cache as TaggedHolder?)!!.addNode(event)
            } else {
                (host as TaggedHolder?)!!.addNode(event)
            }
            ResultType.BIOMETRIC_ERROR -> if (event.error != null) {
                (cache as TaggedHolder?)!!.addNode(event)
            } else {
                (slot as TaggedHolder?)!!.addNode(event)
            }
        }
    }

    /**
     * True only when the result carries an error and one of the host or slot holders already
     * contains it; the cache holder is not consulted.
     */
    fun isFiltered(result: ResultEvent): Boolean {
        val hasError = result.error != null
        val hasImportantError = (((host as TaggedHolder?)!!.delegate as ItemSet?)!!.contains(
            result
        )
                || ((slot as TaggedHolder?)!!.delegate as ItemSet?)!!.contains(result))
        return hasError && hasImportantError
    }

    fun hasEntries(): Boolean {
        // True if any of the three holders is non-empty; each delegate must be an ItemSet or the
        // !! throws.
        return !((host as TaggedHolder?)!!.delegate as ItemSet?)!!.isEmpty() || !((cache as TaggedHolder?)!!.delegate as ItemSet?)!!.isEmpty() || !((slot as TaggedHolder?)!!.delegate as ItemSet?)!!.isEmpty()
    }

    constructor(cache: Executor, host: Executor, slot: Executor) {
        this.cache = cache
        this.host = host
        this.slot = slot
    }

    /**
     * Scheduler role: cache holds the SharedHelper and host the runnable, while slot is left null,
     * so cancelScheduled on such an instance only runs cancelAll.
     */
    constructor(scheduler: SharedHelper, runnable: Runnable) {
        cache = scheduler
        host = runnable
    }

    /**
     * Output-size role: cache maps each queried format to its corrected sizes, and slot keeps the
     * quirks corrector. host reads raw sizes from the stream configuration map, through
     * StreamSizeProvider from API 23 and CallbackAdapter below.
     */
    constructor(map: StreamConfigurationMap, corrector: CameraQuirks) {
        cache = HashMap<Int, Array<Size>?>()
        // Created and dropped straight away.
        HashMap<Any, Any>()
        HashMap<Any, Any>()
        host = if (Build.VERSION.SDK_INT >= 23) {
            StreamSizeProvider(map, 5)
        } else {
            CallbackAdapter(map, 5)
        }
        slot = corrector
    }

    /**
     * Computes corrected output sizes for a format once and caches them. Example: the first call
     * for format 256 queries host, adds and removes quirk sizes and stores the array; a later call
     * returns a copy of that stored array.
     */
    fun getSupportedSizes(format: Int): Array<Size>? {
        val cache = cache as HashMap<Int, Array<Size>?>
        if (cache.containsKey(format)) {
            val cachedSizes = cache[format]
            // Cached arrays are cloned before return, so callers cannot alter the stored copy.
            return if (cachedSizes == null) null else cachedSizes.clone()
        }
        val sizes: Array<Size>? = (host as CallbackAdapter?)!!.outputSizes(format)
        if (sizes != null && sizes.size != 0) {
            val corrector = slot as CameraQuirks
            val newSizes: MutableList<Size> = ArrayList(Arrays.asList(*sizes))
            // Adds output sizes that this device supports but does not report
            if ((corrector.extraOutputQuirk as ExtraSupportedOutputSizeQuirk?) != null) {
                // Sizes are added only when the corrector has an extra-output quirk and the
                // format, brand and model all match the one listed combination; otherwise nothing
                // is added.
                val extraSizesForImageFormat: Array<Size> =
                    if (format == 34 && "motorola".equals(Build.BRAND, ignoreCase = true)
                        && "moto e5 play".equals(Build.MODEL, ignoreCase = true)
                    ) {
                        arrayOf(Size(1440, 1080), Size(960, 720))
                    } else {
                        arrayOf()
                    }
                if (extraSizesForImageFormat.isNotEmpty()) {
                    newSizes.addAll(Arrays.asList(*extraSizesForImageFormat))
                }
            }
            // Excludes problematic supported output sizes
            val deviceQuirks = corrector.deviceInfo as CameraDeviceInfo
            val sizesToExclude: List<Size>
            // With no excluded-sizes quirk registered, nothing is removed. Otherwise the list
            // depends on brand and device, then on camera id and format, and a device that no
            // branch covers gets a warning and an empty list.
            if ((QuirkRegistry.quirks.get(ExcludedSupportedSizesQuirk::class.java) as ExcludedSupportedSizesQuirk?) == null) {
                sizesToExclude = ArrayList()
            } else {
                val cameraId = deviceQuirks.cameraId
                val brand = Build.BRAND
                if ("OnePlus".equals(brand, ignoreCase = true)
                    && "OnePlus6".equals(Build.DEVICE, ignoreCase = true)
                ) {
                    val excluded = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        excluded.add(Size(4160, 3120))
                        excluded.add(Size(4000, 3000))
                    }
                    sizesToExclude = excluded
                } else if ("OnePlus".equals(brand, ignoreCase = true)
                    && "OnePlus6T".equals(Build.DEVICE, ignoreCase = true)
                ) {
                    val excluded = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        excluded.add(Size(4160, 3120))
                        excluded.add(Size(4000, 3000))
                    }
                    sizesToExclude = excluded
                } else if ("HUAWEI".equals(brand, ignoreCase = true)
                    && "HWANE".equals(Build.DEVICE, ignoreCase = true)
                ) {
                    val excluded = ArrayList<Size>()
                    sizesToExclude = excluded
                    if (cameraId == "0" && (format == 34 || format == 35)) {
                        excluded.add(Size(720, 720))
                        excluded.add(Size(400, 400))
                    }
                } else if (ExcludedSupportedSizesQuirk.c()) {
                    val excluded = ArrayList<Size>()
                    sizesToExclude = excluded
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                excluded.add(Size(4128, 2322))
                                excluded.add(Size(3088, 3088))
                                excluded.add(Size(3264, 2448))
                                excluded.add(Size(3264, 1836))
                                excluded.add(Size(2048, 1536))
                                excluded.add(Size(2048, 1152))
                                excluded.add(Size(1920, 1080))
                            }
                        } else {
                            excluded.add(Size(4128, 3096))
                            excluded.add(Size(4128, 2322))
                            excluded.add(Size(3088, 3088))
                            excluded.add(Size(3264, 2448))
                            excluded.add(Size(3264, 1836))
                            excluded.add(Size(2048, 1536))
                            excluded.add(Size(2048, 1152))
                            excluded.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        excluded.add(Size(3264, 2448))
                        excluded.add(Size(3264, 1836))
                        excluded.add(Size(2448, 2448))
                        excluded.add(Size(1920, 1920))
                        excluded.add(Size(2048, 1536))
                        excluded.add(Size(2048, 1152))
                        excluded.add(Size(1920, 1080))
                    }
                } else if (ExcludedSupportedSizesQuirk.b()) {
                    val excluded = ArrayList<Size>()
                    sizesToExclude = excluded
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                excluded.add(Size(2048, 1536))
                                excluded.add(Size(2048, 1152))
                                excluded.add(Size(1920, 1080))
                            }
                        } else {
                            excluded.add(Size(4128, 3096))
                            excluded.add(Size(4128, 2322))
                            excluded.add(Size(3088, 3088))
                            excluded.add(Size(3264, 2448))
                            excluded.add(Size(3264, 1836))
                            excluded.add(Size(2048, 1536))
                            excluded.add(Size(2048, 1152))
                            excluded.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        excluded.add(Size(2576, 1932))
                        excluded.add(Size(2560, 1440))
                        excluded.add(Size(1920, 1920))
                        excluded.add(Size(2048, 1536))
                        excluded.add(Size(2048, 1152))
                        excluded.add(Size(1920, 1080))
                    }
                } else if ("REDMI".equals(brand, ignoreCase = true)
                    && "joyeuse".equals(Build.DEVICE, ignoreCase = true)
                ) {
                    val excluded = ArrayList<Size>()
                    sizesToExclude = excluded
                    if (cameraId == "0" && format == 256) {
                        excluded.add(Size(9280, 6944))
                    }
                } else {
                    AppUtils.logWarning(
                        "ExcludedSupportedSizesQuirk",
                        "Cannot retrieve list of supported sizes to exclude on this device."
                    )
                    sizesToExclude = Collections.emptyList()
                }
            }
            // removeAll drops every occurrence of each excluded size.
            if (sizesToExclude.isEmpty() == false) {
                newSizes.removeAll(sizesToExclude)
            }
            // An empty result is still cached and returned after the warning, so a format whose
            // sizes are all excluded yields an empty array, not the raw list.
            if (newSizes.isEmpty()) {
                AppUtils.logWarning(
                    "OutputSizesCorrector",
                    "Sizes array becomes empty after excluding problematic output sizes."
                )
            }
            val newSizesArray: Array<Size> = newSizes.toTypedArray()
            cache[format] = newSizesArray
            return newSizesArray.clone()
        }
        // Null or empty raw sizes are logged and returned unchanged without caching, so the next
        // call for that format queries host again.
        AppUtils.logWarning(
            "StreamConfigurationMapCompat",
            "Retrieved output sizes array is null or empty for format $format"
        )
        return sizes
    }
}
