package app.account3

import kotlinx.coroutines.CoroutineScope

/**
 * This body only forwards to updateDeviceInfo. The scope it receives is not used.
 */
internal class AccountSuspendLambda(private val viewModel: OblavoDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateDeviceInfo()
    }
}
