/*
 * Hosts the main screen, which has a toolbar, a bottom navigation bar whose tabs swap fragments
 * into R.id.main_container, and a notification menu icon that shows a badge count read from shared
 * preferences. onCreate shows HomeFragment first and wires the tab listener. onResume writes the
 * last known location to the Firebase Users node and registers COUNT_RECIEVE; onPause unregisters
 * it, so badge refreshes arrive only while the activity is in the foreground. Fragments call
 * getToolbarListener to set the title, the back arrow, the bottom bar and whether the notification
 * icon shows. Back presses pop the fragment back stack, or ask for confirmation before closing
 * once the stack is empty.
 */
package com.alvevo.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.database.FirebaseDatabase
import com.alvevo.R
import com.alvevo.model.ModelFbDatabase
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.util.design.BadgeDrawable
import com.alvevo.util.design.BottomNavigationViewEx
import com.alvevo.view.base.BaseActivity
import com.alvevo.view.fragments.ConfirmMassageDetailFragment
import com.alvevo.view.fragments.HistoryFragment
import com.alvevo.view.fragments.HomeFragment
import com.alvevo.view.fragments.MyProfileFragment
import com.alvevo.view.fragments.NotificationFragment
import com.alvevo.view.fragments.PaymentFragment
import com.alvevo.view.fragments.SettingFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class MainActivity : BaseActivity(),ToolbarBackbtnListener{

    /**
     * Created again on every onResume; only the last known location is read, and no location
     * updates are requested.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Each tab passes one of these to callFragment: Home uses mLastClickTime, Profile uses 1,
     * History uses 2 and Payment uses 3.
     */
    var mLastClickTime: Long = 0
    var mLastClickTime1: Long = 0
    var mLastClickTime2: Long = 0
    var mLastClickTime3: Long = 0

    /**
     * Notification action-bar item, assigned in onCreateOptionsMenu; it is null until the menu
     * exists, which is why the badge and visibility updates guard against null.
     */
    private var menuItem: MenuItem? = null
    /**
     * Receives the BADGECOUNT() action once in onCreate and is reused for every registration in
     * onResume.
     */
    internal var filterRefreshUpdate = IntentFilter()

    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The default title is blanked because fragments put their title into R.id.textTitle
        // through getToolbarListener.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).visibility = View.VISIBLE

        // Turns off the library's animation and shifting behaviour so the tabs keep a fixed
        // layout.
        findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).enableAnimation(false)
        findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).enableShiftingMode(false)
        findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).enableItemShiftingMode(false)

        // Falls back to 0 when the launching intent has no NOTI_STATUS() extra, so a value from an
        // earlier launch does not carry over.
        if (intent.hasExtra(NOTI_STATUS())) {
            Singleton.notiChk = intent.getIntExtra(NOTI_STATUS(), 0)
        } else {
            Singleton.notiChk = 0
        }

        // Home is displayed directly, without the delay that callFragment may add.
        displayIt(HomeFragment(), R.id.main_container, "", false)

        // Each branch first checks which fragment is already in main_container, so reselecting the
        // current tab displays nothing new. Returning true marks the tapped tab as selected.
        val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

            val fragment = supportFragmentManager.findFragmentById(R.id.main_container)

            when (item.itemId) {
                R.id.navigation_home -> {

                    if (fragment !is HomeFragment) {
                        callFragment(HomeFragment(), mLastClickTime)
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_history -> {
                    if (fragment !is HistoryFragment) {
                        callFragment(HistoryFragment(),mLastClickTime2)


                    }
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_payment -> {
                    if (fragment !is PaymentFragment) {


                        callFragment(PaymentFragment(),mLastClickTime3)
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_profile -> {
                    if (fragment !is MyProfileFragment) {
                        callFragment(MyProfileFragment(),mLastClickTime1)

                    }
                    return@OnNavigationItemSelectedListener true
                }

                // Settings bypasses callFragment and is displayed at once, whatever the
                // connectivity.
                R.id.navigation_setting -> {
                    if (fragment !is SettingFragment) {
                        displayIt(SettingFragment(), R.id.main_container, "",false)
                    }
                    return@OnNavigationItemSelectedListener true
                }

            }
            // Item ids that match no branch are also accepted as selected.
            true
        }

        findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        filterRefreshUpdate.addAction(BADGECOUNT())

    }

    /**
     * Returns false when there is no active network, and true while the network is connected or
     * still connecting.
     */
    fun isInternetAvailable(mContext: Context): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    /**
     * With a network, the fragment swap is posted to the main looper 100 ms later; offline, it
     * happens at once. For example, tapping History while online shows HistoryFragment about 100
     * ms after the tap.
     */
    fun callFragment(fragment: Fragment,mLastClickTime:Long) {
        if (isInternetAvailable(this@MainActivity)) {
            Handler().postDelayed({
                if (applicationContext!= null) {
                    displayIt(fragment, R.id.main_container, "",false)
                }
            }, 100)
        }else{
            displayIt(fragment, R.id.main_container, "",false)
        }
    }

    override fun onResume() {
        super.onResume()

        //UPDATE FB USER DETAILS--------------------------------------------------------------------------------------------------------------
        val database = FirebaseDatabase.getInstance()
        // The path is Users/<USERID>, with the saved int turned into text; for example, USERID 42
        // writes to Users/42.
        val myRef = database.getReference("Users").child(SharedPrefUtil.getSaveIntValue(this,"USERID").toString())

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops. lastLocation can deliver null when no fix is known, and then nothing is
        // written.
        fusedLocationClient?.lastLocation?.addOnSuccessListener(this) { location ->
            if (location != null) {

                Singleton.getInstance().getCountryCurrency(this, location)

                //FIREBASE
                val modelFbDatabase: ModelFbDatabase = ModelFbDatabase()
                // setValue replaces the whole user node with this object, so any other children
                // previously stored under that user are overwritten.
                modelFbDatabase.lat = location.latitude;
                modelFbDatabase.long = location.longitude;
                modelFbDatabase.onlineStatus = true
                myRef.setValue(modelFbDatabase);
            }
        }

        // Registered here and unregistered in onPause, which keeps registration balanced across
        // each resume and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver((COUNT_RECIEVE), filterRefreshUpdate)
        // A count that came while paused, when COUNT_RECIEVE was not registered, is shown now.
        menuItem?.icon = setBadgeCount(this,R.drawable.ic_notification, SharedPrefUtil.getSaveIntValue(this,"COUNT"))

    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(COUNT_RECIEVE)
    }

    //NOTIFICATION COUNT
    val COUNT_RECIEVE: BroadcastReceiver = object : BroadcastReceiver() {
        // Ignores the intent's extras and rereads COUNT from shared preferences, so the sender
        // must save the new count before broadcasting.
        override fun onReceive(context: Context, intent: Intent) {
            if (menuItem != null){
                menuItem!!.icon = setBadgeCount(context,R.drawable.ic_notification, SharedPrefUtil.getSaveIntValue(context,"COUNT"))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.notification_menu,menu)
        // Kept so that later badge updates and getToolbarListener can change this item; the badge
        // shows the saved COUNT right away.
        menuItem = menu!!.findItem(R.id.menu_notification)
        menuItem!!.icon = setBadgeCount(this,R.drawable.ic_notification, SharedPrefUtil.getSaveIntValue(this,"COUNT"))

        val item1 = menu!!.findItem(R.id.menu_cancel)
        val view1 = item1!!.actionView as LinearLayout
        val text1 = view1.findViewById<View>(R.id.textNext) as TextView

        return true
    }

    /**
     * Every item id is reported as handled, including ids this method does not recognise.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.getItemId()) {
            // The up arrow enabled by getToolbarListener behaves exactly like the system back
            // button.
            android.R.id.home -> {
                onBackPressed()

                return true
            }
            R.id.menu_notification -> {
                displayIt(NotificationFragment(), R.id.main_container, "",true)

                return true
            }

            else -> return true
        }
    }

    /**
     * Loads the ic_badge_drawable layer list, puts the res drawable into its ic_main_icon layer
     * and a BadgeDrawable showing badgeCount as text (3 becomes "3") into its ic_badge layer.
     * mutate() gives this copy its own state, so replacing layers does not alter other drawables
     * loaded from the same resource. The resource must be a LayerDrawable that has both layer ids.
     */
    fun setBadgeCount(context: Context, res: Int, badgeCount: Int): Drawable {

        val icon_bakg = ContextCompat.getDrawable(context, R.drawable.ic_badge_drawable) as LayerDrawable?
        val icon = ContextCompat.getDrawable(context, res)
        val badge = BadgeDrawable(context)
        badge.setCount(badgeCount.toString())
        icon_bakg!!.mutate()
        icon_bakg.setDrawableByLayerId(R.id.ic_badge, badge)
        icon_bakg.setDrawableByLayerId(R.id.ic_main_icon, icon)
        return icon_bakg
    }
    //-------------------------------------------------------------------------------------------------------------

    override fun getToolbarListener(title: String, backBtn:Boolean, bottomNav: Boolean) {

        // Fragments call this to set the toolbar title, to show or hide the bottom bar together
        // with its divider, and to choose between a back arrow and the notification icon.
        findViewById<TextView>(R.id.textTitle).text = title

        if (bottomNav) {
            findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottomDivider).visibility = View.VISIBLE
        }else{
            findViewById<BottomNavigationViewEx>(R.id.bottom_navigation).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottomDivider).visibility = View.GONE
        }

        // With a back arrow, the notification icon is hidden. Without one, the icon shows unless
        // Singleton.CONFIRM_NOTI is set. The ?. skips the change when the menu has not been
        // created yet.
        if (backBtn) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)

            menuItem?.isVisible = false
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)

            if (Singleton.CONFIRM_NOTI){
                menuItem?.isVisible = false
            }else{
                menuItem?.isVisible = true
            }
        }
    }

    //EXIT---------------------------------------------
    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentById(R.id.main_container)

        // This fragment is left by restarting MainActivity and finishing the current one, so the
        // user lands on Home with a fresh fragment stack instead of stepping back.
        if (fragment is ConfirmMassageDetailFragment) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        } else {
            if (supportFragmentManager.backStackEntryCount > 0) {
                // The pop is posted and skipped once state is saved, because changing the back
                // stack after onSaveInstanceState throws IllegalStateException.
                Handler().post(Runnable { if(!supportFragmentManager.isStateSaved) supportFragmentManager.popBackStack() })
            } else {
                // An empty back stack means the user is on a root screen, so leaving the app asks
                // for confirmation.
                showExit()
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch. Yes calls finishAffinity,
     * which closes this activity and those below it in the task with the same affinity; No only
     * dismisses the dialog.
     */
    fun showExit() {
        val builder = AlertDialog.Builder(this@MainActivity)
        builder.setMessage(getString(R.string.are_you_sure_want_to_exit)).setCancelable(false)
                .setPositiveButton(getString(R.string.yes), { dialog, id ->
                    dialog.cancel()
                    finishAffinity()
                })
                .setNegativeButton(getString(R.string.no), { dialog, id -> dialog.cancel() })

        val alert = builder.create()
        alert.show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // Only up and move events are checked, and only while a focused EditText that is not
        // internal to android.webkit holds focus.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Converts the raw screen point into the EditText parent's coordinates so it can be
            // compared with left, right, top and bottom. For example, with the view at screen x
            // 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30, which is below left,
            // so the keyboard hides.
            val x = ev.rawX + v.left - scrcoords[0]
            val y = ev.rawY + v.top - scrcoords[1]
            // Hide the keyboard when the touch lands outside the focused EditText
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.applicationWindowToken, 0)
            }
        }
        // The event is always passed on, so normal touch handling continues after the keyboard
        // check.
        return super.dispatchTouchEvent(ev)
    }



}
