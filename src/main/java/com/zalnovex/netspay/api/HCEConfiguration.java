package com.zalnovex.netspay.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.RegistrationState;

import java.util.Date;

/**
 * <p>
 * Provides access to configuration parameters of the drop-in application, kept in the default
 * shared preferences.</p>
 */
public class HCEConfiguration {

    public static final String LOGTAG = HCEConfiguration.class.getName();

    /**
     * The Constant TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS.
     */
    private static final String TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS = "maxTTLBeforeInvalidateKeys";

    /**
     * The Constant TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS.
     */
    private static final String TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS =
            "cummulativeAmtBeforeInvalidateKeys";

    /**
     * The Constant TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS.
     */
    private static final String TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS =
            "maxTransBeforeInvalidateKeys";

    /**
     * The Constant TAG_DB_RE_ENCRYPT_INTERVAL.
     */
    private static final String TAG_DB_RE_ENCRYPT_INTERVAL = "DBReencryptInterval";

    /**
     * The Constant TAG_CDCVM_RETRY_LIMIT.
     */
    private static final String TAG_CDCVM_RETRY_LIMIT = "cdcvmRetryLimit";

    /**
     * The Constant TAG_RETRY_DURATION.
     */
    private static final String TAG_RETRY_DURATION = "retryDuration";

    /**
     * The Constant TAG_MIN_TOKENS.
     */
    private static final String TAG_MIN_TOKENS = "minTokens";

    /**
     * The Constant TAG_HOUSEKEEPING_INTERVAL.
     */
    private static final String TAG_HOUSEKEEPING_INTERVAL = "housekeepingInterval";

    /**
     * The Constant TAG_REGISTRATION_STATUS.
     */
    private static final String TAG_REGISTRATION_STATUS = "reg_state";

    /**
     * The Constant DEFAULT_CDCVM_VALID_INTERVAL.
     */
    public static final int DEFAULT_CDCVM_VALID_INTERVAL = 30;

    /**
     * The Constant DEFAULT_CDCVM_UNLOCK_EFFECTIVE_INTERVAL.
     */
    public static final int DEFAULT_CDCVM_UNLOCK_EFFECTIVE_INTERVAL = 60;

    /**
     * The time of the last CDCVM verification.
     */
    private static Date lastCDCVMVerification;

    /**
     * The context.
     */
    private static Context context;

    /**
     * The Constant TAG_RETRY_INTERVAL.
     */
    private static final String TAG_RETRY_INTERVAL = "retryInterval";

    /**
     * The Constant TAG_PIN_TRY_LIMIT.
     */
    private static final String TAG_PIN_TRY_LIMIT = "pinTryLimit";

    /**
     * The Constant TAG_FAILED_PIN_TRY.
     */
    private static final String TAG_FAILED_PIN_TRY = "failedPinTry";

    /**
     * The Constant TAG_CDCVM_REQUIRED.
     */
    private static final String TAG_CDCVM_REQUIRED = "cdcvm_required";

    /**
     * The Constant TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING.
     */
    private static final String TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING = "lastApplicationLoginHouseKeeping";

    /**
     * The Constant TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL.
     */
    private static final String TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL = "applicationLoginHouseKeepingInterval";

    /**
     * The Constant TAG_USAGE_MODE.
     */
    private static final String TAG_USAGE_MODE = "usage_mode_list_preference";

    /**
     * Initializes the configuration with the context used to access the preferences.
     *
     * @param aContext the context
     */
    public static void init(Context aContext) {
        // Must run before any other method here. Every read and write passes this context to
        // getDefaultSharedPreferences, and the static field keeps it for the life of the process.
        context = aContext;
    }

