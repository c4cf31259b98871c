package app.camera

import android.content.Context
import androidx.camera.view.PreviewView
import app.camera.AnalysisTask as ContainerBinding
import app.cardscan.CardTextAnalyzer
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService

/**
 * One function object whose behavior is picked by selector; arg0..arg3 and o are cast differently
 * per branch, so a mismatched combination throws ClassCastException only when invoked. Selector 0
 * (the camera preview of the card scanner) is the only one constructed; the others are kept in
 * LambdaDispatcherUnusedKinds.
 */
class LambdaDispatcher(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val selector: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (selector) {
            0 -> {
                val contextVal = o as Context
                val previewView = PreviewView(contextVal, null)
                val executor = arg2 as ExecutorService
                val analyzer = arg3 as CardTextAnalyzer
                val ref = arg0 as ListenableFuture<*>
                val owner = arg1 as androidx.lifecycle.LifecycleOwner
                // The binding gets the same PreviewView instance that is returned, so the caller
                // and the binding share one view.
                ref.addListener(ContainerBinding(ref, owner, previewView, executor, analyzer, 0),
                    androidx.core.content.ContextCompat.getMainExecutor(contextVal))
                return previewView
            }
        }
        return null
    }
}
