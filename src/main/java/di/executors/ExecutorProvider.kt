/*
 * Turns one of four qualified Executors into a coroutine scope via CoroutineScopes.fromExecutor.
 * Each Executor is fetched from the given CardTopUpPresenter by a QualifiedKey that pairs a
 * qualifier class with Executor. The integer kind picks the qualifier, and the companion keeps one
 * shared instance per kind.
 */
package di.executors

import components.InstanceFactory
import components.QualifiedKey
import vcc.history2.CardTopUpPresenter
import coroutines.CoroutineScopes
import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiQualifier
import java.util.concurrent.Executor

class ExecutorProvider(
    val kind: Int
) : InstanceFactory {

    /**
     * Kinds 0, 1 and 2 select Blocking, Lightweight and Ui; every other value, 3 or not, falls to
     * Background. The cast throws ClassCastException if the lookup yields something that isn't an
     * Executor.
     */
    override fun create(context: CardTopUpPresenter): Any {
        return when (kind) {
            0 -> CoroutineScopes.fromExecutor(context.get(QualifiedKey(BlockingQualifier::class.java, Executor::class.java)) as Executor)
            1 -> CoroutineScopes.fromExecutor(context.get(QualifiedKey(LightweightQualifier::class.java, Executor::class.java)) as Executor)
            2 -> CoroutineScopes.fromExecutor(context.get(QualifiedKey(UiQualifier::class.java, Executor::class.java)) as Executor)
            else -> CoroutineScopes.fromExecutor(context.get(QualifiedKey(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField
        val BlockingExecutor = ExecutorProvider(0)

        @JvmField
        val LightweightExecutor = ExecutorProvider(1)

        @JvmField
        val UiExecutor = ExecutorProvider(2)

        @JvmField
        val BackgroundExecutor = ExecutorProvider(3)
    }

}
