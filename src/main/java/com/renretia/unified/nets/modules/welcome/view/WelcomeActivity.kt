/*
 * Shows the welcome screen and sends the callback deep link of an external login back into it.
 * onCreate registers the activity with the application, puts a NextgenWelcomeFragment in the login
 * container, and passes the launch intent to handleDeepLink 300 ms later. onNewIntent sends later
 * intents down the same path with no delay. handleDeepLink acts only on VIEW intents whose URI
 * starts with the callback prefix, and only while the current fragment is the welcome fragment.
 * onDestroy unregisters the activity and releases the holder.
 */
package com.renretia.unified.nets.modules.welcome.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ui.ActivityHolder
import app.ui.BaseDialogActivity
import app.ui.nextgen.NextgenWelcomeFragment
import app.util.DimensUtils
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.AppFlags
import lifecycle.holder.ClearableHolder

class WelcomeActivity : BaseDialogActivity() {

    /**
     * Wraps this activity in an ActivityHolder. onDestroy calls the holder's onDestroy and then
     * nulls the field, so any later use through the safe calls does nothing.
     */
    @JvmField
    var host: ClearableHolder? = ClearableHolder().apply {
        reference = ActivityHolder(this@WelcomeActivity, false)
    }

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        val application = application as MainApplication
        application.registerActivity("WelcomeActivity")

        // The fragment is committed only when the holder, its reference and its activity are all
        // non-null; otherwise the container stays empty.
        host?.reference?.activity?.let { activity ->
            BaseDialogActivity.commitFragment(
                activity.supportFragmentManager,
                R.id.loginContainer,
                NextgenWelcomeFragment(),
                false,
                false
            )
        }

        // handleDeepLink acts only when currentFragment() is the welcome fragment. So the launch
        // intent is handled on the main looper 300 ms after the commit above, not inline.
        Handler(Looper.getMainLooper()).postDelayed({
            handleDeepLink(intent)
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        val application = application as MainApplication
        // Uses the same name that onCreate registered, so each register is paired with one
        // unregister.
        application.unregisterActivity("WelcomeActivity")
        host?.onDestroy()
        host = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data

        intent.action
        uri.toString()

        AppFlags.debug

        // An intent delivered to a running instance is handled at once, since the fragment is
        // already in place.
        handleDeepLink(intent)
    }

    fun handleDeepLink(intent: Intent?) {

        val uri = intent?.data
        uri.toString()

        AppFlags.debug

        if (Intent.ACTION_VIEW == intent?.action && uri.toString().startsWith("exampleapp://app.example/spprof/cb")) {
            uri.toString()

            uri?.let {
                val fragment = currentFragment()
                if (fragment is NextgenWelcomeFragment) {
                    val url = it.toString()
                    val params = DimensUtils.parseQueryParams(url)
                    // The user cancelled the Oblavo login: show the reason instead of continuing
                    if (params.containsKey("error") &&
                        params["error"] == "access_denied"
                    ) {
                        val errorDescription = params["error_description"] ?: ""
                        // access_denied always stops here; the message is shown only when a
                        // description is present.
                        if (errorDescription.isNotEmpty()) {
                            fragment.showMessageDialog(fragment.getString(2131821024), errorDescription)
                        }
                        return
                    }

                    // For ".../cb?code=a&state=b" the query is "code=a&state=b". A URL with no "?"
                    // passes an empty query to completeOblavoLogin.
                    var query = ""
                    if (url.contains("?")) {
                        query = url.substringAfter("?")
                    }
                    // Session id, nonce and url come from the fragment's stored oblavoResponse.
                    // Each is null when that response or its part is missing.
                    fragment.completeOblavoLogin(
                        query,
                        fragment.oblavoResponse?.data?.sessionId,
                        fragment.oblavoResponse?.nextAction?.nonce,
                        fragment.oblavoResponse?.nextAction?.url
                    )
                }
            }
        } else {
            intent?.action

            uri?.toString()?.startsWith("exampleapp://app.example/spprof/cb")
        }
    }
}
