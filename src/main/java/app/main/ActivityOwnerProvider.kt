/*
 * Supplies, by kind, MainActivity's default view-model factory (0), its view-model store (1) or
 * its default creation extras (any other kind).
 */
package app.main

import com.renretia.unified.nets.modules.main.view.MainActivity

class ActivityOwnerProvider(
    val activity: MainActivity,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
