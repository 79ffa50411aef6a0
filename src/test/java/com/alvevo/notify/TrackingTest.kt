/*
 * Robolectric tests of the appointment tracking screen. The device's own fixes come through a
 * shadowed LocationManager, and the therapist's position comes through writes to the Firebase node
 * Users/1. Each test sets the device with deviceAt and her node with annaAt, then opens the screen
 * with openTrack, which returns the GoogleMap the assertions read. deviceAt must run before
 * openTrack whenever the screen should find a last known fix at once; annaAt also works after the
 * screen is open. The user's own node is read back through Steps.node, using the id Steps.start
 * returned.
 */
package com.alvevo.notify

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.model.ModelFbDatabase
import com.alvevo.view.fragments.TrackLocFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * The Robolectric application: its shadow grants the location permissions, and its
     * LocationManager is the one shadowed below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Through this shadow the tests set the provider state and the last known fix, push new fixes
     * with simulateLocation, and read back the open location requests.
     */
    private val gps = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * Id of the signed-in user, set before each test. Steps.node(userId) gives that user's
     * location node, or null while nothing has been written.
     */
    private var userId = 0
    /**
     * Set only by openTrack; a test that reads it before openTrack gets
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: Activity

    @Before
    fun setUp() {
        userId = Steps.start()
    }

    @After
    fun tearDown() = TestHost.server.stop()

    /**
     * A GPS fix stamped with the current time, used both as a last known location and for
     * simulateLocation.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
    }

    private fun deviceAt(location: Location?) {
        // Both permissions are granted so the screen's location checks pass. A null location keeps
        // GPS on but leaves no last known fix, which is the case the second test needs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    /** The therapist's app writes her node as the user's app writes its own. */
    private fun annaAt(lat: Double, lng: Double) {
        val node = ModelFbDatabase()
        node.lat = lat
        node.long = lng
        node.onlineStatus = true
        // Her marker and route in the tests below come from the lat and long written under key
        // "1".
        FirebaseDatabase.getInstance().getReference("Users").child("1").setValue(node)
        // Flushed at once because callers assert on the map right after moving her, as in the
        // second half of the first test.
        TestHost.idle()
    }

    /** Taps Track on the upcoming appointment; returns the screen's map. */
    private fun openTrack(): GoogleMap {
        main = TestHost.launch()
        // The same tab tap and 100 ms wait as Screens.tab, before the History list is read.
        main.findViewById<View>(R.id.navigation_history).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Row 0 of the upcoming list is the appointment the test set up with TestHost.book.
        TestHost.tap(TestHost.row(main.findViewById<RecyclerView>(R.id.recyclerViewupcoming), 0), R.id.btnTrack)
        val track = TestHost.shown(main) as TrackLocFragment
        // Gives the screen 300 ms to set up its map fragment before the map is requested.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        var map: GoogleMap? = null
        (track.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        TestHost.idle()
        // Throws NullPointerException when the map callback did not run during the idle above.
        return map!!
    }

    /** Her marker, the route from here to her, and the camera on both. */
    private fun assertRoute(map: GoogleMap, here: LatLng, anna: LatLng) {
        // single() fails on zero items and on several, so each call also checks that nothing was
        // drawn twice. In every test here the device lies south-west of her (40.70 < 40.75 and
        // -74.00 < -73.98), so here is the south-west corner of the camera bounds and she is the
        // north-east one.
        assertEquals(anna, map.markers.single().position)
        assertEquals(listOf(here, anna), map.polylines.single().points)
        assertEquals(here, map.cameraUpdate.bounds.southwest)
        assertEquals(anna, map.cameraUpdate.bounds.northeast)
    }

    @Test
    fun trackingTheTherapistWritesOwnLocationAndDrawsHerMarkerAndRoute() {
        TestHost.therapist(TestHost.book(), "AC")
        deviceAt(fix(40.70, -74.00))
        annaAt(40.75, -73.98)
        val map = openTrack()
        val here = LatLng(40.70, -74.00)
        // The device's own location layer is on, besides her marker.
        assertTrue(map.isMyLocationEnabled)
        assertRoute(map, here, LatLng(40.75, -73.98))

        // She moves: her marker and the route follow. A new fix of the device goes to the user's node.
        annaAt(40.72, -73.99)
        assertEquals(LatLng(40.72, -73.99), map.markers.single().position)
        // The route's start stays at the device's fix of 40.70, -74.00; only her end moved.
        assertEquals(listOf(here, LatLng(40.72, -73.99)), map.polylines.single().points)
        // A new device fix after the screen is open; its coordinates must reach the user's node
        // and are compared exactly, with a delta of 0.0.
        gps.simulateLocation(fix(40.71, -74.01))
        TestHost.idle()
        assertEquals(40.71, Steps.node(userId)!!.lat!!, 0.0)
        assertEquals(-74.01, Steps.node(userId)!!.long!!, 0.0)
    }

    @Test
    fun trackingWithNoLastKnownLocationDrawsHerOnceTheFirstFixArrives() {
        TestHost.therapist(TestHost.book(), "AC")
        deviceAt(null)
        annaAt(40.75, -73.98)
        val map = openTrack()
        // With no last known fix and none delivered yet, nothing is drawn, although her node
        // already holds a position.
        assertTrue(map.markers.isEmpty())

        gps.simulateLocation(fix(40.70, -74.00))
        TestHost.idle()
        // her marker is added 300 ms after the route
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertRoute(map, LatLng(40.70, -74.00), LatLng(40.75, -73.98))
    }

    @Test
    fun leavingRightAfterHerRouteCameStopsFollowingHerAndTheDevice() {
        TestHost.therapist(TestHost.book(), "AC")
        deviceAt(fix(40.70, -74.00))
        val map = openTrack()
        // Her position arrives after the screen is open, so her route is drawn while her marker
        // still waits on its 300 ms delay.
        annaAt(40.75, -73.98)
        // back before her marker is drawn, 300 ms after the route
        main.onBackPressed()
        TestHost.idle()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // No dialog is left showing once the screen is gone.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        // The screen no longer asks the GPS provider for updates.
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        annaAt(40.72, -73.99)
        // Her node moved to 40.72, -73.99, yet the single marker stays at 40.75, -73.98, so the
        // screen stopped following her node after back.
        assertEquals(LatLng(40.75, -73.98), map.markers.single().position)
    }

    @Test
    fun turningLocationOnInTheSettingsDialogStartsTracking() {
        TestHost.therapist(TestHost.book(), "AC")
        deviceAt(null)
        // Location is off, so opening the screen asks for it through a settings dialog started as
        // an intent sender.
        gps.setLocationEnabled(false)
        openTrack()
        // The request the screen started; its request code is echoed back below as that dialog's
        // result.
        val dialog = shadowOf(main).lastIntentSenderRequest
        gps.setLocationEnabled(true)
        // RESULT_OK with the same request code must make the screen start tracking, so the fix
        // that follows is written to the user's node.
        shadowOf(main).callOnActivityResult(dialog.requestCode, Activity.RESULT_OK, null)
        gps.simulateLocation(fix(40.70, -74.00))
        TestHost.idle()
        assertEquals(40.70, Steps.node(userId)!!.lat!!, 0.0)
    }

    @Test
    fun mainActivityWritesTheUsersLocationOnResumeWhenTheDeviceHasOne() {
        // A first launch without permissions or a fix writes no node for the user.
        TestHost.launch()
        assertNull(Steps.node(userId))

        deviceAt(fix(51.5, -0.12))
        // The second launch, after deviceAt, must write the last known fix and mark the user
        // online.
        TestHost.launch()
        val mine = Steps.node(userId)!!
        assertEquals(51.5, mine.lat!!, 0.0)
        assertEquals(-0.12, mine.long!!, 0.0)
        assertEquals(true, mine.onlineStatus)
    }
}
