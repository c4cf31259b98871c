/*
 * A job object runs one task chosen by `type`, taking its inputs from `source` and `argument` cast
 * to the types that task needs. The tasks start the messaging service for an incoming intent, save
 * fetch settings to preferences, write a text cache file, or read or write a protocol-buffer cache
 * file. call() returns what the task produced. That is a status code for the service start, the
 * message for cache reads and the default write, and null otherwise. File and preference work
 * holds a lock on the owning cache, storage or metadata object, so jobs sharing that object run
 * their file access one at a time.
 */
package app.messaging

import android.content.Context
import java.io.IOException
import android.content.ComponentName
import android.content.Intent
import android.util.Log
import androidx.datastore.preferences.protobuf.i_2
import app.impression.CacheFile
import app.logging.Logging
import app.receiver.CardNoHolder
import app.receiver.FrameListener
import app.remoteconfig.FetchSettings
import app.remoteconfig.FetchSettingsUpdate
import app.storage.ContainerBinding
import app.storage.FontType
import com.google.protobuf.G_2
import com.google.protobuf.I_2
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.s0_2
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Types split off BackgroundTask (one Callable serving several jobs): the push library's service
 * start, remote-config fetch settings and in-app-messaging cache files (library internals no caller
 * reaches). Kept verbatim, not compiled (excluded-sources.txt).
 */
internal class BackgroundTaskUnusedKinds(val type: Int, val source: Any?, val argument: Any?) {
    /**
     * Types 2 to 5 pick a named task. Every other type writes the bytes from protoMessage.d() to
     * the cache file and returns that same message.
     */
    fun call(): Any? {
        when (type) {
            2 ->{
                return startMessagingService();
            }
            3 -> {
                return updateFetchSettings();
            }
            4 -> {
                return writeCache()
            }
            5 -> {
                return readCache()
            }
            else -> {
                val cacheFile = source as CacheFile;
                val protoMessage = argument as I_2;
                synchronized(cacheFile) {
                    // Mode 0 is Context.MODE_PRIVATE, so each write replaces the whole file rather
                    // than appending to it.
                    cacheFile.context.openFileOutput(cacheFile.fileName, 0).use {
                        it.write(protoMessage.d())
                    }
                }
                return protoMessage
            }
        }
    }

