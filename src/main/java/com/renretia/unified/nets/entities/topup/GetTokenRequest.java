/*
 * Gathers device details for a token request and signs them. The constructor fills every field
 * from the device model and OS build, a stored or newly generated device id and the package's
 * first install time, and leaves time, ip and location empty. Callers may change any field through
 * the setters. calculateSignature hashes the id, client type and time with SHA-512 into a
 * lowercase hex string. It must run after the last change to those three fields, because the
 * setters do not refresh the signature.
 */
package com.renretia.unified.nets.entities.topup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renretia.unified.nets.utils.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class GetTokenRequest {
    private static final String TAG = "GetTokenRequest";
	
    private String imei;
	private String clientType;
	private String osvers;
	private String buildNumber;
	private String appInstalldt;
	private String deviceType;
	private String geoLat;
	private String geoLong;
	private String ip;
	private String time;
	
	private String signature;
	
	public GetTokenRequest(Context ctx) {
		this.deviceType = Build.MODEL;
		
		// When no device id is stored, a random UUID is generated and written to the shared
		// preferences. Otherwise the stored id is reused.
		if (TextUtils.isEmpty(AppPreferences.getInstance(ctx).getNetsDeviceId())) {
			this.imei = UUID.randomUUID().toString();
			
			// persist the generated device id
			AppPreferences.getInstance(ctx).preferences.edit().putString("com.obvotix.nets.reader.prefs.PREF_NETS_DEVICE_ID", imei).apply();
		} else {
			this.imei = AppPreferences.getInstance(ctx).getNetsDeviceId();
		}
		
		this.clientType = "NETS-Flashpay";
		this.osvers = Build.VERSION.RELEASE + "##" + Build.VERSION.INCREMENTAL;
		this.buildNumber = Build.VERSION.INCREMENTAL;

		// Stays empty if the package lookup fails, because the catch leaves it untouched. On
		// success it holds the first install time as eight digits, year then month then day.
		// Locale.US keeps the digits independent of the device locale.
		this.appInstalldt = "";
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            Date timestamp = new Date(pinfo.firstInstallTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            this.appInstalldt = sdf.format(timestamp);
        } catch (PackageManager.NameNotFoundException e) {
        }
        
		this.time = "";
		
		this.ip = "";
		this.geoLat = "";
		this.geoLong = "";
	}
	
	public void calculateSignature()
			throws TopupException {
		// The concatenation order matters, because the same values in another order give a
		// different hash. A fixed suffix is appended before hashing, and time is empty unless
		// setTime ran first.
		String toHash = imei+clientType+time;
		
		toHash = toHash.concat("SIGNATURE_SECRET");
        
		 try {
			MessageDigest digest;
			digest = MessageDigest.getInstance("SHA-512");
			 digest.update(toHash.getBytes());
			 // SHA-512 yields 64 bytes, so the finished signature is 128 hex characters.
			 byte messageDigest[] = digest.digest();
			 
			    // Create Hex String
			    StringBuffer hexString = new StringBuffer();
			    for (int i=0; i<messageDigest.length; i++) {
			    	// Integer.toHexString sign-extends negative bytes, so -128 gives ffffff80 and
			    	// only the last two characters, 80, are kept. A value of 10 gives a, which is
			    	// padded to 0a.
			    	String hex = Integer.toHexString(messageDigest[i]);
			        int hexLen = hex.length();
			        if (hexLen >= 2) {
			        	hex = hex.substring(hexLen - 2, hexLen);
			        	
			        } else {
			        	hex = hex.substring(0, 1);
			        	hex = "0" + hex;
			        }
			        
			        hexString.append(hex);
			    }
			    signature = hexString.toString();
			} catch (NoSuchAlgorithmException ex) {
			    // Wraps the checked algorithm error in TopupException, and signature keeps
			    // whatever value it had before.
			    throw new TopupException("Cannot calculate signature for GetToken request", ex);
			}
	}

	public String getAppInstalldt() {
		return appInstalldt;
	}

	public String getBuildNumber() {
		return buildNumber;
	}

	public String getClientType() {
		return clientType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getGeoLat() {
		return geoLat;
	}

	public String getGeoLong() {
		return geoLong;
	}


	public String getImei() {
		return imei;
	}

	public String getIp() {
		return ip;
	}

	public String getOsvers() {
		return osvers;
	}

	public String getSignature() {
		return signature;
	}

	public String getTime() {
		return time;
	}

	public void setAppInstalldt(String appInstalldt) {
		this.appInstalldt = appInstalldt;
	}

	public void setBuildNumber(String buildNumber) {
		this.buildNumber = buildNumber;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setGeoLat(String geoLat) {
		this.geoLat = geoLat;
	}

	public void setGeoLong(String geoLong) {
		this.geoLong = geoLong;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setOsvers(String osvers) {
		this.osvers = osvers;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
