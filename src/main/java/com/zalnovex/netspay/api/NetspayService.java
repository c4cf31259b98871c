package com.zalnovex.netspay.api;

import json.JsonEncoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.PublicKeyComponent;
import com.zalnovex.nets.hcesdk.model.PublicKeySet;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.dbUpdate.UpdateDB;
import com.zalnovex.netspay.exception.InitializeException;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.skb.SKBException;
import com.zalnovex.netspay.skb.SKBService;
import com.zalnovex.netspay.task.TaskManager;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.ReplenishKeyTask;
import com.quamera.nofsdk.card.ReplenishKeyNotifyTask;
import com.quamera.nofsdk.card.AccountProvisionNotifyTask;
import com.quamera.nofsdk.card.StringHelper;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.LifecycleUpdateProcessor;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.CardService;
import com.quamera.nofsdk.card.TransUploadTask;
import com.quamera.nofsdk.card.ContextHolder;
import com.quamera.nofsdk.card.DeviceIdProvider;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.SignatureDigest;
import com.quamera.nofsdk.card.HceSdkManager;
import com.selrifen.skb.provider.SkbExportedKeySpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * NetspayService An external facing API - takes care of
 * a. initialising the services
 * b. initialising the DB
 * c. providing the central configuration store of the application.
 */
@SuppressWarnings({"deprecation","unused","WeakerAccess"})
public class NetspayService {

	// Logged once each time the singleton is constructed, so logs show which SDK build ran.
	private static final String SDK_BUILD = "SDK_BUILD:v1.0.6_RELEASE";

	public static final String KEY_PUB_KEY_SET 		= "KEY_PUB_KEY_SET";
	public static final String KEY_NETSPAY_CONFIG = "NETSPAY_CONFIG";
	public static final String KEY_APK_HASH = "KEY_APK_HASH";

	public Context context;

	private BaseCrypto secureServiceProvider;
	public static final String LOGTAG  = NetspayService.class.getName();

	private CardService cardService; // the service which stores data.
	private HceSdkManager hceApiService;

    // cached package code path, used for the APK hash
	private String packageCodePath;

	private DeviceIdProvider deviceService;

	public static final int MAX_SDK_COUNTER = 1;
	private List<CardFaceDownloadedCallback> cardFaceDownloadedCallbackList;
	private AlarmReceiver alarmReceiver = null;
	private PublicKeySet publicKeySet;
	private boolean alarmSetUp = false;

	// Set only by initialize, after construction succeeds. Stays 0 until then and keeps its last
	// value if a later attempt fails.
	private static int caResource;

	/**
	 * Singleton access static variable
	 */
	public static NetspayService SINGLETON;

