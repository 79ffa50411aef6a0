package com.alvevo.view.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.alvevo.R
import com.alvevo.view.base.BaseActivity
import com.alvevo.view.fragments.InitialFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

/**
 * Hosts the sign-in flow (initial, login, signup, forgot password, create profile, first card) in
 * login_container. There is no bottom bar here.
 */
class LoginContainerActivity : BaseActivity(), ToolbarBackbtnListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_container)

        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // After a re-creation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            displayIt(InitialFragment(), R.id.login_container, "", false)
        }
    }

    override fun getToolbarListener(title: String, backBtn: Boolean, bottomNav: Boolean) {
        findViewById<TextView>(R.id.textTitle).text = title

        if (backBtn) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        }
    }

    /**
     * The fragments' onPrepareOptionsMenu look up menu_notification, menu_backbtn and menu_cancel,
     * so the menu must always be there. There are no notifications before sign-in, so the bell is
     * hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.notification_menu, menu)
        menu!!.findItem(R.id.menu_notification).isVisible = false
        return true
    }

    /**
     * Other items go to super, which returns false, so the fragments' onOptionsItemSelected runs.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
