package topup.web

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.BaseFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.SslPinningClient
import okhttp3.OkHttpClient

class TopupFragment : BaseFragment() {

    var appConfig: SslPinningClient? = null

    var pageLoaded = false
    var httpClient: OkHttpClient? = null

    var retryHandler: Handler? = null
    val topupUrl = "https://prepaid.payments.example/top-up?fromMobile=true"
    val loadDelayMs = 400L

    override fun getTitleRes(): Int = R.string.fav_prepaid_topup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "PrepaidTopupNow")

        // When the instance is null, appConfig and httpClient stay null. The server check then
        // counts as failed and the error code as 0.
        val config = SslPinningClient.instance
        appConfig = config
        httpClient = config?.createClient("uvmc")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending load task so it does not run after the fragment is destroyed.
        retryHandler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page loads once per fragment instance, 400 ms after the first view is created.
        if (!pageLoaded) {
            retryHandler = Handler(Looper.getMainLooper())
            retryHandler?.postDelayed(
                WebLoadTask(this, 0),
                loadDelayMs
            )
        }
    }
}
