package nfp.viewmodel

import androidx.lifecycle.viewModelScope
import app.callbacks.ViewModelCallback
import app.payment3.CcSofCallback
import app.storage.migration.SofRepository
import app.ui.BaseViewModel
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CountActiveSof
import com.renretia.unified.nets.utils.LoadState
import com.renretia.unified.nets.utils.LoadStateFlowBuilder
import com.renretia.unified.nets.utils.InitialLoadState
import com.renretia.unified.nets.utils.Success
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import app.sof.SofUtils
import kotlinx.coroutines.flow.map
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
     * Loads the SOF list through repository, then sofListState maps the states; the stateIn seed comes from
     * the builder's current value, so subscribers get it at once.
     */
    private val sofUiState: StateFlow<LoadState> = LoadStateFlowBuilder().stateFlow(
        viewModelScope,
        repository,
        InitialLoadState,
        FetchSofListContinuation(this),
        ViewModelCallback(this, 23)
    ).let { loadStates ->
        loadStates.map { sofListState(it) }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            sofListState(loadStates.value)
        )
    }
    /**
     * Starts at the empty card rather than null, though getSofState exposes a nullable type.
     */
    private val selectedCardState = MutableStateFlow(value = CCSOFResponse.empty)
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

    /** A loaded SOF list as the screen's rows (this device's NETS Click, the cards, "add card"). */
    private fun sofListState(state: LoadState): LoadState =
        if (state is Success && state.value is SOFList) Success(SofUtils.filterSofList(state.value as SOFList, 6), state.check())
        else state
}