    /**
     * Queues the incoming intent on pendingIntents, then starts a MESSAGING_EVENT service limited
     * to this package. It returns -1 when a service started and 404 when none matched. A
     * SecurityException gives 401, and an IllegalStateException, such as a refused background
     * start, gives 402.
     */
    private fun startMessagingService(): Any {
        val context = source as Context;
        val intent = argument as Intent;
        val cardNoHolder = CardNoHolder.getInstance();
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Starting service")
        }
        cardNoHolder.pendingIntents.offer(intent)
        val intent2 = Intent("com.google.firebase.MESSAGING_EVENT")
        intent2.setPackage(context.packageName)
        // When a class name resolves, the intent is pinned to that one service; otherwise only the
        // package restriction applies.
        val targetIntentServiceClassName = getTargetIntentServiceClassName(context, cardNoHolder)
        if (targetIntentServiceClassName != null) {
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d(
                    "FirebaseMessaging",
                    "Restricting intent to a specific service: $targetIntentServiceClassName"
                )
            }
            intent2.setClassName(context.packageName, targetIntentServiceClassName)
        }
        val result: Int = try {
            // With the wake-lock permission, the start goes through
            // FrameListener.startWakefulService; without it, a plain startService runs and a note
            // is logged.
            val componentName: ComponentName? =
                if (cardNoHolder.hasWakeLockPermission(context)) FrameListener.startWakefulService(
                    context,
                    intent2
                ) else {
                    val started = context.startService(intent2);
                    Log.d(
                        "FirebaseMessaging",
                        "Missing wake lock permission, service start may be delayed"
                    )
                    started
                }
            if (componentName == null) {
                Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.")
                404
            } else {
                -1
            }
        } catch (e: SecurityException) {
            Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e)
            401
        } catch (e: IllegalStateException) {
            Log.e("FirebaseMessaging", "Failed to start service while in background: $e")
            402
        }
        return result;
    }

    // Resolves the messaging service class of this package once and caches it
    private fun getTargetIntentServiceClassName(
        context: Context,
        cardNoHolder: CardNoHolder
    ): String? {
        // Resolves under the holder's monitor and caches a found name in serviceName, so later
        // calls return it directly. Null outcomes are not cached, so resolution runs again on the
        // next call.
        synchronized(cardNoHolder) {
            if (cardNoHolder.serviceName != null) {
                return cardNoHolder.serviceName
            }
            val intent = Intent("com.google.firebase.MESSAGING_EVENT")
            intent.setPackage(context.packageName)
            val resolveService = context.packageManager.resolveService(intent, 0)
            if (resolveService == null || resolveService.serviceInfo == null) {
                Log.e(
                    "FirebaseMessaging",
                    "Failed to resolve target intent service, skipping classname enforcement"
                )
                return null
            }
            val serviceInfo = resolveService.serviceInfo
            if (context.packageName == serviceInfo.packageName && serviceInfo.name != null) {
                val className = serviceInfo.name
                // Manifest-relative names get the package prefixed; for example, ".PushService" in
                // package com.example becomes "com.example.PushService".
                if (className!!.startsWith(".")) {
                    val className2 = context.packageName + serviceInfo.name
                    cardNoHolder.serviceName = className2
                    return cardNoHolder.serviceName
                }
                cardNoHolder.serviceName = serviceInfo.name
                return cardNoHolder.serviceName
            }
            // A service resolved from another package, or one with no name, is rejected and not
            // cached.
            Log.e(
                "FirebaseMessaging",
                "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + serviceInfo.packageName + "/" + serviceInfo.name
            )
            return null
        }
    }

    /**
     * Under the metadata client's lock, sets the fetch timeout to a fixed 60 seconds and copies
     * the minimum fetch interval from the request. commit() writes synchronously, its boolean
     * result is ignored, and the task returns null.
     */
    private fun updateFetchSettings(): Any? {
        val fetchSettings = source as FetchSettings;
        val updateReq = argument as FetchSettingsUpdate;
        synchronized(
                fetchSettings.metadataClient.lock) {
                    val editor = fetchSettings.metadataClient.preferences.edit()
                    editor.putLong("fetch_timeout_in_seconds", 60L)
                        .putLong("minimum_fetch_interval_in_seconds", updateReq.minimumFetchInterval)
                        .commit()
        };
        return null;
    }

    /**
     * Writes fontType.contents as UTF-8 text over the storage client's file while holding the
     * client's lock. The finally block closes the stream even when the write throws, and the
     * exception still propagates.
     */
    private fun writeCache(): Any? {
        val containerBinding = source as ContainerBinding;
        val fontType = argument as FontType;
        synchronized(containerBinding.storageClient!!) {
            var fout: FileOutputStream? = null
            try {
                fout =
                    containerBinding.storageClient!!.context.openFileOutput(containerBinding.storageClient!!.fileName, 0)
                val bytes = fontType.contents.toString().toByteArray(Charsets.UTF_8)
                fout.write(bytes)
            } finally {
                if (fout != null) {
                    fout.close()
                }
            }
        }
        return null;
    }

    /**
     * Parses the cache file under its lock and returns the message from inside use, which closes
     * the stream on the way out. A missing file or invalid data is logged and gives null; other
     * IOExceptions propagate.
     */
    private fun readCache(): Any? {
        val cacheFile = source as CacheFile
        val parser = argument as s0_2;
        synchronized(cacheFile) {
            try {
                cacheFile.context.openFileInput(cacheFile.fileName).use {
                    val defaultParser = parser as G_2
                    val input = i_2.f(it)
                    val message = I_2.r(defaultParser.a, input, G_2.b)
                    input.a(0)
                    G_2.a(message)
                    return message
                }
            } catch (e: InvalidProtocolBufferException) {
                Logging.log("Recoverable exception while reading cache: " + e.message)
            } catch (e: FileNotFoundException) {
                Logging.log("Recoverable exception while reading cache: " + e.message)
            }
        }
        return null
    }

}
