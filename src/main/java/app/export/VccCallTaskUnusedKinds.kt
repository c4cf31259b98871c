/*
 * Builds, for job 1, an AppIdTask from the push library's parts, first resolving the AppIdStore
 * cached in AppIdStore.instanceRef. The secondary constructor fixes the job at 1 and puts the
 * executor, FirebaseMessaging, AppMetadata and MessagingClient into the slots that call() casts
 * back. Any other job number makes call() return null.
 */
package app.export

import android.content.Context
import app.receiver.AppIdStore
import app.receiver.AppIdTask
import collections.ListUtils
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.jvm.internal.x_2
import messaging.MessagingClient
import metadata.AppMetadata
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Job 1 split off VccCallTask (one Callable serving several jobs): the push library's id-store
 * set-up (FirebaseMessaging internals), which no caller reaches. Kept verbatim, not compiled
 * (excluded-sources.txt).
 */
internal class VccCallTaskUnusedKinds(val responseType: Int, val context: Context, val payload: Any?, val primaryValue: Any?, val secondaryValue: Any?, val extraValue: Any?) {
    // Constructor 2 (AppIdStore)
    constructor(context: Context, execService: ScheduledThreadPoolExecutor, instantiator: FirebaseMessaging, idHolder: AppMetadata, init: MessagingClient) :
        this(1, context, execService, instantiator, idHolder, init)
    fun call(): Any? {
        return when (responseType) {
            1 -> {
                // Handling AppIdStore logic
                val executor = payload as ScheduledThreadPoolExecutor
                // The class lock makes check-and-create one step, so two concurrent call() runs
                // cannot each build a store and overwrite the other's reference.
                val appIdStore: AppIdStore = synchronized(AppIdStore::class.java) {
                    // A weak reference lets the store be collected once nothing else holds it;
                    // get() then yields null and a new store is built.
                    val cachedRef = AppIdStore.instanceRef?.get() as AppIdStore?
                    cachedRef ?: run {
                        val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                        // The store is initialised before it is published, so a later caller that
                        // finds it cached gets an initialised store.
                        val newStore = AppIdStore(preferences, executor).apply { initialize() }
                        AppIdStore.instanceRef = WeakReference(newStore)
                        newStore
                    }
                }

                AppIdTask(
                    primaryValue as FirebaseMessaging,
                    secondaryValue as AppMetadata,
                    appIdStore,
                    extraValue as MessagingClient,
                    context,
                    executor
                )
            }

            else -> null
        }
    }
}
