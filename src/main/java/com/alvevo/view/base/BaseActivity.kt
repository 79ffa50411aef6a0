package com.alvevo.view.base

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.alvevo.util.ICOnstants

/**
 * Parent of every activity. Screens are swapped in a container with displayIt.
 */
open class BaseActivity : AppCompatActivity(), ICOnstants {

    /**
     * Replaces whatever containerId holds with fragment, so a screen popped back to runs
     * onCreateView again. With addToBackStack the swap is put on the back stack under tag.
     */
    fun displayIt(fragment: Fragment, containerId: Int, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }
}
