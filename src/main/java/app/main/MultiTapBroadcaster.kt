/*
 * Runs as a Play services task continuation for MainActivity. Whatever the task's result, it
 * records on MainApplication that a multi-tap was found and broadcasts that fact as an intent
 * limited to one package.
 */
package app.main

import android.content.Intent
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class MultiTapBroadcaster(val activity: MainActivity) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        val companionId = MainActivity.COMPANION_ID
        val activity = this.activity
        val mainApplication = (activity.application as MainApplication)
        mainApplication.setMultiTapFound(true)
        val intent = Intent("com.obvotix.nets.reader.action.MULTI_TAP_FOUND")
        intent.putExtra("com.obvotix.nets.reader.intent.extra.MULTI_TAP_FOUND", true)
        intent.setPackage("com.obvotix.nets.reader")
        // Only receivers holding the named permission get the broadcast.
        activity.sendBroadcast(intent, "com.obvotix.nets.reader.permission.MULTI_TAP_FOUND")
        return null
    }
}
