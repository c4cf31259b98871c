/*
 * Builds the body of a token request from device and build properties. initialize() then fills in
 * a persistent device id, the app's first-install date, the current time and a SHA-512 signature.
 * The four mutable fields start empty, so initialize() must run before the request is sent.
 * writeToParcel and the nested Creator move all twelve fields in constructor order.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.topup.TopupException
import com.renretia.unified.nets.utils.AppPreferences
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Only imei, time, appInstalldt and signature are var; the rest are fixed at construction, and
 * osvers joins the release and incremental build strings with "##".
 */
data class TokenRequest(
        @SerializedName(
                "deviceType")
        val deviceType: String? = Build.MODEL,

        @SerializedName("imei")
        var imei: String? = "",

        @SerializedName("clientType")
        val clientType: String? = "Acme-Wallet",

        @SerializedName("time")
        var time: String? = "",

        @SerializedName("ip")
        val ip: String? = "",

        @SerializedName("osvers")
        val osvers: String? = Build.VERSION.RELEASE + "##" + Build.VERSION.INCREMENTAL,

        @SerializedName("appInstalldt")
        var appInstalldt: String? = "",

        @SerializedName("geoLong")
        val geoLong: String? = "",

        @SerializedName("geoLat")
        val geoLat: String? = "",

        @SerializedName("signature")
        var signature: String? = "",

        @SerializedName("appVer")
        val appVer: String? = "3.1.0",

        @SerializedName("buildNumber")
        val buildNumber: String? = Build.VERSION.INCREMENTAL
) :Parcelable{

    fun initialize() {
        // The device id is generated once and then reused: the first call stores a random UUID and
        // later calls read the stored value, so imei stays stable across requests.
        if (TextUtils.isEmpty(AppPreferences.getInstance(UserSessionManager.instance?.context).getNetsDeviceId())){
            imei= UUID.randomUUID().toString()
            AppPreferences.getInstance(UserSessionManager.instance?.context).preferences.edit().putString("com.obvotix.nets.reader.prefs.PREF_NETS_DEVICE_ID", imei).apply()
        }
        else{
            imei= AppPreferences.getInstance(UserSessionManager.instance?.context).getNetsDeviceId()
        }
        try{
            var date:Date?=null
            if (UserSessionManager.instance?.context!=null){
                val packageManager = UserSessionManager.instance?.context?.packageManager
                if (packageManager!=null){
                    val packageInfo = packageManager.getPackageInfo(UserSessionManager.instance?.context?.packageName!!, 0)
                    if (packageInfo!=null)
                        date = Date(packageInfo.firstInstallTime)
                }
            }
            // Locale.US keeps the digits ASCII whatever the device locale, and the pattern gives
            // eight digits: year, then month, then day.
            appInstalldt=SimpleDateFormat("yyyyMMdd", Locale.US).format(date)

        }
        catch (e: PackageManager.NameNotFoundException){

        }
        // The signature is computed last because it covers imei and time, which must already hold
        // their final values.
        time= SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        calculateSignature()
    }

    // SHA-512 of imei, clientType, time and a shared salt, written as lowercase hex
    private fun calculateSignature() {
        // Fields are joined without separators in this fixed order, so reordering them or adding a
        // field changes every signature.
        val stringBuilder = "$imei$clientType$time" + "SIGNATURE_SALT_PLACEHOLDER"

        try {
            val messageDigest = MessageDigest.getInstance("SHA-512")
            messageDigest.update(stringBuilder.toByteArray(Charsets.UTF_8))
            val digest = messageDigest.digest()
            val stringBuffer = StringBuffer()
            for (b in digest) {
                // keep only the last two hex digits of each (sign-extended) byte
                val toHexString = Integer.toHexString(b.toInt())
                val length = toHexString.length
                // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", which
                // is trimmed to "ff"; 0x0a gives "a", which the else branch pads to "0a". The 64
                // digest bytes always yield 128 hex characters.
                if (length >= 2) {
                    stringBuffer.append(
                            toHexString.substring(
                                    length - 2,
                                    length
                            )
                    )
                } else {
                    stringBuffer.append("0").append(toHexString)
                }
            }
            this.signature=stringBuffer.toString()
       } catch (e: NoSuchAlgorithmException) {
            // A missing SHA-512 provider reaches callers of initialize() as a TopupException that
            // keeps the original cause.
            throw TopupException("Cannot calculate signature for GetToken request", e)
        }
    }

    /**
     * The write order must match the argument order that Creator.createFromParcel reads back;
     * adding a field in one place but not the other shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceType)
        dest.writeString(imei)
        dest.writeString(clientType)
        dest.writeString(time)
        dest.writeString(ip)
        dest.writeString(osvers)
        dest.writeString(appInstalldt)
        dest.writeString(geoLong)
        dest.writeString(geoLat)
        dest.writeString(signature)
        dest.writeString(appVer)
        dest.writeString(buildNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds the request from twelve strings read by position. initialize() is not run, so the
     * restored time and signature are the ones that were written, not recomputed.
     */
    class Creator : Parcelable.Creator<TokenRequest> {
        override fun createFromParcel(parcel: Parcel): TokenRequest {
            return TokenRequest(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TokenRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenRequest> = Creator()
    }

}
