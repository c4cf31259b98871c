package nfp.viewmodel

import a0.s0_2
import androidx.lifecycle.viewModelScope
import app.callbacks.ViewModelCallback
import app.payment3.CcSofCallback
import app.storage.migration.SofRepository
import app.ui.BaseViewModel
import bj.j_2
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CountActiveSof
import com.renretia.unified.nets.utils.LoadState
import com.renretia.unified.nets.utils.LoadStateFlowBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import api.client.PaymentMethodApi
import api.client.ServiceFactory

class NfpSofViewModel : BaseViewModel(), CcSofCallback {
    /**
     * Written by StateUpdateHandler kind 0 from each SOF list; null until that runs.
     */
    var countActiveSof: CountActiveSof? = null
    private val selectedCardFlow = MutableStateFlow<CCSOFResponse?>(null)
    val repository = SofRepository(12)
    val sofApiService: PaymentMethodApi? = ServiceFactory.createService(
        PaymentMethodApi::class.java,
        null,
        "https://prepaid.example/uvmcapi/rest/"
    )
    /**
     * Loads the SOF list through repository, then j_2 maps the states; the stateIn seed comes from
     * the builder's current value, so subscribers get it at once.
     */
    private val sofUiState: StateFlow<LoadState> = LoadStateFlowBuilder().stateFlow(
        viewModelScope,
        repository,
        s0_2(18),
        FetchSofListContinuation(this),
        ViewModelCallback(this, 23)
    ).let { loadStates ->
        j_2(4, loadStates, this).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.y(loadStates.value as LoadState)
        )
    }
    /**
     * Starts at the empty card rather than null, though getSofState exposes a nullable type.
     */
    private val selectedCardState = MutableStateFlow(value = CCSOFResponse.Companion.getEmpty())
    private val selectedCardUiState = selectedCardState.asStateFlow()

    override fun load() {
        // Only emits a signal into repository.collector; it does not fetch anything itself.
        viewModelScope.launch(block = CollectSofContinuation(this))
    }

    override fun getSofState(): StateFlow<CCSOFResponse?> = selectedCardUiState

    override fun getSubscription(): StateFlow<LoadState> = sofUiState

    override fun onSofResponse(selectedCard: CCSOFResponse) {
        selectedCardState.update { selectedCard }
    }

    /** The payment screen's names: the card picked (the last one used, on first creation) ... */
    fun updateResponse(selectedCard: CCSOFResponse) = onSofResponse(selectedCard)

    /** ... and what is picked now. */
    val selectedResponse: StateFlow<CCSOFResponse>
        get() = selectedCardUiState

    /** Reloads the source-of-funds list (after a NETS Click card was registered). */
    fun fetchSOF() = load()
}
