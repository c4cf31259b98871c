/*
 * Adapts four callback interfaces (Play Services task completion, RxJava consumer, activity result
 * and LiveData observer) onto one object whose kind number picks the behaviour and whose target is
 * cast to whatever that behaviour needs. Task completion checks a fetched push token against the
 * one saved for the current user and registers it through the shared request runner when it is
 * new. A refused permission result opens a dialog that leads to the app's system settings, and an
 * observed Boolean starts a background save task.
 */
package com.renretia.unified.nets.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

import callbacks.ResponseCallback as RequestCallback

import io.reactivex.functions.Consumer

import api.client.NotificationApi
import api.client.ApiClient as RequestRunner

import androidx.activity.result.ActivityResultCallback

import app.storage.migration.SchemaMigrationHandler as PushTokenSync

import setup.NotificationFragment as SettingsFragment

import app.pagelist.PromptRefreshCoroutine as SaveToggleTask
import app.pagelist.SmartPromptFragment as ToggleModel

import android.app.AlertDialog
import kotlinx.coroutines.launch
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.Observer

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.renretia.unified.nets.UserSessionManager as NetsApp
import com.renretia.unified.nets.entities.notification.PushTokenRequest
import com.renretia.unified.nets.entities.vcc.account.VccUser

/**
 * Each method casts target without checking it, so a target that does not match the kind or the
 * interface being called throws ClassCastException when the callback fires.
 */
class CallbackAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnCompleteListener<Any?>, Consumer<Any?>, ActivityResultCallback<Boolean>, Observer<Any?> {
    override fun onActivityResult(value: Boolean) {
        when (kind) {
            // Kind 25 (NotificationFragment's permission request) acts only when it is refused.
            else -> {
                // The positive button opens this app's system details screen, using a package URI
                // built from the fragment's own package name; the negative button has no listener
                // and only dismisses.
                if (!value) {
                    val fragment = target as SettingsFragment
                    AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(2131821833))
                        .setMessage(fragment.getString(2131821834))
                        .setPositiveButton(fragment.getString(2131821993)) { _, _ -> fragment.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", fragment.requireContext().packageName, null))) }
                        .setNegativeButton(2131820835, null).create().show()
                }
                return
            }
        }
    }

    override fun accept(value: Any?) {
        // Every kind (11 ATU activation result, 23/24 export result and error) calls target as a
        // one-argument function with the value.
        when (kind) {
            11 -> (target as (Any?) -> Any?).invoke(value)
            23 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            // Only kind 17 reacts, and other kinds ignore the value. The save runs in a new scope
            // on Dispatchers.Default, which no lifecycle cancels.
            17 -> {
                val enabled = value as Boolean
                CoroutineScope(Dispatchers.Default).launch(block = SaveToggleTask(target as ToggleModel, enabled))
            }
        }
    }

    /**
     * Failed tasks are ignored, and for every kind the target must be the sync handler.
     */
    override fun onComplete(task: Task<Any?>) {
        val sync = target as PushTokenSync
        if (task.isSuccessful) {
            val token = task.result as String?
            val instance: NetsApp? = NetsApp.instance
            val preferences = instance?.preferences()
            var user: VccUser? = null
            // userId stays null when there is no app instance, no preferences or no current user.
            val userId: String? = if (preferences != null) {
                user = preferences.currentUser()
                if (user != null) {
                    user.userId
                } else null
            } else null
            var storedToken: String? = null
            if (preferences != null) {
                val sharedPreferences: SharedPreferences = preferences.prefs
                // The stored token is saved under the user id as its key.
                storedToken = sharedPreferences.getString(userId, null)
            }
            // Only register the token when it differs from the one stored for the current user
            if (token != null && token != storedToken) {
                val runner = RequestRunner.instance
                // Without a runner instance, nothing is sent.
                if (runner != null) {
                    val api = sync.second as NotificationApi
                    val request = PushTokenRequest("ANDROID", token)
                    val call = api.registerPushToken(request)
                    // RequestCallback kind 7 receives the same sync target and token.
                    runner.request(call, RequestCallback(7, sync, token))
                }
            }
        }
    }
}
