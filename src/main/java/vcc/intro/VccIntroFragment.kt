/*
 * The intro screen fragment. Its presenter is created in init, with a back-reference, navigation
 * state and a VccApi service, so it exists from construction until onDestroy clears it. onCreate
 * reads the container ID and registers a fragment-result listener. onViewCreated wires the button
 * and texts to VccIntroClickListener codes 0, 1 and 2 and the checkbox to CheckChangeHandler code
 * 3. The screen then starts with the box unchecked and the button disabled.
 */
package vcc.intro

import presenter.VccIntroPresenter
import app.navigation2.FragmentNavigator as NavStateHolder
import app.api.prepaid.PrepaidApiHolder
import app.binding.FragmentVccIntroBinding
import app.biometric2.CheckChangeHandler
import app.callbacks.CallbackDispatcher
import app.ui.BaseViewBindingFragment
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import callbacks.MultiCallback
import com.renretia.unified.R
import app.callbacks.CallbackDispatcher as FragmentResultHandler
import android.os.Bundle
import android.view.View

class VccIntroFragment : BaseViewBindingFragment<FragmentVccIntroBinding>(VccIntroBindingInflater) {

    /**
     * Set to null in onDestroy, which turns later presenter?. calls in the listeners into no-ops.
     */
    var presenter: VccIntroPresenter? = null;
    /**
     * Stays null when the fragment has no arguments. It becomes 0 when the arguments lack the key.
     */
    var containerId: Int? = null;

    override fun getLayoutResId() = R.layout.fragment_vcc_intro;

    override fun getToolbar() = binding.toolbar;

    override fun getTitleResId(): Int? = R.string.vcc_menu_item;

    init {
        // Built in init, so the presenter is ready before onCreate runs.
        this.presenter = VccIntroPresenter().apply {
            view = this@VccIntroFragment;
            navState = NavStateHolder(this@VccIntroFragment);
            val apiHolder = PrepaidApiHolder(4, false);
            // the shared HTTP client is read before the service is created
            HttpClients.httpClient;
            apiHolder.service = ServiceFactory.createService(
                VccApi::class.java,
                null,
                "https://prepaid.cardservice.example/uvmcapi/rest/"
            );
            // The presenter's requests go through this holder and its service.
            api = apiHolder;
            // the presenter handles the responses of its own requests
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0);

        // The listener is bound to this fragment's lifecycle and is removed when the fragment is
        // destroyed.
        this.parentFragmentManager.setFragmentResultListener("CIAM_UPDATEPROFILE_REQUEST_KEY", this, FragmentResultHandler(this, 13));
    }

    override fun onDestroy() {
        super.onDestroy();

        this.presenter?.apply {
            // The presenter gets its own onDestroy before the reference is dropped.
            onDestroy();
        }

        this.presenter = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        binding.button.setOnClickListener(
            VccIntroClickListener(
                this, 0
            )
        );

        binding.laterText.setOnClickListener(
            VccIntroClickListener(
                this, 1
            )
        );

        binding.termsText.setOnClickListener(
            VccIntroClickListener(
                this, 2
            )
        );

        binding.checkBox.setOnCheckedChangeListener(
            CheckChangeHandler(
                this, 3
            )
        );

        // The listener is already attached at this point, so it runs if this call changes the
        // box's state.
        binding.checkBox.isChecked = false;
        // The button starts disabled whatever state the view was restored with.
        binding.button.setEnabled(false);
    }
}
