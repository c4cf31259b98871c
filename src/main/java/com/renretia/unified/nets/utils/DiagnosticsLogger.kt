/*
 * Sends diagnostics to Crashlytics and Analytics, and keeps a timestamped NFC log buffer that is
 * uploaded to the Firestore nfcLogs collection. appendLog adds lines only while the NFC log
 * preference is on, and marks a flush once the buffer passes 1000 characters. It uploads through
 * buildPayload and uploadLogs once a unique id is stored. buildPayload swaps in a fresh buffer,
 * and a failed upload puts the sent text back at the front and marks a flush again. logBuffer,
 * flushPending and category are shared mutable fields read and written by these methods.
 */
package com.renretia.unified.nets.utils

import android.util.Log
import app.analytics.EventParams
import android.annotation.SuppressLint
import android.os.Build
import android.util.Base64
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.UserSessionManager as AppManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Crash-log keys, analytics events and the buffered NFC log. Its debug flags are off in this
 * release build.
 */
object DiagnosticsLogger {
    @JvmField
    var logBuffer: StringBuffer? = null
    @JvmField
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    @JvmField
    var category = ""
    @JvmField
    var flushPending = false
    @JvmField
    val enabled = AppFlags.enabled
    @JvmField
    val debugEnabled = AppFlags.debugEnabled
    @JvmField
    val isDebug = AppFlags.isDebug
    @JvmField
    val DEBUG = AppFlags.debug

    @JvmStatic
    fun d(tag: String?, message: String?) = AppFlags.log(tag, message)

    @JvmStatic
    fun log(tag: String?, message: String?) = AppFlags.log(tag, message)

    @JvmField
    var isEnabled = AppFlags.logEnabled

    @JvmStatic
    fun appendTimedLog(tag: String?, message: String) {
        // Tag and message are joined with a colon and pass through appendLog, so they are dropped
        // while the preference is off.
        appendLog("$tag:$message")
    }

    @JvmStatic
    fun logEvent(eventName: String, eventInfo: EventParams) {
        // A null session manager instance throws at the !! operator.
        val defaultAnalytics = FirebaseAnalytics.getInstance(AppManager.instance!!.context)
        defaultAnalytics.logEvent(eventName, eventInfo.bundle)
    }

    @JvmStatic
    fun recordTimedLog(category: String?, message: String) {
        FirebaseCrashlytics.getInstance().log("$category:$message")
    }

    // Buffers a line for the NFC log and uploads the buffer once it has grown past 1000 characters
    @JvmStatic
    fun appendLog(data: String) {
        // Lines are appended even before a unique id exists, so the text keeps building up across
        // calls until a flush happens.
        if (AppManager.instance!!.getPreferences().sharedPreferences.getBoolean("com.obvotix.nets.reader.prefs.PREF_NFP_LOG_ENABLED", false)) {
            if (logBuffer == null) logBuffer = StringBuffer()
            @SuppressLint("SimpleDateFormat") val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            logBuffer!!.append(format.format(date)).append(" - ").append(data).append("<br> ")
            // Passing 1000 characters only marks a flush. The upload happens in this call if a
            // unique id is stored, or in a later call otherwise.
            if (logBuffer!!.length > 1000) {
                flushPending = true
            }
            val uniqId: String = AppManager.instance!!.getPreferences().sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_UNIQ_ID", "")!!
            // With no stored id, the call returns without uploading, even when flushPending is
            // set.
            if ("" == uniqId) {
                // The push token becomes the unique id, so a later call can flush.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
                    if (task.isSuccessful) AppManager.instance!!.getPreferences().sharedPreferences.edit().putString("com.obvotix.nets.reader.prefs.PREF_UNIQ_ID", task.result).apply()
                }
                return
            }
            if (flushPending && logBuffer != null && logBuffer!!.length > 0) {
                uploadLogs(buildPayload(uniqId))
            }
        }
    }

    @JvmStatic
    fun recordException(exception: Exception) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.recordException(exception)
        crashlytics.sendUnsentReports()
    }

    @JvmStatic
    fun setCustomKey(key: String, value: String?) {
        // A null value is stored as an empty string.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value ?: "")
    }

    @JvmStatic
    fun setEncodedKey(key: String, value: String) {
        // The value's bytes in the default charset are Base64-encoded with no line breaks.
        val encodedValue = Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
        FirebaseCrashlytics.getInstance().setCustomKey(key, encodedValue)
    }

    @JvmStatic
    fun buildPayload(uniqId: String): HashMap<String, Any?> {
        val entry = HashMap<String, Any?>()
        entry["category"] = category
        entry["model"] = Build.MODEL
        entry["osvers"] = Build.VERSION.RELEASE + "##" + Build.VERSION.INCREMENTAL
        entry["imei"] = AppManager.instance!!.getPreferences().getImei()
        entry["uniqId"] = uniqId
        entry["dttm"] = System.currentTimeMillis()
        entry["descr"] = logBuffer!!.toString()
        // A fresh buffer is started so that lines appended while the upload runs are not part of
        // this payload.
        logBuffer = StringBuffer()
        return entry
    }

    @JvmStatic
    fun uploadLogs(entry: HashMap<String, Any?>) {
        // flushPending is cleared before the write, and the empty success listener leaves the
        // buffer unchanged.
        flushPending = false
        firestore.collection("nfcLogs").add(entry)
            .addOnSuccessListener { }
            .addOnFailureListener {
                (entry["descr"] as? String)?.let { logBuffer?.insert(0, it) }
                // On failure, the sent text is put back ahead of newer lines, and the next
                // appendLog that finds a unique id retries the upload.
                flushPending = true
            }
    }
}
