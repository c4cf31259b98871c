/*
 * Reads content from the result through b_2. It hands the result to b_2.c when b_2.w holds,
 * errorCode shares a bit with 0x21 and no item is nearby. It hands the result to b_2.d when b_2.w
 * fails.
 */
package flow

import app.calls.TestCall
import app.fab.MenuFab
import app.paging.LocationData
import app.paging.ResultHolder
import app.report.ReportTarget
import com.google.android.play.core.appupdate.b_2

suspend fun CollectContinuation(
    testCall: TestCall,
    fab: MenuFab,
    activity: ReportTarget,
    result: ResultHolder,
) {
    val content = b_2.b(result)
    if (b_2.w(content) && (content.errorCode and 0x21) != 0) {
        val items = content.items as List<LocationData>
        if (items.none { it.isNearby() }) {
            b_2.c(result, testCall, fab, content)
        }
    } else {
        // This branch is also reached when b_2.w holds but the mask test fails. The re-check keeps
        // that case a no-op.
        if (!b_2.w(content)) {
            b_2.d(result, activity, content)
        }
    }
}
