package app.signin

import api.client.IpFeesApi
import api.client.NpcTransactionApi
import api.client.PaymentMethodApi
import api.client.UserAccountApi
import api.client.VccApi
import app.base.fragment.AuthPresenter
import app.biometric3.AuthCallback
import app.biometric3.LoginCallback
import app.biometric3.SignInCallback
import app.biometric3.SofCallback
import app.biometric4.SharedHelper
import api.client.ApiClient

/**
 * The sign-in steps of CiamLoginFragment after the web sign-in: the services the steps call
 * (account, VCC wallet, prepaid cards, payment methods, all on the same backend; the IP lookup
 * service is set by syncDevice) and the response
 * callbacks of each step, wired by the screen's initializer. [authPresenter] leads back to the
 * screen.
 */
class SignInPresenter(kind: Int) : SharedHelper(kind) {
    @JvmField
    var authPresenter: AuthPresenter? = null

    @JvmField
    var userAccountApi: UserAccountApi? = null

    @JvmField
    var vccApi: VccApi? = null

    @JvmField
    var npcTransactionApi: NpcTransactionApi? = null

    @JvmField
    var paymentMethodApi: PaymentMethodApi? = null

    @JvmField
    var ipFeesApi: IpFeesApi? = null

    @JvmField
    var loginCallback: LoginCallback? = null

    @JvmField
    var signInCallback: SignInCallback? = null

    @JvmField
    var authCallback: AuthCallback? = null

    @JvmField
    var sofCallback: SofCallback? = null

    @JvmField
    var secondLoginCallback: LoginCallback? = null

    @JvmField
    var secondSignInCallback: SignInCallback? = null

    @JvmField
    var secondAuthCallback: AuthCallback? = null

    @JvmField
    var secondSofCallback: SofCallback? = null

    @JvmField
    var thirdLoginCallback: LoginCallback? = null

    @JvmField
    var thirdSignInCallback: SignInCallback? = null

    @JvmField
    var thirdAuthCallback: AuthCallback? = null

    @JvmField
    var thirdSofCallback: SofCallback? = null

    @JvmField
    var simpleCallback: Any? = null

    /**
     * The callback that finishes a biometric sign-in (completeLogin) and reports its failures
     * through the screen: the init-parameter step's LoginCallback, which holds the screen's
     * AuthPresenter.
     */
    val biometricLogin: LoginCallback?
        get() = loginCallback

    /**
     * Continues the sign-in once the account is known: loads the user's VCC account, whose
     * callback (SofCallback kind 1) then requests the prepaid cards or registers a wallet.
     */
    fun navigateHome() {
        val api = vccApi ?: return
        ApiClient.instance?.requestWithRefresh(api.getVccUser(), SignInPresenterCallback(this, 2))
    }
}
