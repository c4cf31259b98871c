package com.renretia.unified.nets.modules.vcc.elmelin

import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.BaseDialogActivity
import com.renretia.unified.R
import elmelin.setup.view.ElmeLinSetupFragment

/**
 * Auto top-up of the vehicle wallet (opened from WalletFragment): starts with the auto top-up card
 * choice (ElmeLinSetupFragment), whose next screens replace it in the same container.
 */
class VCCElmeLinActivity : BaseDialogActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vcc_wallet_host)
        if (savedInstanceState == null) {
            val first = ElmeLinSetupFragment()
            first.arguments = bundleOf("args.ARG_CONTAINER_ID" to R.id.container)
            commitFragment(supportFragmentManager, R.id.container, first, false, false)
        }
    }
}
