/*
 * Wraps one call to scrollIndefinitely, passing the pager, timeout and tab key stored at
 * construction.
 */
package com.renretia.unified.nets

import androidx.viewpager2.widget.ViewPager2

class PagerDelayCoroutine(
    private val tabKey: String,
    private val viewPager: ViewPager2,
    private val timeout: Long
) {
    
    suspend fun run() {
        scrollIndefinitely(viewPager, timeout, tabKey)
    }
}
