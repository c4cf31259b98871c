package com.renretia.unified.nets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class LifecycleStartCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val tabKey: String,
    private val viewPager: ViewPager2,
    private val timeout: Long
) {
    suspend fun run() {
        // The block restarts each time the owner reaches STARTED and is cancelled below it.
        // repeatOnLifecycle returns only once the lifecycle is destroyed, so both blocks run side by
        // side and the observer is added after that.
        coroutineScope {
            launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    PagerDelayCoroutine(tabKey, viewPager, timeout).run()
                }
            }

            launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    TokenCheckCoroutine(tabKey, null).invoke(this, null)
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(LifecycleObserverImpl())
    }
}
