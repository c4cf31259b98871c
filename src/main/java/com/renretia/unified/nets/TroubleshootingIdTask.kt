/*
 * Writes a troubleshooting id, which is the session manager's device id from index 16 on, to
 * preferences and then calls the application's ready callback. Mode 0 takes the set path, and any
 * other mode takes the update path.
 */
package com.renretia.unified.nets

class TroubleshootingIdTask(
        private val application: MainApplication,
        private val mode: Int
) : Runnable {

    override fun run() {
        when(mode) {
            SET_MODE -> setTroubleshootingId()
            else -> updateTroubleshootingId()
        }
    }

    /**
     * With no manager instance this returns without calling the callback. A device id shorter than
     * 16 characters makes substring throw.
     */
    private fun setTroubleshootingId() {
        val manager = UserSessionManager.instance ?: return
        val preferences = manager.getPreferences()
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", manager.deviceId.substring(16))
            .apply()
        application.onTroubleshootingIdReady()
    }

    /**
     * Unlike the set path, this path calls the callback even when no manager instance exists.
     */
    private fun updateTroubleshootingId() {
        val manager = UserSessionManager.instance
        if (manager != null) {
            val preferences = manager.getPreferences()
            val troubleshootingId = UserSessionManager.instance?.deviceId?.substring(16)
            preferences.sharedPreferences.edit()
                .putString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", troubleshootingId)
                .apply()
        }
        application.onTroubleshootingIdReady()
    }

    companion object {
        private const val SET_MODE = 0
    }
}