	/**
	 * Creates the singleton instance; use {@link #initialize} to obtain it.
	 *
	 * @param ctx Global Context provided by the application.
	 * @param hostUrl : The URL of the Axway End point in the Format http://host.example/path
	 * @param appId  - App Id
	 * @param appSecret - App Secret
	 * @param pubKey - the public key set
	 * @param receiver - alarm receiver used for housekeeping
	 */
    private NetspayService(Context ctx, String hostUrl, String appId, String appSecret, PublicKeySet pubKey, AlarmReceiver receiver)
            throws DBNotInitialisedException, SKBException, SQLException {
        Logger2.logDebug(LOGTAG, SDK_BUILD);
        // Must precede UpdateDB.updateDB at the end of this constructor, which works on the
        // database.
        DB.initialise(ctx);
        this.context = ctx;

        // If the package cannot be found, null is stored under KEY_APP_SIGNATURE_HASH instead of
        // failing construction.
        String hash = null;
        try {
            hash = SignatureDigest.getSignatureSha256(context);
        } catch (PackageManager.NameNotFoundException e) {
            // the hash stays null
        }

        store("KEY_APP_SIGNATURE_HASH", hash);
        deviceService =  DeviceIdProvider.getInstance(ctx);
        hceApiService = HceSdkManager.initialize(context, new ArrayList<>(pubKey.getIssuers()), new ReplenishKeyTask());

        // The device id must exist before SKBService starts. SecurityManager and the APK hash
        // below both depend on the provider it returns.
        this.secureServiceProvider = SKBService.initialize(context, deviceService.generateDeviceId());

        packageCodePath = context.getPackageCodePath();

        SecurityManager.initialize(secureServiceProvider);

        store("KEY_HOST_URL", hostUrl);
        store("KEY_APP_ID", appId);
        store("KEY_APP_SECRET", appSecret);

        this.publicKeySet = pubKey;
        this.alarmReceiver = receiver;
        final JsonEncoder encoder = new JsonEncoder();
        String storeJsonKeySet = encoder.encode(pubKey);
        Logger2.logDebug(LOGTAG, "Storing pub key set as json " + storeJsonKeySet);
        store(KEY_PUB_KEY_SET, storeJsonKeySet);
        // Registers only the MAP key. Issuer ids were handed to HceSdkManager above.
        CryptoUtils.registerPublicKey(pubKey.getMapPubKey().getId(), pubKey.getMapPubKey().getModulus(), pubKey.getMapPubKey().getExponent());

        this.cardService = hceApiService.getStorage();

        HostAdaptor.setHostURL(hostUrl);
        Logger2.logDebug(LOGTAG, "Initialising url : " + HostAdaptor.getHostURL());

        cardFaceDownloadedCallbackList = new ArrayList<>();
        try {
            // The digest of the installed APK file is salted with 16 fresh random bytes, so the
            // stored value differs on every start.
            store(KEY_APK_HASH, this.secureServiceProvider.saltDigest("SHA-256",
                    this.secureServiceProvider.messageDigestFileInputStream("SHA-256", new FileInputStream(new File(packageCodePath))),
                    this.secureServiceProvider.getRandom(16)));
        } catch (Exception e) {
            // APK hash failure is only logged, and the previous stored hash is left unchanged.
            Logger2.logErrorWithCause(LOGTAG, "Error preparing APK HASH", e);
        }

        UpdateDB.updateDB(this);
    }


	/**
	 * byte[] to hex string
	 *
	 * @param bytes bytes to be converted
	 * @return converted string
	 */
	public static String byteToHexStr(byte[] bytes) {
		// Two uppercase hex digits per byte. For example, {-1, 10} becomes "FF0A": -1 is lifted to
		// 255, and 10 is padded from "a" to "0a".
		int n;
		StringBuffer sb = new StringBuffer(32);
		for (int i = 0; i < bytes.length; i++) {
			n = bytes[i];
			if (n < 0)
				n = 256 + n;
			String hex = Integer.toHexString(n);
			if (n < 16)
				sb.append("0");
			sb.append(hex);
		}
		return sb.toString().toUpperCase(Locale.US);
	}


	private static byte[] export(String algorithm, SecretKey key)
            throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeySpecException {

		// Throws NoSuchProviderException unless the selriFen provider is registered.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm, "selriFen");
		Logger2.logDebug(LOGTAG,  "SecretKeyFactor with " + algorithm + ", selriFen");

		return ((SkbExportedKeySpec) keyFactory.getKeySpec(key,
				SkbExportedKeySpec.class)).getEncoded();
	}

	/**
	 * HEX String to Byte[]
	 *
	 * @param hexStr
	 * @return
	 */
	public static byte[] getBytesFromHexStr(String hexStr) {
		// Returns null for null input and for input that is empty once spaces are removed. Only
		// spaces are stripped.
		if (hexStr == null)
			return null;
		hexStr = hexStr.replaceAll(" ", "").toUpperCase(Locale.US);
		if (hexStr.length() == 0)
			return null;
		return hexStrToByte(hexStr);
	}

	public static int getCAResource() {
		return caResource;
	}

	public static NetspayService getInstance() throws ServiceNotInitializedException {
		  if (SINGLETON==null) throw new ServiceNotInitializedException();
   	      return SINGLETON;
	}
	/**
	 * Hex String to Byte
	 *
	 * @param hexStr
	 * @return
	 */
	public static byte[] hexStrToByte(String hexStr) {
		// Odd-length input gets a leading "0". For example, "ABC" becomes "0ABC", giving {0x0A,
		// 0xBC}. Non-hex pairs throw NumberFormatException.
		if (hexStr.length() % 2 > 0)
			hexStr = StringHelper.combine("0", hexStr);

		byte bytes[] = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			String c = hexStr.substring(i * 2, i * 2 + 2);
			int n = Integer.parseInt(c, 16);
			// A pair such as "-1" parses negative and is stored as its absolute value.
			if (n < 0)
				n = n * -1;
			// Values 128..255 narrow to negative bytes. For example, 0xBC (188) is stored as -68.
			bytes[i] = Integer.valueOf(n).byteValue();
		}

