package com.renretia.unified.nets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2

class LifecycleStartCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val tabKey: String,
    private val viewPager: ViewPager2,
    private val timeout: Long
) {
    suspend fun run() {
        // The block restarts each time the owner reaches STARTED and is cancelled below it.
        // repeatOnLifecycle returns only once the lifecycle is destroyed, so the later steps start
        // after that.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PagerDelayCoroutine(tabKey, viewPager, timeout).run()
        }

        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TokenCheckCoroutine(tabKey, null).invoke(this, null)
        }

        lifecycleOwner.lifecycle.addObserver(LifecycleObserverImpl())
    }
}
