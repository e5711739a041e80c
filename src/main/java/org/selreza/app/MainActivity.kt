package org.selreza.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.selreza.app.ui.ResultsFragment

/**
 * Launcher: hosts the results screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ResultsFragment())
                .commit()
        }
    }
}
