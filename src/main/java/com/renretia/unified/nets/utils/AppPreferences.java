package com.renretia.unified.nets.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.unified.nets.entities.notification.SmartPrompt;
import com.renretia.unified.nets.entities.vcc.account.VccUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored user state (one preferences file, keys "com.obvotix.nets.reader.prefs.PREF_*"),
 * reached through UserSessionManager.getPreferences() or getInstance(context). Also read as
 * utils.UserSession / oc.UserSession. sharedPreferences, prefs and preferences are the same file.
 */
public class AppPreferences {
    public static final String PREFS_NAME = "com.obvotix.nets.reader.prefs";
    private static final String KEY = PREFS_NAME + ".";

    private static volatile AppPreferences instance;

    public final SharedPreferences sharedPreferences;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    /** Time of the user's last action in this process (BaseFragment stamps it). */
    private long lastActionTime;

    private AppPreferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs = sharedPreferences;
        preferences = sharedPreferences;
    }

    public static AppPreferences getInstance(Context context) {
        AppPreferences current = instance;
        if (current == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
                current = instance;
            }
        }
        return current;
    }

    public static AppPreferences of(Context context) {
        return getInstance(context);
    }

    private String getString(String name) {
        return sharedPreferences.getString(KEY + name, null);
    }

    private void putString(String name, String value) {
        sharedPreferences.edit().putString(KEY + name, value).apply();
    }

    private void putBoolean(String name, boolean value) {
        sharedPreferences.edit().putBoolean(KEY + name, value).apply();
    }

    public String getAccessToken() {
        return getString("PREF_ACCESS_TOKEN");
    }

    public String getUserId() {
        return getString("PREF_USER_ID");
    }

    public String getNCToken() {
        return getString("PREF_NC_TOKEN");
    }

    public String getNetsDeviceId() {
        return getString("PREF_NETS_DEVICE_ID");
    }

    /** The IMEI stand-in that the token requests store as the NETS device id. */
    public String getImei() {
        return getNetsDeviceId();
    }

    /** The push (FCM) token, stored as PREF_UNIQ_ID by DiagnosticsLogger. */
    public String getPushToken() {
        return getString("PREF_UNIQ_ID");
    }

    /** PREF_NEED_SHOW_NFC_REQUEST: set on first launch, cleared once the NFC dialog is shown (BaseLoginFragment). */
    public void setFlag(boolean needShowNfcRequest) {
        sharedPreferences.edit().putBoolean(KEY + "PREF_NEED_SHOW_NFC_REQUEST", needShowNfcRequest).apply();
    }

    /** The last read purse data, as hex (MainActivity.onPurseDataRead). */
    public void saveCardData(String hex) {
        sharedPreferences.edit().putString(KEY + "PREF_CARD_DATA", hex).apply();
    }

    public void setExpiryTime(long expiryTime) {
        sharedPreferences.edit().putLong(KEY + "PREF_EXPIRY_TIME", expiryTime).apply();
    }

    /** Same flag as UserSessionManager.isRestartApp() (true when never written). */
    public boolean getRestartApp() {
        return sharedPreferences.getBoolean(KEY + "PREF_RESTART_APP", true);
    }

    public void setRestartApp(boolean value) {
        putBoolean("PREF_RESTART_APP", value);
    }

    /** Drops the stored login (BaseDialogActivity after the CIAM sign-out): tokens, user id, expiry, session id. */
    public void clear() {
        sharedPreferences.edit()
                .remove(KEY + "PREF_ACCESS_TOKEN")
                .remove(KEY + "PREF_REFRESH_TOKEN")
                .remove(KEY + "PREF_USER_ID")
                .remove(KEY + "PREF_EXPIRY_TIME")
                .remove(KEY + "PREF_SESSION_ID")
                .apply();
    }

    /** Welcome screen, before a new sign-in or registration: the stored login is dropped (= clear()). */
    public void reset() {
        clear();
    }

    /** The user's in-app consent choice (the OTP screen stores it as the account is created). */
    public void setInAppConsentFlag(boolean consent) {
        putBoolean("PREF_IN_APP_CONSENT", consent);
    }

    public void setSessionData(String sessionId) {
        putString("PREF_SESSION_ID", sessionId);
    }

    public void setIdToken(String idToken) {
        putString("PREF_ID_TOKEN", idToken);
    }

    public void setPrepaidExpanding(String par) {
        putString("PREF_PREPAID_EXPANDING", par);
    }

    public void setNpcAtuPromotionPendingPar(String par) {
        putString("PREF_NPC_ATU_PROMOTION_PENDING_PAR", par);
    }

    public void setPendingPar(String par) {
        setNpcAtuPromotionPendingPar(par);
    }

    public void setAtuRegistrationFlow(boolean value) {
        putBoolean("PREF_ATU_REGISTRATION_FLOW", value);
    }

    public void setProfileVerified(boolean verified) {
        putBoolean("PREF_ATU_USER_PROFILE_VERIFIED", verified);
    }

    public void setBiometricEnrolled(boolean enrolled) {
        putBoolean("PREF_BIOMETRIC_ENROLLED", enrolled);
    }

    public void setNfcAllowed(boolean allowed) {
        putBoolean("PREF_NFC_ALLOWED", allowed);
    }

    /** The welcome screen is shown once; after sign-in it is not shown again. */
    public void hideWelcome() {
        putBoolean("PREF_SHOW_WELCOME", false);
    }

    public VccUser getVccUser() {
        String json = getString("PREF_VCC_USER");
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, VccUser.class);
    }

    public VccUser currentUser() {
        return getVccUser();
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public ArrayList<SmartPrompt> getLocalPrompts() {
        String json = getString("PREF_LOCAL_PROMPTS");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<SmartPrompt>>() { }.getType());
    }

    /** Stores the list as JSON under the full key given. */
    public void saveList(String key, List<?> list) {
        sharedPreferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void removeLocalPrompt() {
        sharedPreferences.edit().remove(KEY + "PREF_LOCAL_PROMPTS").apply();
    }
}
