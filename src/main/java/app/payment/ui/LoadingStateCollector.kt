package app.payment.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import t1.s0_2

// Hides the keyboard and clears focus whenever a pointer change from the initial pass matches.
class LoadingStateCollector(
    val job: SoftwareKeyboardController?,
    val showProgressUseCase: Y0.i_2
) : suspend m1.D_2.() -> Unit {

    override suspend fun invoke(scope: m1.D_2) = scope.watchPointerEvents()

    private suspend fun m1.D_2.watchPointerEvents() {
        // Never returns on its own. It stops only when the surrounding coroutine is cancelled.
        while (true) {
            val changes = (a(m1.k_2.Initial) as m1.j_2).a as Iterable<*>
            // One matching change in the batch is enough. The whole batch is checked.
            if (changes.any { m1.p_2.b(it as m1.q_2) }) {
                // When job is null, only the progress call runs.
                if (job != null) {
                    (job as s0_2).a()
                }
                (showProgressUseCase as Y0.m_2).b(8, true, true)
            }
        }
    }
}
