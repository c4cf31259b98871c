package nfp.viewmodel

import com.renretia.unified.nets.utils.LoadState

/**
 * The card load of NfpCardViewModel: the model of its current flows; fails until the purse record
 * is set. (Kotlin form of PurseSnapshotBuilder.java.)
 */
class LoadNfpCardContinuation(
    private val owner: NfpCardViewModel
) : suspend (LoadState) -> Result<Any?> {
    override suspend fun invoke(state: LoadState): Result<Any?> {
        val purseRecord = owner.canNoFlow.value
            ?: return Result.failure(Exception("PurseRecord has not been provided yet."))
        return Result.success(
            NfpCardModel(purseRecord, owner.amountFlow.value, owner.selectedAmountFlow.value, owner.validateExpiryFlow.value)
        )
    }
}
