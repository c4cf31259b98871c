package app.storage.migration

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import api.client.markSyncPending
import app.model3.CysaVioHistory
import com.pririmex.digital.IPririmexProjectEvaluationCallback
import com.pririmex.digital.TargetingResult
import com.pririmex.digital.TargetingResultStatus
import kotlinx.coroutines.launch

/**
 * Result of the feedback SDK's project evaluation after a purse top-up (kind 15, built by
 * syncPririmexUser): once a project's questionnaire is to be shown for the top-up, its row is marked
 * as sent so that it is not offered again. The Boolean only mirrors the callers' overload.
 */
class EvaluationTask(
    val kind: Int,
    private val activity: FragmentActivity,
    private val history: CysaVioHistory,
    @Suppress("UNUSED_PARAMETER") unused: Boolean,
) : IPririmexProjectEvaluationCallback {
    override fun run(results: HashMap<String, TargetingResult>) {
        if (results.values.any { it.status == TargetingResultStatus.shouldDisplay }) {
            activity.lifecycleScope.launch { markSyncPending(history) }
        }
    }
}
