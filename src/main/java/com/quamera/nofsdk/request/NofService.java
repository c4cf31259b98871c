/*
 * Holds the SDK's process-wide configuration and state in static fields and drives its start-up.
 * initialize stores URLs, keys, the CA resource and the caller's callback. It runs a
 * SecurityChecker scan while the vkey flag is unset and then calls initNofService, which refuses
 * re-entry and recorded errors before doInitialization converts the key set and starts
 * NetspayService and MAPService. The outcome of that start reaches the caller through a wrapper
 * callback that also updates the initialized and initializingNofService flags. The remaining
 * accessors expose shared state that other request classes read and write, such as the current
 * registration, fund check and debit instances, threat details and navigation styling.
 */
package com.quamera.nofsdk.request;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalnovex.netspay.api.AlarmReceiver;
import com.zalnovex.netspay.api.MAPService;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.InitializeException;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.exception.ServiceAlreadyInitializedException;
import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.PublicKeySet;
import com.quamera.nofsdk.card.StringHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.StringAppender;
import com.quamera.nofsdk.card.PreCheckListener;
import com.quamera.nofsdk.card.SecurityChecker;
import com.quamera.nofsdk.receiver.NofAlarmReceiver;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NofService {
	/**
	 * Set by initialize and again by the private constructor that doInitialization invokes;
	 * initNofService passes it on to doInitialization.
	 */
	public static Context appContext;
	/**
	 * The caller's callback from initialize; initNofService and initFailure dereference it, so
	 * initialize must run before either of them.
	 */
	public static StatusCallback<String, String> statusCallback;
	/**
	 * Set true when the HCE layer reports success and false on its failure; while it is true,
	 * doInitialization answers "00" without starting anything again.
	 */
	public static AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Changed only through setVkeyInitialized; initialize skips the security scan when it is true,
	 * and the scan callback starts initNofService only if it has become true by then.
	 */
	public static AtomicBoolean vkeyInitialized = new AtomicBoolean(false);
	/**
	 * Counts completed security scans started by initialize, read back through getVkeyInitAttempt.
	 */
	public static int vkeyInitAttempt = 0;
	public static String mid = "";
	public static String muid = "";
	public static String appId = "";
	public static String packageName = "";
	public static String uuid = "";
	public static String tiUrl = "";
	public static String tlaUrl = "";
	public static String clientKey = "";
	public static PublicKeySet publicKeySet = null;
	/**
	 * Raw list of detected errors; only element 0 is ever reported, through
	 * getErrorDetectedString, and any entry stops initialization.
	 */
	public static List errorDetected = new ArrayList();
	public static String troubleshootingId = "";
	public static String[] threatClassNameInfo = null;
	public static String threatClass = "";
	public static String threatName = "";
	public static String threatInfo = "";
	public static Registration registrationInstance = null;
	public static CFABase cfaInstance = null;
	public static CheckFundAvailability checkFundAvailabilityInstance = null;
	public static Debit debitInstance = null;
	public static final int TIMEOUT_CONNECT = 30000;
	public static final int TIMEOUT_READ = 30000;
	public static final int TIMEOUT_WRITE = 30000;

	/**
	 * Guards initNofService against re-entry: while true, a second call fails with "9000".
	 * initNofService clears it after doInitialization returns, and so do the HCE callback wrapper
	 * and the null-service path.
	 */
	public static AtomicBoolean initializingNofService = new AtomicBoolean(
			false);
	private static final String TAG = "com.quamera.nofsdk.request.NofService";
	/**
	 * Cleared when NetspayService.initialize returns null.
	 */
	public static AtomicBoolean hceReady = new AtomicBoolean(false);

	/**
	 * Resource id handed to NetspayService.initialize; set by initialize or setCaResource.
	 */
	public static int caResource = 0;

	public static String mapTxnUrl = "";
	public static String axwayUrl = "";
	public static String keyId = "";
	public static String secretKey = "";
	public static String nofWebRegistrationUrl = "";
	public static Boolean logging = false;

	public static int navigationIcon = 0;
	public static Drawable navigationBgColor = null;

	static {
		// Runs once, when NofService is first loaded, and points the keypad's static layout and
		// attribute fields at this SDK's resources.
		VKeySecureKeypad.VKSecureKeyboardLayout = R.xml.vk_input1;
		VKeySecureKeypad.VKSecureEditTextAttrs = R.styleable.VKSecureEditText;
		VKeySecureKeypad.VKSecureEditTextInDialogIdx = R.styleable.VKSecureEditText_inDialog;
		VKeySecureKeypad.VKSecureEditTextRandomizedIdx = R.styleable.VKSecureEditText_randomized;
		VKeySecureKeypad.qwertyLayout = R.xml.vk_keyboard_qwerty;
		VKeySecureKeypad.qwertyCapsLayout = R.xml.vk_keyboard_qwerty_caps;
		VKeySecureKeypad.numbersSymbolsLayout = R.xml.vk_keyboard_numbers_symbols;
		VKeySecureKeypad.numbersSymbolsLayout2 = R.xml.vk_keyboard_numbers_symbols2;
		VKeySecureKeypad.numbersLayout = R.xml.vk_keyboard_numbers;
		VKeySecureKeypad.numbersLayoutHorizontal = R.xml.vk_keyboard_numbers_symbol_horizontal;
	}

	/**
	 * Instances are created only for the side effect of storing the context; the object itself is
	 * discarded.
	 */
	private NofService(Context context) {
		appContext = context;
	}

	private static void doDummyInitialization(Context context, String mapServerUrl,
											  String appId, String axwayUrl, PublicKeySet pKeySet,
											  StatusCallback<String, String> callback)
			throws ServiceAlreadyInitializedException {

		if (initialized.get()) {
			throw new ServiceAlreadyInitializedException();
		}
		initialized.set(true);
		NofService.appId = appId;
		uuid = retrieveUuid();
		appContext = context;
		packageName = context.getPackageName();
		initializingNofService.set(false);

		callback.success("Ita worka mario!");

	}

	/**
	 * Copies the SDK's key set into the HCE library's PublicKeySet, one map key plus one HPP key
	 * per issuer id. It then starts NetspayService with the caller's callback wrapped by
	 * getHceStatusCallback and, if a service comes back, starts MAPService on top of it.
	 */
	private static void doInitialization(Context context, String mapServerUrl,
										 String appId, String axwayUrl, PublicKeySet pKeySet,
										 StatusCallback<String, String> callback) {
		try {
			if (initialized.get()) {
				// Already initialized: reported as NetspayService.initialize reports it
				callback.success("00");
				return;
			}

			new NofService(context);
			NofService.appId = appId;
			uuid = retrieveUuid();
			packageName = context.getPackageName();

			PublicKeyComponent mapPubKey = pKeySet.getMapPubKey();
			Set<String> issuerSet = pKeySet.getIssuers();

			com.zalnovex.nets.hcesdk.model.PublicKeyComponent mapPK =
					new com.zalnovex.nets.hcesdk.model.PublicKeyComponent(mapPubKey.getId(),
							mapPubKey.getExponent(), mapPubKey.getModulus());
			com.zalnovex.nets.hcesdk.model.PublicKeySet publicKeySet =
					new com.zalnovex.nets.hcesdk.model.PublicKeySet(mapPK);

			for (String issuerId : issuerSet) {
				PublicKeyComponent hppPublicKeyComponent = pKeySet.getHppPublicKeyForIssuer(issuerId);
				com.zalnovex.nets.hcesdk.model.PublicKeyComponent hppPubKey =
						new com.zalnovex.nets.hcesdk.model.PublicKeyComponent(hppPublicKeyComponent.getId(),
								hppPublicKeyComponent.getExponent(), hppPublicKeyComponent.getModulus());
				publicKeySet.addHppPublicKey(issuerId, hppPubKey);
			}

			// The result arrives later through the wrapped callback, so a normal return here does
			// not mean initialization has finished.
			NetspayService netspayService = NetspayService.initialize(context,
					mapServerUrl, appId, axwayUrl, publicKeySet,
					getAlarmReceiver(), getHceStatusCallback(callback), getCaResource());

			// On a null service neither callback is invoked; only the flags are reset and the case
			// is logged.
			if (netspayService == null) {
				initializingNofService.set(false);
				hceReady.set(false);
				Logger2.logDebug(TAG,
						"Failed to initialize: netspayService null");
				return;
			}

			MAPService.initialize(netspayService);
		} catch (InitializeException e) {
			Logger2.logDebug(TAG,
					"Failed to initialize: " + e.getMessage());
			callback.failure("SDK_ERROR");
		}

	}

	/**
	 * A new NofAlarmReceiver on every call, which doInitialization hands to
	 * NetspayService.initialize.
	 */
	private static AlarmReceiver getAlarmReceiver() {
		return new NofAlarmReceiver();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAxwayURL() {
		return axwayUrl;
	}

	private static String[] getBaseUrlAndPort(String url) {

		String[] hostAndPort = new String[2];
		hostAndPort[0] = "";
		hostAndPort[1] = "";

		String urlPattern = "(http[s]?://([0-9]*[a-z]*[-]?[\\.]?)+|([0-9]+[\\.]?)+)|(:[0-9]*)";
		Pattern p = Pattern.compile(urlPattern);
		Matcher m = p.matcher(url);
		int i = 0;
		while (m.find()) {
			if (i < 2) {
				hostAndPort[i] = m.group();
				Logger2.logDebug(TAG, "Item: " + m.group());
			}
			i++;
		}

		return hostAndPort;
	}

	public static CFABase getCFAInstance() {
		return cfaInstance;
	}

	private static int getCaResource() {
		Logger2.logDebug(TAG, "getCaResource: " + caResource);
		return caResource;
	}

	public static CheckFundAvailability getCheckFundAvailabilityInstance() {
		return checkFundAvailabilityInstance;
	}

	public static Debit getDebitInstance() {
		return debitInstance;
	}

	/**
	 * Returns the shared list itself, so a caller's changes affect the initialization checks.
	 */
	public static List getErrorDetected() {
		return errorDetected;
	}

	/**
	 * Empty string when the list is null or empty, otherwise the toString of its first element;
	 * callers treat any non-empty result as an error code.
	 */
	public static String getErrorDetectedString() {
		if (errorDetected != null && errorDetected.size() > 0) {
			return errorDetected.get(0).toString();
		} else {
			return "";
		}
	}

	/**
	 * Bridges the HCE library's callback to the caller's: both outcomes clear
	 * initializingNofService and set initialized to match the result, then forward the data
	 * unchanged.
	 */
	private static com.zalnovex.nets.hcesdk.callback.StatusCallback<String, String> getHceStatusCallback(
			final StatusCallback<String, String> callback) {
		return new com.zalnovex.nets.hcesdk.callback.StatusCallback<String, String>() {
			@Override
			public void failure(String data) {
				initialized.set(false);
				initializingNofService.set(false);
				Logger2.logDebug(TAG, "StatusCallback isInitialized: " + initialized.get());
				callback.failure(data);
			}

			@Override
			public void success(String data) {
				initialized.set(true);
				initializingNofService.set(false);
				Logger2.logDebug(TAG, "StatusCallback isInitialized: " + initialized.get());
				callback.success(data);
			}
		};
	}

	public static String getKeyId() {
	    return keyId;
	}

	public static String getMid() {
		return mid;
	}

	public static String getMuid() {
		return muid;
	}

	/**
	 * Finds this process's name by matching its pid against the running app processes. It returns
	 * an empty string when no entry matches or any exception is thrown, which isMainProcess then
	 * treats as not the main process.
	 */
	private static String getMyProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mngr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> taskList = mngr
					.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process : taskList) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
			return "";

		} catch (Exception e) {
			return "";
		}
	}

	public static Drawable getNavigationBgColor(){
		return navigationBgColor;
	}

	public static int getNavigationIcon(){
		return navigationIcon;
	}

	public static String getNofWebRegistrationUrl() {
		return nofWebRegistrationUrl;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static Registration getRegistrationInstace() {
		return registrationInstance;
	}

	public static String getSecretKey() {
		return secretKey;
	}

	public static String getThreatClass() {
		return threatClass;
	}

	public static String[] getThreatClassNameInfo() {
		return threatClassNameInfo;
	}

	public static String getThreatInfo() {
		return threatInfo;
	}

	public static String getThreatName() {
		return threatName;
	}

	public static String getTiUrl() {
		return tiUrl;
	}

	public static String getTlaUrl() {
		return tlaUrl;
	}

	/**
	 * Builds an id lazily when none is set or it is blank: the 32-character dashless uuid plus the
	 * fixed suffix "12345678", 40 characters in all. The stored value keeps its case; only the
	 * returned copy is upper-cased.
	 */
	public static String getTroubleshootingId() {
		if (NofService.troubleshootingId == null
				|| "".equalsIgnoreCase(NofService.troubleshootingId.trim())) {
			NofService.troubleshootingId = NofService.getUuid() + "12345678";
		}

		return NofService.troubleshootingId.toUpperCase();
	}

	public static String getUuid() {
		return uuid;
	}

	public static int getVkeyInitAttempt() {
		return vkeyInitAttempt;
	}

	/**
	 * Forwards an error code straight to the stored callback, so initialize must have set it.
	 */
	public static void initFailure(String errorCode) {
		statusCallback.failure(errorCode);
	}

	/**
	 * Has three outcomes. A start already in progress fails with "9000", and a recorded error
	 * fails with that error's text. Otherwise doInitialization runs with the values stored by
	 * initialize, with clientKey in its axwayUrl position.
	 */
	public static void initNofService() {
		if (initializingNofService.get()) {
			statusCallback.failure("9000");
		} else if (getErrorDetectedString() != null
				&& !"".equalsIgnoreCase(getErrorDetectedString())) {
			statusCallback.failure(getErrorDetectedString());
		} else {
			initializingNofService.set(true);

			doInitialization(appContext, mapTxnUrl, appId,
					clientKey, publicKeySet, statusCallback);
			// Cleared as soon as the call returns, even though the HCE result may still be
			// pending; the callback wrapper clears it again when the result arrives.
			initializingNofService.set(false);
		}
	}

	/**
	 * Stores everything initNofService needs, so it must precede any initNofService or initFailure
	 * call. Both service URLs are built by appending fixed paths to the given bases.
	 */
	public static void initialize(Context context, String mapServerUrl,
								  String axwayUrl, String appId, String clientKey,
								  PublicKeySet pKeySet, int caResourceId,
								  StatusCallback<String, String> callback) {
		final StatusCallback<String, String> cb = callback;

		mapTxnUrl = StringHelper.combine(mapServerUrl, "/mapserver/txn");
		NofService.axwayUrl = StringHelper.combine(axwayUrl, "/paymentservices/nof/v1");

		nofWebRegistrationUrl = mapServerUrl;
		nofWebRegistrationUrl = StringAppender.appendField(new StringBuilder(), nofWebRegistrationUrl, "");

		Logger2.logDebug(TAG, "MAP txn URL: " + NofService.mapTxnUrl);
		Logger2.logDebug(TAG, "MAP Web Registration base URL: " + nofWebRegistrationUrl);
		Logger2.logDebug(TAG, "API Gateway URL: " + NofService.axwayUrl);


		NofService.appId = appId;
		appContext = context;
		NofService.clientKey = clientKey;
		publicKeySet = pKeySet;
		caResource = caResourceId;
		statusCallback = callback;

		// With the vkey flag unset, initialization waits for a SecurityChecker scan to complete.
		// The flag is not set here, so the scan callback proceeds only if setVkeyInitialized(true)
		// has been called by the time the scan finishes.
		if (!isVkeyInitialized()) {
			Logger2.logDebug(TAG, "VGuardService.initialize()");
			SecurityChecker securityChecker = new SecurityChecker();
			securityChecker.initialize(context, new PreCheckListener() {

				@Override
				public void onScanCompleted() {
					vkeyInitAttempt++;
					Logger2.logDebug(TAG, "vguard initialize success scan_completed");
					try {
						// initNofService() reports an already initialized service through the callback; this keeps the catch below valid
						if (false) {
							throw new ServiceAlreadyInitializedException();
						}
						// Both a set vkey flag and an empty error list are required; otherwise the
						// caller gets the current error text through the captured callback.
						if (isVkeyInitialized() && getErrorDetectedString().isEmpty()) {
							Logger2.logDebug(TAG, "=== START INIT NOFSERVICE (1.9.5) === ");
							initNofService();
						} else {
							Logger2.logDebug(TAG,
									"nofservice initialize error code = " + getErrorDetectedString());
							cb.failure(getErrorDetectedString());
						}
					} catch (ServiceAlreadyInitializedException serviceAlreadyInitializedException) {
						serviceAlreadyInitializedException.printStackTrace();
					}
				}
			});
		} else {
			Logger2.logDebug(TAG, "initNofService()");
			initNofService();
		}
	}

	public static boolean isInitialized() {
		return initialized.get();
	}

	public static boolean isInitializingNofService() {
		return initializingNofService.get();
	}

	public static Boolean isLogging() {
		return logging;
	}

	/**
	 * True when the package name equals the current process name, which is the name Android gives
	 * an app's default process. False for other processes or when the name lookup fails.
	 */
	public static boolean isMainProcess(Context context) {
		boolean isMainProcess = false;

		isMainProcess = (context.getPackageName().equals(getMyProcessName(context))) ? true
				: false;

		return isMainProcess;
	}

	public static boolean isVkeyInitialized() {
		return vkeyInitialized.get();
	}

	/**
	 * A random UUID with its dashes removed, 32 hex characters; doInitialization assigns a fresh
	 * one whenever it gets past the initialized check.
	 */
	private static String retrieveUuid() {
		return UUID.randomUUID().toString().replace("-", "");

	}

	public static void setCFAInstance(CFABase instance) {
		cfaInstance = instance;
	}

	public static void setCaResource(int cardStream) {
		NofService.caResource = cardStream;
	}

	public static void setCheckFundAvailabilityInstance(
			CheckFundAvailability instance) {
		checkFundAvailabilityInstance = instance;
	}

	public static void setDebitInstance(Debit instance) {
		debitInstance = instance;
	}

	/**
	 * Installing a list that holds an entry blocks initNofService and the scan path until the list
	 * is replaced again.
	 */
	public static void setErrorDetected(List list) {
		errorDetected = list;
	}

	public static void setKeyId(String keyId) {
	    NofService.keyId = keyId;
	}

	public static void setMid(String mid) {
		NofService.mid = mid;
	}

	public static void setMuid(String muid) {
		NofService.muid = muid;
	}

	/** Provide the navigation back button icon drawable id and the background color */
	public static void setNavigationUI(int icon, Drawable color){
		navigationBgColor = color;
		navigationIcon = icon;
	}

	public static void setRegistrationInstance(Registration instance) {
		registrationInstance = instance;
	}

	/**
	 * Switches Logger2 output and the logging flag on or off together.
	 */
	public static void setSdkDebuggable(boolean value) {
		Logger2.enabled = value;
		logging = value;
	}

	public static void setSecretKey(String secretKey) {
		NofService.secretKey = secretKey;
	}

	public static void setThreatClass(String threatClass) {
		NofService.threatClass = threatClass;
	}

	public static void setThreatClassNameInfo(String[] threatClassNameInfo) {
		NofService.threatClassNameInfo = threatClassNameInfo;
	}

	public static void setThreatInfo(String threatInfo) {
		NofService.threatInfo = threatInfo;
	}

	public static void setThreatName(String threatName) {
		NofService.threatName = threatName;
	}

	public static void setTroubleshootingId(String troubleshootingId) {
		NofService.troubleshootingId = troubleshootingId;
	}

	public static void setVkeyInitialized(boolean flag) {
		vkeyInitialized.set(flag);
	}

	public static void setVkeyUrl(String strTiUrl, String strTlaUrl) {
		tiUrl = strTiUrl;
		tlaUrl = strTlaUrl;
	}

	/**
	 * Clears the three shared-preference files with commit, which writes synchronously, so the
	 * data is cleared when this returns.
	 */
	public static void clearData(Context context) {
		context.deleteDatabase("");
		context.getSharedPreferences(
				"CONFIG_SKB_SERVICE",
				Context.MODE_PRIVATE)
				.edit().clear().commit();
		context.getSharedPreferences(
				"NETSPAY_CONFIG",
				Context.MODE_PRIVATE)
				.edit().clear().commit();
		context
				.getSharedPreferences("PREF_DEVICE_DATA",
						Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Throws the given throwable, checked or not, without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
