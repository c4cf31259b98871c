/*
 * Shows a list of vehicles for selection. onCreate reads a Vehicle parcel from the arguments,
 * passes its vehicle list to the presenter and keeps its uinfin. onViewCreated then masks that
 * identifier into a label and requests the vehicle list through ApiClient, sending the reply to a
 * CallbackAdapter built on the presenter's api holder. The presenter is built together with the
 * fragment, and it links to this fragment and to a UvmcApiHolder whose prepaid service uses a
 * fixed base URL. showSelectedCount writes the selection count message.
 */
package app.transaction.ui

import adapters.CallbackAdapter
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import app.api.uvmc.UvmcApiHolder
import app.binding.FragmentSelectVehiclesBinding
import app.callback.CallbackHolder
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vehicle.Vehicle
import java.util.Locale
import vehicles.SelectVehiclesPresenter

class SelectVehiclesFragment : BaseViewBindingFragment<FragmentSelectVehiclesBinding>(SelectVehiclesBindingFactory) {
	var adapter: SelectionState? = null

	var uinfin:String?=null

    /**
     * Built when the fragment object is constructed, so the presenter already exists when onCreate
     * assigns vehicles to it.
     */
    val presenter: SelectVehiclesPresenter? = SelectVehiclesPresenter().apply {
        this.fragment = this@SelectVehiclesFragment;
		var ap = UvmcApiHolder(1, false);
		HttpClients.httpClient;
		var service = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/");
		ap.prepaidService = service;
		this.apiHolder = ap;
		ap.uvmcService = CallbackHolder(this, 5);
	};

	override fun getLayoutResId(): Int { return R.layout.fragment_select_vehicles }

	override fun getTitleResId(): Int? { return R.string.title_select_vehicle }

	override fun getToolbar(): Toolbar { return getBinding().toolbar }

	override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState);
        // With no arguments or no parcel under this key, both the presenter's vehicles and uinfin
        // end up null.
        val vehicle = getArguments()?.getParcelable<Vehicle>("args.ARG_VEHICLES");
        this.presenter?.vehicles = vehicle?.vehicles;
        this.uinfin = vehicle?.uinfin;
    }
    override fun onViewCreated(view: View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        val uinfin: String? = this.uinfin;
        if (uinfin != null) {
            // Only the last three characters are shown
            var maskFormat = "******%s";
            // Needs at least three characters or substring throws; for example "S1234567A" gives
            // "67A", shown as "******67A".
            val adjustedSubstring = uinfin.substring(uinfin.length - 3);
            this.getBinding().txtOblavoLabel.text = String.format(maskFormat, adjustedSubstring);
        }
        val presenter = this.presenter;
        if (presenter != null) {
            presenter.fragment.showDefaultError();
            val apiHolder = presenter.apiHolder;
            if (apiHolder != null) {
                val apiClient = ApiClient.instance;
                if (apiClient != null) {
                    // The request is sent only when both the api holder and ApiClient.instance are
                    // non-null, and silently skipped otherwise; the cast relies on prepaidService
                    // being the VccApi created in the presenter setup.
                    apiClient.request((apiHolder.prepaidService as VccApi).listVehicles(), CallbackAdapter(apiHolder, 7));
                }
            }
        }
    }
	
    fun showSelectedCount(count:Int):Unit {
        var objArray = arrayOf<Any>(Integer.valueOf(count));
        // Locale.US keeps the digits of the count in a fixed format, whatever the device locale.
        var text = String.format(Locale.US, getString(R.string.msg_vehicles_selected), *objArray);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; with a 25-character message the bold run covers
        // characters 8 to 13, and a message under 19 characters would put the end before the
        // start.
        var spannableString = SpannableString(text);
        // Bold the text between the fixed prefix and suffix of the message
        spannableString.setSpan(
            StyleSpan(1), 8, spannableString.length - 11, 33
        );
        getBinding().txtOblavoNric.text = spannableString;
    }
	
}
