/*
 * Starts a text-measuring task on a background executor ahead of time, only when a composition
 * provides an executor and the text qualifies. RenderWithExecutor reads the executor from
 * executorLocal. It asks isParallelEligible about the text length, then hands a remembered
 * TextMeasureTask to the executor. The core-count check runs once and its result is kept in
 * cachedParallelFlag.
 */
package app.text.render

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import app.measure.TextMeasureTask
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object BackgroundExecutor {
    /**
     * Holds the result of the processor-count check; it stays null until the first eligible length
     * is seen.
     */
    var cachedParallelFlag: Boolean? = null

    /**
     * Defaults to null, so callers that provide no executor skip precomputation entirely.
     */
    val executorLocal: ProvidableCompositionLocal<Executor?> =
        staticCompositionLocalOf<Executor?> { null }

    @Composable
    fun RenderWithExecutor(
        text: AnnotatedString,
        label: TextStyle,
        frame: FontFamily.Resolver,
        value: List<AnnotatedString.Range<*>>
    ) {
        val local2 = executorLocal.current

        if (local2 != null && isParallelEligible(text.text.length)) {
            val layoutDirection = LocalLayoutDirection.current
            val local = LocalDensity.current
            try {
                // Keyed on all six inputs, so recompositions reuse the same task until one of them
                // changes.
                val task = remember(label, layoutDirection, value, text, local, frame) {
                    TextMeasureTask(label, layoutDirection, value, text, local, frame, 1)
                }
                local2.execute(task)
            } catch (rejectedExecutionException: RejectedExecutionException) {
                // The executor did not accept the task; nothing is precomputed.
            }
        }
    }

    /**
     * Gives true only on API 28 or later, for lengths 8 through 999, on devices with at least 4
     * cores; for example, 500 characters on an 8-core API 30 device gives true, and 7 characters
     * gives false.
     */
    fun isParallelEligible(dataLength: Int): Boolean {
        if (Build.VERSION.SDK_INT >= 28) {
            if (dataLength >= 8 && dataLength < 1000) {
                var cachedParallelFlag = this.cachedParallelFlag
                if (cachedParallelFlag == null) {
                    cachedParallelFlag =
                        Runtime.getRuntime().availableProcessors() >= 4
                    this.cachedParallelFlag = cachedParallelFlag
                }
                return cachedParallelFlag!!
            }
        }
        return false
    }
}
