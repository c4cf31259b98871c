/*
 * Checks that the Hilt-built application hands out one AuthManager: the instance in
 * MainApplication, the one from AuthEntryPoint and the one UserSessionManager holds must be the
 * same object, compared by identity.
 */
package com.renretia.unified.nets

import com.quamera.unified.di.AppModule
import dagger.hilt.EntryPoints
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationStartTest {
    /** OnCreate injects once; the entry point and the session manager share that AuthManager. */
    @Test
    fun onCreateInjectsOneAuthManagerSharedByEntryPointAndSession() {
        val app = RuntimeEnvironment.getApplication() as MainApplication

        val fromEntryPoint = EntryPoints.get(app, AppModule.AuthEntryPoint::class.java).authManager()

        assertSame(app.authManager, fromEntryPoint)
        assertSame(app.authManager, UserSessionManager.instance!!.authManager)
    }
}
