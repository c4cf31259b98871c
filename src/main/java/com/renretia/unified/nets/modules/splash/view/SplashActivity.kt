package com.renretia.unified.nets.modules.splash.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashRunnable

/**
 * Launcher screen. While it is in front it tries the routing of SplashRunnable every second, so a
 * start that waits for the protection library moves on as soon as the guard is there.
 */
class SplashActivity : AppCompatActivity() {
    /** Set while one routing attempt runs; SplashRunnable mode 1 clears it a second later. */
    var isNavigating = false

    var holder: ActivitySplashBinding? = null

    private val handler = Handler(Looper.getMainLooper())

    private val routeTask = object : Runnable {
        override fun run() {
            if (isFinishing) return
            SplashRunnable(this@SplashActivity, 0).run()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        holder = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(holder!!.root)
    }

    override fun onResume() {
        super.onResume()
        handler.post(routeTask)
    }

    override fun onPause() {
        handler.removeCallbacks(routeTask)
        super.onPause()
    }
}
