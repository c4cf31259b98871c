package app.text.render

import app.interactor.HistoryInteractor
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ExportPdfResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LambdaDispatcherTest {
    /** Kind 8: the transaction-history export (HistoryExportFragment) reports only a written PDF. */
    @Test
    fun historyExportReportsSuccessOnlyWhenThePdfWasWritten() {
        val heard = mutableListOf<Any?>()
        val interactor = HistoryInteractor(17).apply {
            callback = object : ResponseCallback {
                override fun onSuccess(obj: Any?) { heard += obj }
                override fun onFailure3(baseResponse: BaseResponse<*>?) { heard += "failure" }
            }
        }
        val onExported = LambdaDispatcher(interactor, 8)

        onExported(ExportPdfResponse())
        onExported(ExportPdfResponse().apply { setSuccess(true) })

        assertEquals(listOf<Any?>(true), heard)
    }
}