    /**
     * <p>
     * Checks if CDCVM is required.</p>
     *
     * @return true, if required
     */
    public static boolean cdcvmRequired() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key reads as true.
        return preferences.getBoolean(TAG_CDCVM_REQUIRED, true); // defaults to true
    }

    /**
     * <p>
     * Returns the interval in milliseconds at which the application will run login housekeeping.
     * Defaults to 30 minutes.</p>
     *
     * @return the interval in milliseconds
     */
    public static long getApplicationLoginHouseKeepingInterval() {
        // An absent key reads as 0, and a stored 0 is treated the same way.
        long toRet = getLong(TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL);
        if (toRet == 0) {
            // Default of 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
            toRet = (30 * 60 * 1000);
        }
        return toRet;
    }

    /**
     * <p>
     * Retrieve a boolean saved in the shared preferences.</p>
     *
     * @param aKey          the key
     * @param aDefaultValue the a default value
     * @return the boolean
     */
    public static boolean getBoolean(final String aKey, boolean aDefaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(aKey, aDefaultValue);
    }

    /**
     * Gets the cDCVM retry limit.
     *
     * @return the cDCVM retry limit
     */
    public static int getCDCVMRetryLimit() {
        int toRet = getInt(TAG_CDCVM_RETRY_LIMIT);
        // A stored 0 counts as unset, so the limit can never be 0. It falls back to 3.
        if (toRet == 0) {
            toRet = 3;
        }
        return toRet;
    }

    /**
     * Gets the cdcvm screen timeout.
     *
     * @param aDefaultValue the default value
     * @return the cdcvm screen timeout
     */
    public static int getCdcvmScreenTimeout(int aDefaultValue) {
        // A stored 0 is indistinguishable from an absent key, and both yield aDefaultValue. Any
        // other stored value is returned as is. The same rule holds for every int getter below
        // that takes a default.
        int toRet = getInt("cdcvmScreenTimeout");
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt("cdcvmScreenTimeout");
        }
        return toRet;
    }

    /**
     * Gets the cdcvm unlock effective interval.
     *
     * @return the cdcvm unlock effective interval
     */
    public static int getCdcvmUnlockEffectiveInterval() {
        // Falls back to 60 when the value is unset or 0.
        int toRet = getInt("cdcvmUnlockEffectiveInterval");
        if (toRet == 0) {
            toRet = DEFAULT_CDCVM_UNLOCK_EFFECTIVE_INTERVAL;
        } else {
            toRet = getInt("cdcvmUnlockEffectiveInterval");
        }
        return toRet;
    }

    /**
     * Gets the cdcvm valid interval.
     *
     * @return the cdcvm valid interval
     */
    public static int getCdcvmValidInterval() {
        // Value is in seconds, because isCDCVMVerified multiplies it by 1000. Unset or 0 gives 30,
        // which is 30,000 ms.
        int toRet = getInt("cdcvmValidInterval");
        if (toRet == 0) {
            toRet = DEFAULT_CDCVM_VALID_INTERVAL;
        } else {
            toRet = getInt("cdcvmValidInterval");
        }
        return toRet;
    }

    /**
     * Returns the context.
     *
     * @return the context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Gets the cummulative amt before invalidate keys.
     *
     * @param aDefaultValue the default value
     * @return the cummulative amt before invalidate keys
     */
    public static int getCummulativeAmtBeforeInvalidateKeys(int aDefaultValue) {
        // Unset or 0 falls back to aDefaultValue.
        int toRet = getInt(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS);
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS);
        }
        return toRet;
    }

    /**
     * Gets the dB reencrypt interval.
     *
     * @return the dB reencrypt interval
     */
    public static int getDBReencryptInterval() {
        int toRet = getInt(TAG_DB_RE_ENCRYPT_INTERVAL);
        if (toRet == 0) {
            // 60 * 60 = 3600 when the value is unset or 0.
            toRet = 60 * 60;
        } else {
            toRet = getInt(TAG_DB_RE_ENCRYPT_INTERVAL);
        }
        return toRet;
    }

    /**
     * Gets the failed pin tries, i.e. how many times an invalid pin has been entered.
     *
     * @return the failed pin tries
     */
    public static int getFailedPinTries() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no failure has been recorded.
        return preferences.getInt(TAG_FAILED_PIN_TRY, 0);
    }

    /**
     * Unset or 0 falls back to aDefaultValue.
     */
    public static int getHousekeepingInterval(int aDefaultValue) {
        int toRet = getInt(TAG_HOUSEKEEPING_INTERVAL);
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt(TAG_HOUSEKEEPING_INTERVAL);
        }
        return toRet;
    }

    /**
     * Convenience method to access the preference store.
     *
     * @param aKey the key
     * @return the int
     */
    public static int getInt(String aKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 for an absent key, which the getters above read as "unset". Reading a key that
        // was stored as another type throws ClassCastException.
        return preferences.getInt(aKey, 0);
    }

    public static long getLastApplicationLoginHouseKeeping() {
        return getLong(TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING);
    }

    /**
     * <p>
     * Convenience method to retrieve saved long value.</p>
     *
     * @param aKey the key
     * @return the long
     */
    public static long getLong(String aKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 for an absent key.
        return preferences.getLong(aKey, 0);
    }

    /**
     * Unset or 0 falls back to aDefaultValue.
     */
    public static int getMaxTTLBeforeInvalidateKeys(int aDefaultValue) {
        int toRet = getInt(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS);
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS);
        }
        return toRet;
    }

    /**
     * Unset or 0 falls back to aDefaultValue.
     */
    public static int getMaxTransBeforeInvalidateKeys(int aDefaultValue) {
        int toRet = getInt(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS);
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS);
        }
        return toRet;
    }

    /**
     * Unset or 0 falls back to aDefaultValue.
     */
    public static int getMinTokens(int aDefaultValue) {
        int toRet = getInt(TAG_MIN_TOKENS);
        if (toRet == 0) {
            toRet = aDefaultValue;
        } else {
            toRet = getInt(TAG_MIN_TOKENS);
        }
        return toRet;
    }

    public static final int getPinTryLimit() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The literal matches TAG_PIN_TRY_LIMIT, so it reads what putPinTryLimit writes. Unlike
        // the getters above, a stored 0 is returned as 0, and only an absent key gives 3.
        return preferences.getInt("pinTryLimit", 3);
    }

    public static int getRetryDuration() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only an absent key gives 300. A stored 0 is returned as 0.
        return preferences.getInt(TAG_RETRY_DURATION, 300);
    }

    public static int getRetryInterval() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only an absent key gives 60. A stored 0 is returned as 0.
        return preferences.getInt(TAG_RETRY_INTERVAL, 60);
    }

    /**
     * Increment failed pin tries.
     */
    public static void incrementFailedPinTries() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the count and writes it back one higher, so 2 becomes 3.
        int value = preferences.getInt(TAG_FAILED_PIN_TRY, 0) + 1;
        store(TAG_FAILED_PIN_TRY, value);
    }

    public static boolean isActivated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Registration status 2 means activated. It is the ordinal stored by
        // setRegistrationStatus, and 1 means registered, 0 unregistered.
        return (preferences.getInt(TAG_REGISTRATION_STATUS, 0) == 2) ? true
                : false;
    }

    /**
     * Checks if is cDCVM verified.
     *
     * @return true, if is cDCVM verified
     */
    public static boolean isCDCVMVerified() {
        Logger2.logDebug(LOGTAG, "is CDCVM verified");
        // The verification time lives only in memory and is never persisted. After the process
        // restarts it is null, so the check returns false.
        if (lastCDCVMVerification != null) {
            Date now = new Date();
            long diff = now.getTime() - lastCDCVMVerification.getTime();
            // Verified if the last check is within the valid interval. With the default 30 s, a
            // check 25,000 ms ago passes and one 31,000 ms ago fails.
            return diff <= (getCdcvmValidInterval() * 1000);
        } else {
            Logger2.logDebug(LOGTAG, "last cdcvm verified date is null");
        }
        return false;

    }

    /**
     * Checks if is cdcvm required.
     *
     * @return always true
     */
    public static boolean isCDCVMRequired() {
        // Always returns true, whatever value cdcvmRequired reads from the preferences.
        return true;
    }

    public static boolean isRegistered() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(TAG_REGISTRATION_STATUS, 0) == 1;
    }

    public static boolean isUnregistered() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(TAG_REGISTRATION_STATUS, 0) == 0;
    }

    /**
     * The put methods store the raw value. Storing 0 makes the matching getter return its default.
     */
    public static void putCdcvmScreenTimeout(int aDefaultValue) {
        store("cdcvmScreenTimeout", aDefaultValue);
    }

    public static void putCdcvmUnlockEffectiveInterval(int aDefaultValue) {
        store("cdcvmUnlockEffectiveInterval", aDefaultValue);
    }

    public static void putCdcvmValidInterval(int aDefaultValue) {
        store("cdcvmValidInterval", aDefaultValue);
    }

    public static void putCummulativeAmtBeforeInvalidateKeys(int aDefaultValue) {
        store(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS, aDefaultValue);
    }

    public static void putDBReencryptInterval(int aDefaultValue) {
        store(TAG_DB_RE_ENCRYPT_INTERVAL, aDefaultValue);
    }

    public static void putHousekeepingInterval(int aDefaultValue) {
        store(TAG_HOUSEKEEPING_INTERVAL, aDefaultValue);
    }

    @Deprecated
    public static void putMaxTTLBeforeInvalidateKeys(int aDefaultValue) {
        store(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS, aDefaultValue);
    }

    public static void putMaxTransBeforeInvalidateKeys(int aDefaultValue) {
        store(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS, aDefaultValue);
    }

    public static void putMinTokens(int aDefaultValue) {
        store(TAG_MIN_TOKENS, aDefaultValue);
    }

    public static final void putPinTryLimit(int aTryLimit) {
        store("pinTryLimit", aTryLimit);
    }

    public static void putRetryDuration(int aDefaultValue) {
        store(TAG_RETRY_DURATION, aDefaultValue);
    }

    public static void putRetryInterval(int aDefaultValue) {
        store(TAG_RETRY_INTERVAL, aDefaultValue);
    }

    public static void resetFailedPinTries() {
        store(TAG_FAILED_PIN_TRY, 0);
    }

    public static void setApplicationLoginHouseKeepingInterval(long interval) {
        // Stored as a long. A stored 0 makes the getter return 30 minutes.
        store(TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL, interval);
    }

    /**
     * Sets the cDCVM verified.
     *
     * @param aDateTime the new cDCVM verified
     */
    public static void setCDCVMVerified(Date aDateTime) {
        // Kept in a static field only, so it is lost when the process ends.
        lastCDCVMVerification = aDateTime;
    }

    public static void setLastApplicationLoginHouseKeeping(long ts) {
        // Stored as a long in whatever unit the caller uses. An absent key reads back as 0.
        store(TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING, ts);
    }

    public static void setRegistrationStatus(RegistrationState aState) {
        // Stores the enum ordinal. Reordering RegistrationState would change what the checks
        // against 0, 1 and 2 mean.
        store(TAG_REGISTRATION_STATUS, aState.ordinal());
    }

    public static void store(String aKey, int aValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(aKey, aValue);
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        edit.apply();
    }

    /**
     * Usage mode is stored as a String, so it must be read with getString. "0" is manual mode, "1"
     * is always on, and "2" is always on with on-device CVM.
     */
    public void setAlwaysOn() {
        store(TAG_USAGE_MODE, "1");
    }

    public void setAlwaysOnWithOnDeviceCVM() {
        store(TAG_USAGE_MODE, "2");
    }

    public void setManualMode() {
        store(TAG_USAGE_MODE, "0");
    }

    public static void store(String aKey, long aValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(aKey, aValue);
        edit.apply();
    }

    public static void store(String aKey, boolean aValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(aKey, aValue);
        edit.apply();
    }

    public static void store(String aKey, String aValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(aKey, aValue);
        edit.apply();
    }

}