		return bytes;
	}

	// Inverse of export: wraps provider-exported bytes back into a key of the same provider.
	private static SecretKey importKeyBytes(String algorithm, byte[] keybytes)
            throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeySpecException {

		Logger2.logDebug(LOGTAG, algorithm);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm, "selriFen");
		Logger2.logDebug(LOGTAG, "SecretKeyFactor with " + algorithm + ", selriFen");
		return keyFactory.generateSecret(new SkbExportedKeySpec(
				algorithm, keybytes));
	}



	// Requires HceSdkManager.instance to be initialised already. MAPService must already hold the
	// issuer key values.
	public static void initialiseHCE() {
		final HceSdkManager instance = HceSdkManager.instance;
		instance.saveIssuerPublicKey(MAPService.getIssuerID(), MAPService.getIssuerModulus(), MAPService.getIssuerExponent());
		new AccountProvisionNotifyTask();
		instance.replenishCallback = new LifecycleUpdateProcessor();
		new ReplenishKeyTask();
		new ReplenishKeyNotifyTask();
		new TransUploadTask();

		instance.performHousekeep(new HceSdkManager.HousekeepCallback() {
			@Override
			public void onDone() {
			}
		});

		final ContextHolder paymentProvider = HceSdkManager.instance.paymentProvider;
		// With no payment provider, the encrypt interval of 60 is not written and only an error is
		// logged.
		if (paymentProvider == null) {
			android.util.Log.e(LOGTAG, "null config service");
		} else {
			WalletBinding.getEditor(paymentProvider.context, "HCESDK_CONFIG").putInt("ENCRYPT_INTERVAL", 60).commit();
		}
	}

	/**
	 * Initialize the service.
	 *
	 * @param ctx Global Context provided by the application.
	 * @param hostUrl : The URL of the Axway End point in the Format https://host.example/path
	 * @param appId  - App Id
	 * @param appSecret - App Secret
	 * @param pubKey - the public key set
	 * @param alarmReceiver - alarm receiver used for housekeeping
	 * @param callback - to inform the application once the intialisation is completed.
	 * @param risCaResource - raw resource id of the CA certificate
	 * @return
	 * @throws InitializeException
	 */
    public static synchronized NetspayService initialize(Context ctx,
                                                          String hostUrl,
                                                          String appId,
                                                          String appSecret,
                                                          final PublicKeySet pubKey,
                                                          AlarmReceiver alarmReceiver,
                                                          final StatusCallback<String, String> callback,
                                                          int risCaResource)
			throws InitializeException {

		// Synchronized, so concurrent callers cannot build two instances.
		Logger2.logDebug(LOGTAG, "initializing NetspayService");

		if (callback == null) {
			throw new InitializeException("callback is mandatory");
		}

		// An existing instance is reused only once it holds a non-empty session id. Otherwise it
		// is discarded and rebuilt with the new arguments.
		if (SINGLETON!=null) {
			Logger2.logDebug(LOGTAG, "SINGLETON....");
			String uid = SINGLETON.getApplicationSessionId();

			if (uid != null && !uid.isEmpty()) {
				//already initialised
				callback.success("00");
				return SINGLETON;
			} else {
				//something went wrong during initialise
				Logger2.logDebug(LOGTAG, "set SINGLETON null");
				SINGLETON = null;
			}
		}

		// For https, the CA certificate resource must parse as X.509. Any failure is rethrown as
		// InitializeException with the original message.
		if (hostUrl.startsWith("https")) {
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream caInput = ctx.getResources().openRawResource(
						risCaResource);
				Certificate ca;

				try {
					ca = cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}
				Certificate ris = ca;

				if (ris == null) {
					throw new InitializeException("unable to get cert");
				}
			} catch (Exception e) {
				throw new InitializeException(e.getMessage());
			}
		} else if (!hostUrl.startsWith("http")) {
			throw new InitializeException("prefix must be http or https");
		}

        // hostUrl must be non-null, since startsWith above is called on it first.
        if (hostUrl.isEmpty()) {
            throw new InitializeException("hostUrl invalid");
        }
		if ((null == appId) || (appId.isEmpty()) || (null == appSecret) || (appSecret.isEmpty())) {
			throw new InitializeException("App Id or App Secret invalid");
		}

        if (pubKey == null) {
            throw new InitializeException("PublicKeySet required");
        }

		try {
			// If the constructor throws, SINGLETON keeps the null set above. If a later step
			// throws, SINGLETON keeps the new instance.
			SINGLETON = new NetspayService(ctx, hostUrl, appId, appSecret, pubKey, alarmReceiver);
			NetspayService.caResource = risCaResource;

			SINGLETON.networkInitialization(ctx, callback);
            HCEConfiguration.init(ctx);

			//this will initialize MAP
            MAPService.initialize(SINGLETON);

		} catch ( SKBException e ) {
			// SKB failures are reported through the callback, not thrown. The method then returns
			// whatever SINGLETON holds, which may be null.
			callback.failure("SDK_ERROR");
		}  catch (Exception e) {
			throw new InitializeException(e.getMessage());
		}

		return SINGLETON;
	}

	public void addCardFaceDownloadedCallback(CardFaceDownloadedCallback callback) {
		// Duplicates, judged by equals, are ignored, so each callback fires once per event.
		if (!cardFaceDownloadedCallbackList.contains(callback)) {
			cardFaceDownloadedCallbackList.add(callback);
		}
	}

	/**
	 * Delete all transaction data files
	 *
	 * @param cardId   Id for the card
	 */
	public void deleteAllTransactionData(final String cardId, final String tenantId) {
		// A missing tenant id makes this a no-op. Database errors are swallowed, so callers cannot
		// tell whether rows were deleted.
		if (tenantId == null || tenantId.isEmpty()) {
			return;
		}
		try {
			DB.getInstance().deleteAllTransactions(cardId, tenantId);
		} catch ( DBNotInitialisedException | SQLException e ) {
			// errors are ignored
		}
	}

	public String get(String key) {
		// Reads from the same NETSPAY_CONFIG preference file that store writes to.
		return WalletBinding.getPreference(context, KEY_NETSPAY_CONFIG, key);
	}

	/**
	 * Local Method to get the application session ID returned from Axway.
	 * @return
	 */
    public String getApplicationSessionId() {
		return (get("APPLICATION_SESSION_ID"));
	}

	public String getAxwayAPIID() {
		try {
			String apiId  = get("AXWAY_API_ID");
			// Decrypted in CTR mode under the IV stored before it ("ivHex:cipherHex"; a value stored
			// without one used a zero IV), then trimmed. A missing value or any decryption error yields null.
			int sep = apiId.indexOf(':');
			return secureServiceProvider.decryptStringWithWBKWithPadding(apiId.substring(sep + 1), sep < 0 ? new byte[16] : HexUtils.decodeHex(apiId.substring(0, sep)), "CTR", "NoPadding")
					.trim();
		} catch (Exception e) {
			return null;
		}
	}

	public String getAxwayAPISecret() {
		try {
			String secret  = get("AXWAY_SECRET");
			// Same decryption as getAxwayAPIID, applied to the stored secret.
			int sep = secret.indexOf(':');
			return secureServiceProvider.decryptStringWithWBKWithPadding(secret.substring(sep + 1), sep < 0 ? new byte[16] : HexUtils.decodeHex(secret.substring(0, sep)), "CTR", "NoPadding")
					.trim();
		} catch (Exception e) {
			return null;
		}
	}

	public CardService getCardService() {
		return cardService;
	}

    public Context getContext() {
        return context;
    }

	public HceSdkManager getHceApiService() {
		return hceApiService;
	}

	public ArrayList<String> getListOfIssuerIDs() {
		return new ArrayList<>(publicKeySet.getIssuers());
	}

	public PublicKeyComponent getMapPublicKey() {
		return publicKeySet.getMapPubKey();
	}
	public String getPackageCodePath() {
		return packageCodePath;
	}

	/**
	 * Get the QRCVM limit
	 * @return
	 */
	public String getQRCVMLimit() {
		String cvmLimit = get("QR_CVM_LIMIT");
		if ((cvmLimit == null) || (cvmLimit.isEmpty())) {
			// Defaults to "10000" when nothing, or an empty string, is stored.
			cvmLimit  = "10000";
		}
		return cvmLimit;
	}

	/**
	 * Reach out to the secure service to get the random byte[]
	 *
	 * @param length length of the random Byte Array
	 * @return
	 */
	public byte[] getRandomBytes(int length) {
		return (secureServiceProvider.getRandom(length));
	}

	public BaseCrypto getSecureServiceProvider() {
		return secureServiceProvider;
	}

    /**
	 * Get the stored Uid of the device.
	 * @return
	 */
    public String getUid() {
		return(get("KEY_UID"));
	}
	/**
	 * Check if the application has to go through the AutoUpdate Mechanism
	 * It checks for the 2 local store attributes and indicates that
	 * a) the auto update has to be performed
	 * b) its for the current application ID.
	 *
	 * @return
	 */
	public boolean isNeedUpdate() {
		String needUpdate = get("needUpdate");
		String appId = get("needUpdate_AppID");
		// True only when the flag is exactly "t" and was set for the currently stored app id.
		return (needUpdate != null && needUpdate.equals("t")) &&
				(appId != null && appId.equals(
						get("KEY_APP_ID")));
	}

    public void networkInitialization(Context ctx, StatusCallback<String, String> callback) {
        Logger2.logDebug(LOGTAG, "Going to get task manager");
		TaskManager.getInstance().doDH(ctx, callback);
	}

	public void setAlarmReceiver(AlarmReceiver alarmReceiver) {
		this.alarmReceiver = alarmReceiver;
	}

	public void setAppLoginCheckInterval(long appLoginCheckInterval) {
		// Minutes to milliseconds in long arithmetic. For example, 5 becomes 300000.
		HCEConfiguration.setApplicationLoginHouseKeepingInterval(appLoginCheckInterval*60*1000);
	}

	public void setCardService(CardService cardService) {
		this.cardService = cardService;
	}

	public void setHceApiService(HceSdkManager hceApiService) {
		this.hceApiService = hceApiService;
	}

	public synchronized void setupAlarm(int minutes) {
		// Zero or negative minutes leave any existing alarm untouched.
		if (minutes > 0) {
			if (alarmReceiver == null) {
				// error case
				Logger2.logError(LOGTAG, "alarm receiver not set");
				throw new RuntimeException("Alarm receiver not set!!!");
			}

			// The first call always sets the alarm. Later calls reset it only if the computed
			// interval changed.
			if (!alarmSetUp) {
				alarmReceiver.setupAlarm(context, HCEConfiguration.getHousekeepingInterval(minutes));
				alarmSetUp = true;
			} else if (alarmReceiver.getCurrentInterval() != HCEConfiguration
					.getHousekeepingInterval(minutes)) {
				alarmReceiver.setupAlarm(context, HCEConfiguration.getHousekeepingInterval(minutes));
			}
		}
	}

	// Store a local value in the preference store
	public void store(String key, String value) {
		// commit() writes synchronously, so a following get sees the value.
		WalletBinding.getEditor(context, KEY_NETSPAY_CONFIG).putString(key, value).commit();
	}

	public void triggerCardFaceDownloadedCallback(String cardFaceImage) {
		if (cardFaceDownloadedCallbackList != null && !cardFaceDownloadedCallbackList.isEmpty()) {

			// Callbacks run in registration order on the calling thread.
			for (CardFaceDownloadedCallback cb : cardFaceDownloadedCallbackList) {
				cb.refreshDisplay(cardFaceImage);
			}
		}
	}

	public void triggerCardFaceDownloadedCallbackError(String errorCode, String errorMsg) {
		if (cardFaceDownloadedCallbackList != null && !cardFaceDownloadedCallbackList.isEmpty()) {

			for (CardFaceDownloadedCallback cb : cardFaceDownloadedCallbackList) {
				cb.cardfaceError(errorCode, errorMsg);
			}
		}
	}
}
