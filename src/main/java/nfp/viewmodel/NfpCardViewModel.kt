package nfp.viewmodel

import androidx.lifecycle.viewModelScope
import app.callbacks.ViewModelCallback
import app.ui.BaseViewModel
import app.ui.Loadable
import com.renretia.unified.nets.utils.Success
import com.renretia.unified.nets.utils.reloading
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.renretia.unified.cepas.purse.PurseRecord as Purse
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
    /**
     * load() / submitSession() ask here for the card state to be built again; the payment screen's
     * Pay now ends its wait at each (the state built again may equal the last one).
     */
    val refreshTrigger = MutableSharedFlow<Unit>()

    init {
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
                refreshRequests.collect { emit(lastState.reloading()) }
            }.transformLatest { state ->
                stateBuilder.emitLoad(this, state, loadCardModel, onCardModelLoaded)
            }
        ).distinctUntilChanged()
        val loadState = loadStates.onEach { lastState = it as LoadState }
            .stateIn(viewModelScope, SharingStarted.Eagerly, initialState)
        uiState = loadState.map { cardScreenState(it as LoadState) }.stateIn(viewModelScope, SharingStarted.Eagerly, initialState)
    }

    override fun getSubscription(): StateFlow<LoadState> = uiState

    override fun load() {
        viewModelScope.launch { submitSession() }
    }

    /** Builds the card state again from the current record, amount, fee and expiry answer. */
    suspend fun submitSession() = refreshTrigger.emit(Unit)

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

    /**
     * A loaded card model as the screen's card state. The amount field is capped by the purse
     * limit: balance plus top-up may not exceed $500 (50000 cents), in whole dollars (the field's
     * label and the amount check's message show it without cents). The credit flag is the card's
     * auto top-up (status bit 2, as the auto top-up registration reads it; NfpCardScreen's
     * atuEnabled in the same place). Nothing in the app gives suggested amounts or a lower bound
     * for the purse, so those stay empty / 0.
     */
    private fun cardScreenState(state: LoadState): LoadState {
        val model = (state as? Success)?.value as? NfpCardModel ?: return state
        val record = model.purseRecord ?: return state
        return Success(
            NfpCardScreenState(
                record.balance,
                Purse.formatCan(record.can),
                record.getExpiryDate(),
                (record.status.toInt() and 2) == 2,
                model.validateExpiryResponse,
                emptyList(),
                model.selectedAmount,
                0,
                (50000 - record.balance) / 100 * 100,
            ),
            state.check()
        )
    }
}
