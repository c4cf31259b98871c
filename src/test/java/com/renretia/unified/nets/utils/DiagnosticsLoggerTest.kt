/*
 * Checks DiagnosticsLogger's static buffer. appendLog leaves it null while the enable preference
 * is unset, and appends an entry ending " - <message><br> " once it is set. It empties the buffer
 * after an entry pushes it past 1000 characters.
 */
package com.renretia.unified.nets.utils

import com.renretia.unified.nets.UserSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiagnosticsLoggerTest {
    /** The NFC log buffers only when enabled, and a buffer past 1000 characters is sent and emptied. */
    @Test
    fun nfcLogBuffersOnlyWhenEnabledAndFlushesPast1000Chars() {
        val prefs = UserSessionManager.instance!!.getPreferences().sharedPreferences
        // These are static fields shared across tests in the process, so they are reset first.
        DiagnosticsLogger.logBuffer = null
        DiagnosticsLogger.flushPending = false
        DiagnosticsLogger.appendLog("while off")
        assertNull(DiagnosticsLogger.logBuffer)

        // commit() writes the values synchronously, so the next appendLog already reads them.
        prefs.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_NFP_LOG_ENABLED", true)
            .putString("com.obvotix.nets.reader.prefs.PREF_UNIQ_ID", "device-1").commit()
        DiagnosticsLogger.appendLog("card read")
        assertTrue(DiagnosticsLogger.logBuffer.toString().endsWith(" - card read<br> "))
        assertFalse(DiagnosticsLogger.flushPending)

        // 1000 characters plus the earlier entry pass the limit, so the buffer is sent and left
        // empty.
        DiagnosticsLogger.appendLog("x".repeat(1000))
        assertEquals("", DiagnosticsLogger.logBuffer.toString())
    }
}
