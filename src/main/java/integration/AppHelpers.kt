/*
 * Holds static factories that pack arguments into a Bundle for the login and prepaid top-up
 * fragments. A bit mask picks which arguments drop to their defaults, and each flag is decoded
 * before the Bundle is filled. Instances act as a response callback. On success they write two
 * preferences taken from an UpdateDeviceResponse; a failure is ignored. They can also read a
 * package's signatures through PackageManager.
 */
package integration

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import app.login.CiamLoginFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.UpdateDeviceResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.AppPreferences
import prepaid.topup.PrepaidTopUpFragment
import java.lang.reflect.Constructor

open class AppHelpers(val kind: Int) : ResponseCallback {
    companion object {
        @JvmField
        var staticLayoutCtor: Constructor<*>? = null
        @JvmField
        var layoutCtorChecked: Boolean = false

        // Bits of defaultsMask select which arguments fall back to their defaults
        @JvmStatic
        fun newLoginFragment(
            defaultsMask: Int,
            nextAction: String?,
            isSignUp: Boolean
        ): CiamLoginFragment {
            // Bit 1 turns loadCurrentProcess on, bit 2 turns autoLogin off, and bit 4 drops
            // nextAction. For example, a mask of 6 gives loadCurrentProcess false, autoLogin false
            // and a null next action.
            val loadCurrentProcess = (defaultsMask and 1) != 0
            val autoLogin = (defaultsMask and 2) == 0
            val nextActionAfterLogin = if ((defaultsMask and 4) != 0) null else nextAction
            val fragment = CiamLoginFragment()
            val args = Bundle()
            args.putBoolean("args.ARG_IS_REGISTRATION", isSignUp)
            args.putBoolean("args.ARG_LOAD_CURRENT_PROCESS", loadCurrentProcess)
            args.putBoolean("args.ARG_AUTO_LOGIN", autoLogin)
            args.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", nextActionAfterLogin)
            fragment.arguments = args
            return fragment
        }

        @JvmField
        var instance: AppHelpers? = null

        /**
         * A screen a navigator can hold: one of the app's base screens (FragmentNavigator opens screens
         * through it). Checked at construction, before the screen is added.
         */
        @JvmStatic
        fun isValid(fragment: androidx.fragment.app.Fragment?): Boolean = fragment is app.ui.BaseFragment

        // Bits of defaultsMask select which arguments fall back to their defaults
        @JvmStatic
        fun newPrepaidFragment(
            containerId: Int,
            prepaidCardResponse: NPCHomeResponse?,
            nextAction: String?,
            nextActionData: String?,
            defaultsMask: Int
        ): PrepaidTopUpFragment {
            // Only bits 4, 8 and 0x10 are read. For example, a mask of 0x18 leaves
            // isBackFromRefund true and sets both action and actionData to null.
            val isBackFromRefund = (defaultsMask and 4) == 0
            val action = if ((defaultsMask and 8) != 0) null else nextAction
            val actionData = if ((defaultsMask and 0x10) != 0) null else nextActionData
            val instance = PrepaidTopUpFragment()
            val args = Bundle()
            args.putInt("args.ARG_CONTAINER_ID", containerId)
            // The Bundle can store a null prepaidCardResponse as it stands, so the fragment must
            // handle a missing card.
            args.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCardResponse)
            args.putBoolean("IS_BACK_TO_REFUND", isBackFromRefund)
            args.putString("args.ARG_NEXT_ACTION", action)
            args.putString("args.ARG_NEXT_ACTION_DATA", actionData)
            instance.arguments = args
            return instance
        }
    }

    /**
     * This throws NameNotFoundException when packageName is not installed. GET_SIGNATURES is the
     * deprecated flag, which is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(context: PackageManager, packageName: String): Array<Signature>? = context.getPackageInfo(
        packageName,
        PackageManager.GET_SIGNATURES
    ).signatures

    override fun onFailure3(response: BaseResponse<*>) {
    }

    override fun onSuccess(value: Any?) {
        // Each preference is written in its own edit. When there is no session manager, nothing is
        // written. PREF_COOLING_PERIOD becomes false when the response or its coolingPeriod is
        // null.
        val response = value as UpdateDeviceResponse?
        UserSessionManager.instance?.let {
            (AppPreferences.getInstance(it.context).preferences).edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_SEND_DEVICE_DATA", true).apply()
        }
        UserSessionManager.instance?.let {
            (AppPreferences.getInstance(it.context).preferences).edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_COOLING_PERIOD", response?.coolingPeriod ?: false).apply()
        }
    }
}
