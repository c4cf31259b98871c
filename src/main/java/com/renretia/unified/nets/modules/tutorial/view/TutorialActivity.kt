package com.renretia.unified.nets.modules.tutorial.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tips.FirstTutorialFragment
import com.renretia.unified.R

/**
 * First-launch tutorial screen (opened by the splash routing): hosts FirstTutorialFragment, which
 * clears the first-launch flag and moves on to the welcome screen.
 */
class TutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.tutorial_container, FirstTutorialFragment())
                .commit()
        }
    }
}
