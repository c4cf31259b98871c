package nfp.viewmodel

import androidx.lifecycle.viewModelScope
import app.callbacks.ViewModelCallback
import app.ui.BaseViewModel
import app.ui.Loadable
import bj.j_2
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse
import com.renretia.unified.nets.utils.InitialLoadState
import com.renretia.unified.nets.utils.LoadState
import com.renretia.unified.nets.utils.LoadStateFlowBuilder
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import api.client.NfpExpiryApi
import api.client.ServiceFactory

class NfpCardViewModel : BaseViewModel(), Loadable {
    /**
     * Null when the service cannot be created; callers check for null and stop.
     */
    val apiService: NfpExpiryApi? = ServiceFactory.createService(
        NfpExpiryApi::class.java,
        null,
        "https://prepaid.example/uvmcapi/rest/"
    )
    /**
     * Null until a purse record is set; cardModelFlow passes that null through to NfpCardModel.
     */
    val canNoFlow = MutableStateFlow<PurseRecord?>(null)
    val amountFlow = MutableStateFlow(0)
    val selectedAmountFlow = MutableStateFlow(0)
    val validateExpiryFlow = MutableStateFlow<ValidateExpiryResponse?>(null)
    /**
     * Rebuilds NfpCardModel when any of the four flows changes; each is a StateFlow, so combine
     * emits immediately.
     */
    val cardModelFlow = combine(
        canNoFlow,
        amountFlow,
        selectedAmountFlow,
        validateExpiryFlow
    ) { purseRecord, topupFee, selectedAmount, validateExpiryResponse ->
        NfpCardModel(purseRecord, topupFee, selectedAmount, validateExpiryResponse)
    }

    private val uiState: StateFlow<LoadState>

    init {
        val refreshTrigger = MutableSharedFlow<Unit>()
        val refreshRequests = refreshTrigger.asSharedFlow()
        val stateBuilder = LoadStateFlowBuilder()
        val initialState = InitialLoadState
        val onCardModelLoaded = ViewModelCallback(this, 22)
        val loadCardModel = LoadNfpCardContinuation(this)
        // Updated by onEach below and read on start and on each refresh, so a reload resumes from
        // the latest state.
        var lastState: LoadState = initialState
        // Emits the last known state on start and on every refresh request; each emission restarts the load.
        val loadStates = (
            flow {
                emit(lastState)
                refreshRequests.collect { emit(lastState) }
            }.transformLatest { state ->
                stateBuilder.emitLoad(this, state, loadCardModel, onCardModelLoaded)
            }
        ).distinctUntilChanged()
        val loadState = loadStates.onEach { lastState = it }
            .stateIn(viewModelScope, SharingStarted.Eagerly, initialState)
        uiState = j_2(3, loadState, this).stateIn(viewModelScope, SharingStarted.Eagerly, initialState)
    }

    override fun getSubscription(): StateFlow<LoadState> = uiState

    /**
     * Only sets selectedAmountFlow; cardModelFlow picks the change up through combine.
     */
    fun selectAmount(amount: Int) {
        selectedAmountFlow.value = amount
    }

    /** The purse record read from the card (the payment screen's name for canNoFlow). */
    val nfpRecord: MutableStateFlow<PurseRecord?>
        get() = canNoFlow

    /** The top-up amount picked on the payment screen (selectedAmountFlow). */
    val topupAmount: MutableStateFlow<Int>
        get() = selectedAmountFlow

    /** The backend's answer on the card's CAN expiry (validateExpiryFlow). */
    val nfpValidateResponse: MutableStateFlow<ValidateExpiryResponse?>
        get() = validateExpiryFlow

    /** The fee of the source of funds picked (amountFlow, the model's top-up fee). */
    fun updateSelectedSof(txnFee: Int) {
        amountFlow.value = txnFee
    }

    /** Asks the backend whether the card's CAN has expired; the answer lands in validateExpiryFlow. */
    suspend fun validateCard(record: PurseRecord) = coroutineScope {
        ValidateExpiryContinuation(record, this@NfpCardViewModel).invoke(this)
    }
}
