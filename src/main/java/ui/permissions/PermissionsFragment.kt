/*
 * Shows the account permissions screen: six toggles for account and promotion contact channels,
 * plus an NFC toggle. A PermissionsController built in the constructor holds the current
 * preferences and a holder that wraps the user account service. When the view is created, the
 * fragment requests the stored preferences. Each later change to a channel toggle writes one field
 * into those preferences and sends the whole object back. The fragment itself is the listener for
 * the six channel toggles, and setListenersEnabled attaches or detaches it.
 */
package ui.permissions

import android.content.Context
import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.UserAccountApi
import app.ui.BaseViewBindingFragment
import callbacks.TaggedCallback
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import controllers.PermissionsController
import app.binding.PermissionsBinding
import callbacks.TaggedCallback as TaggedHandler
import app.api.uvmc.UvmcApiHolder
import okhttp3.OkHttpClient

class PermissionsFragment : BaseViewBindingFragment<PermissionsBinding>(PermissionsInflater.inflater), CompoundButton.OnCheckedChangeListener {
    val presenter: PermissionsController?

    init {
        val controller = PermissionsController()
        controller.fragment = this
        val holder = UvmcApiHolder(16, false)
        // The shared HTTP client is read before the service is created
        val client: OkHttpClient = HttpClients.httpClient
        holder.uvmcService = ServiceFactory.createService(UserAccountApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as UserAccountApi
        controller.holder = holder
        holder.callback = TaggedCallback(controller, 22)
        presenter = controller
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user_permissions
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun getTitleResId(): Int? {
        return R.string.permissions
    }

    /**
     * Nothing happens until the controller has preferences. Each of the six ids maps to one field.
     * An id outside that list changes no field, but the update request is still sent.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        val preferences = presenter?.preferences

        if (preferences != null) {
            when (compoundButton?.id) {
                R.id.button -> {
                    preferences.accountEmail = isChecked
                }
                R.id.button1 -> {
                    preferences.accountPushNotification = isChecked
                }
                R.id.button2 -> {
                    preferences.accountSms = isChecked
                }
                R.id.button4 -> {
                    preferences.promotionCall = isChecked
                }
                R.id.button5 -> {
                    preferences.promotionEmail = isChecked
                }
                R.id.button6 -> {
                    preferences.promotionSms = isChecked
                }
            }
            val controller = presenter
            if (controller != null) {
                // The same mutated object is stored back and then sent in full. TaggedHandler is
                // an alias of TaggedCallback, so the response reaches the holder with the same tag
                // as the initial load.
                controller.preferences = preferences
                controller.fragment?.showDefaultError()
                val holder = controller.holder
                if (holder != null) {
                    ApiClient.instance?.request((holder.uvmcService as UserAccountApi).updateUserPreferences(preferences), TaggedHandler(holder, 20))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = presenter
        if (controller != null) {
            controller.fragment?.showDefaultError()
            val holder = controller.holder
            if (holder != null) {
                ApiClient.instance?.request((holder.uvmcService as UserAccountApi).getUserPreferences(), TaggedCallback(holder, 20))
            }
        }
        val manager = requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager
        val nfcAdapter = manager?.defaultAdapter
        if (nfcAdapter != null) {
            binding.layout!!.visibility = View.VISIBLE
            val manager = UserSessionManager.instance
            binding.button3.isChecked = manager != null && manager.isNfcAllowed()
            // button3 uses a PermissionToggleListener instead of this fragment, so it never enters
            // onCheckedChanged. The listener is attached after isChecked is set, so the initial
            // state is not reported.
            binding.button3.setOnCheckedChangeListener(PermissionToggleListener(1))
        } else {
            binding.layout!!.visibility = View.VISIBLE
            binding.button3.isEnabled = false
        }
    }

    /**
     * While null is installed, setting isChecked from code does not reach onCheckedChanged, so no
     * update is sent. button3 is left out because it has its own listener.
     */
    fun setListenersEnabled(enabled: Boolean) {
        val listener = if (enabled) this else null
        binding.button5.setOnCheckedChangeListener(listener)
        binding.button6.setOnCheckedChangeListener(listener)
        binding.button4.setOnCheckedChangeListener(listener)
        binding.button.setOnCheckedChangeListener(listener)
        binding.button2.setOnCheckedChangeListener(listener)
        binding.button1.setOnCheckedChangeListener(listener)
    }

}
