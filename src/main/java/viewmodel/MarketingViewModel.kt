package viewmodel

import marketing.ui.MarketingNotificationFragment

/**
 * What the "reconsider" dialog of the promotion preferences (ReconsiderDialogFragment) acts on:
 * the preferences screen ([host]). Its action link goes on with the change: the toggles as they
 * stand are submitted.
 */
class MarketingViewModel(@JvmField var host: MarketingNotificationFragment?) {
    fun goToTransactions() {
        host?.submitPreferences()
    }
}
