package com.renretia.unified.nets.modules.vcc.velvovo.master.view

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.BaseDialogActivity
import ciam.update.UpdateProfileFragment
import com.renretia.unified.R
import torvirel.VelvoVoFragment

/**
 * Vehicle wallet set-up: starts with VelvoVoFragment, whose next screen (VelvoVoCompleteFragment)
 * replaces it in the same container. While [isActive], ProcessActivity hands it the
 * myinfo/spprof profile callbacks: a profile page on top (UpdateProfileFragment) takes the
 * callback URL, as in MainActivity. (ProcessActivity also sends vehicle/callback here; no screen
 * of this flow takes it.)
 */
class VelvoVoActivity : BaseDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true
        setContentView(R.layout.activity_vcc_wallet_host)
        if (savedInstanceState == null) {
            val first = VelvoVoFragment()
            first.arguments = bundleOf("args.ARG_CONTAINER_ID" to R.id.container)
            commitFragment(supportFragmentManager, R.id.container, first, false, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val data = intent.data?.toString() ?: return
        if (Intent.ACTION_VIEW == intent.action && (data.contains("myinfo/callback") || data.contains("spprof/cb"))) {
            val current = supportFragmentManager.findFragmentById(R.id.container)
            if (current is UpdateProfileFragment) {
                current.handleCallback(data)
            }
        }
    }

    companion object {
        /** Set in onCreate, cleared in onDestroy: ProcessActivity routes the callbacks here. */
        @JvmField
        var isActive = false
    }
}
