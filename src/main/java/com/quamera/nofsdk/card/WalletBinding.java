/*
 * Reads and writes string values in a named private SharedPreferences file. removePreference and
 * putPreference commit synchronously, while getEditor leaves committing to the caller.
 */
package com.quamera.nofsdk.card;

import android.content.Context;
import android.content.SharedPreferences;

public final class WalletBinding {
    
    public static SharedPreferences.Editor getEditor(Context context, String keyPrefsName) {
    	return context.getSharedPreferences(keyPrefsName, Context.MODE_PRIVATE).edit();
    }
    
    public static void removePreference(Context context, String keyPrefsName, String key) {
    	context.getSharedPreferences(keyPrefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Returns null when the key is absent, and an empty string when reading throws, for example
     * when the stored value is not a String.
     */
    public static String getPreference(Context context, String keyPrefsName, String key){
    	String defaultValue = null;
    	String prefString = null;
    	try{
    		SharedPreferences settings = context.getSharedPreferences(keyPrefsName, Context.MODE_PRIVATE);
    		prefString = settings.getString(key, defaultValue);
    	}catch(Exception ex){
    		prefString = "";
    	}
        return prefString;
    	
    }

    public static void putPreference(Context context, String keyPrefsName, String key, String value) {
        context.getSharedPreferences(keyPrefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
