/*
 * Shows on a map a driving route from this device's position to another user's position, which is
 * read live from the Firebase "Users" node keyed by the RX_ID argument, while this device's own
 * positions are written to its node under the stored USERID. onCreateView checks the location
 * settings, which starts fused location updates either directly or after the settings dialog
 * returns through onActivityResult, and asks for the map asynchronously. The first known own
 * position attaches this fragment as value listener on the other user's node. Each change there
 * sets deslatLng and requests a route; the route callback adds or moves the destination marker,
 * fits the camera to both points and adds or updates the red polyline. currentLatLng, deslatLng,
 * desMarker and polyLine are shared by these callbacks, and onDestroyView stops the updates and
 * the listener and clears them.
 */
package com.alvevo.view.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.GoogleDirection
import com.akexorcist.googledirection.constant.TransportMode
import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.util.DirectionConverter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.alvevo.R
import com.alvevo.model.ModelFbDatabase
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.design.CircleImageView
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class TrackLocFragment : BaseFragment(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, DirectionCallback, ValueEventListener {
    /**
     * Firebase calls this once with the node's current value when the listener is attached, then
     * on every change. A snapshot that does not map to ModelFbDatabase, such as an absent node, is
     * ignored; otherwise lat and long are expected to be set.
     */
    override fun onDataChange(p0: DataSnapshot?) {
        if (p0 != null) {
            if (p0.getValue(ModelFbDatabase::class.java) != null) {
                val userdata = p0.getValue(ModelFbDatabase::class.java)
                deslatLng = LatLng(userdata!!.lat!!, userdata!!.long!!)
                // currentLatLng is already set here, because the listener is attached only after
                // the first own position is known.
                trackDirection()
            }
        }
    }

    /**
     * A cancelled read is ignored, so deslatLng, the marker and the route keep their last state.
     */
    override fun onCancelled(p0: DatabaseError?) {
    }

    private var rootview: View? = null
    private var listener: ToolbarBackbtnListener? = null
    /**
     * Null until onMapReady, so the route callback checks it before drawing.
     */
    private var map: GoogleMap? = null
    /**
     * Inflated in draw and rendered to a bitmap by getMarker; imageViewProfile is the picture
     * inside it.
     */
    var markerView: View? = null
    var imageViewProfile: CircleImageView? = null
    /**
     * Besides holding the latest own position, null here means no fix yet in this view, which
     * decides when getFirebaseData is called.
     */
    var currentLatLng: LatLng? = null
    var deslatLng: LatLng? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    /**
     * Request code of the settings dialog, matched in onActivityResult.
     */
    var REQUEST_CHECK_SETTINGS = 1
    /**
     * polyLine and desMarker are each created once per view and then updated in place.
     */
    private var polyLine: Polyline? = null
    private var desMarker: Marker? = null
    /**
     * Registered in startLocationUpdates and removed in onDestroyView.
     */
    private var mLocationCallback: LocationCallback? = null
    private var database: FirebaseDatabase? = null

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_track_loc, container, false)
        // The hosting activity must implement ToolbarBackbtnListener, or this cast fails.
        listener = mainActivityContext as ToolbarBackbtnListener?
        listener!!.getToolbarListener(getString(R.string.track_location), true, false)

        // Only starts an asynchronous settings check; updates begin from its success listener or
        // after the settings dialog.
        createLocationRequest()

        database = FirebaseDatabase.getInstance()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mainActivityContext as Activity)
        // The last known location is null when the device has no fix yet. The other user's node
        // is then listened to from the first location update instead, so only once either way.
        fusedLocationClient?.lastLocation?.addOnSuccessListener(mainActivityContext as Activity, object : OnSuccessListener<Location?> {
            override fun onSuccess(location: Location?) {
                if (location != null && currentLatLng == null) {
                    currentLatLng = LatLng(location.latitude, location.longitude)
                    map?.isMyLocationEnabled = true
                    getFirebaseData()
                }
            }
        })
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult == null) {
                    return
                }
                // A result can carry several locations; each is written in turn, so the node ends
                // with the last one.
                for (location in locationResult.locations) {
                    if (location != null) {
                        try {
                            // Read before currentLatLng is overwritten, so getFirebaseData runs
                            // only on the first fix of this view.
                            val firstFix = currentLatLng == null
                            currentLatLng = LatLng(location.latitude, location.longitude)
                            if (firstFix) getFirebaseData()
                            database = FirebaseDatabase.getInstance()
                            // The own node's key is the stored int USERID as a string; if the
                            // fragment is detached, activity!! throws and the catch below only
                            // logs it.
                            var ref = database!!.getReference("Users").child(SharedPrefUtil.getSaveIntValue(activity!!, "USERID").toString())
                            var userdata = ModelFbDatabase()
                            userdata.lat = location.latitude
                            userdata.long = location.longitude
                            userdata.onlineStatus = true
                            // setValue replaces the whole node with these three fields.
                            ref.setValue(userdata)
                        } catch (e: Exception) {
                            Log.d("exce", e.toString())
                        }
                    }
                }
            }
        }
        // The map fragment is a child of this layout; onMapReady is called later, not before
        // getMapAsync returns.
        val mapFrag = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFrag.getMapAsync(this)
        return rootview
    }

    /**
     * Each call adds this fragment as listener on Users/<RX_ID>, so callers call it once per view,
     * and onDestroyView removes it from the same path.
     */
    fun getFirebaseData() {
        var ref = database!!.getReference("Users").child(arguments!!.getString(RX_ID()).toString())
        ref.addValueEventListener(this)
    }

    /**
     * Loads the picture scaled to 32 by 32. Both callbacks return false, so Glide still delivers
     * the result to the view on success and runs its own error handling on failure.
     */
    fun markerGlide(url: String, mCircleImageView: CircleImageView) {
        Glide.with(context!!)
                .load(url)
                .apply(RequestOptions().override(32, 32))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        mCircleImageView.setImageDrawable(resource)
                        return false
                    }
                })
                .into(mCircleImageView)

    }

    /**
     * Only the first route and its first leg are used. An empty route or leg list throws inside
     * the try, and that update is dropped without drawing.
     */
    override fun onDirectionSuccess(direction: Direction?, rawBody: String?) {
        Log.d("rawBody", "" + rawBody.toString())
        if (direction!!.isOK && map != null) {
            try {
                val route = direction.routeList[0]
                // The first route calls draw, which adds the marker about 300 ms later; later
                // routes move the existing marker.
                if (desMarker == null) {
                    draw(map!!, deslatLng!!)
                } else if (desMarker != null) {
                    if (deslatLng != null) {
                        desMarker!!.position = deslatLng
                    }
                }
                if (currentLatLng != null && deslatLng != null && map != null) {
                    val builder = LatLngBounds.Builder()
                    builder.include(currentLatLng)
                    builder.include(deslatLng)
                    val bounds = builder.build()
                    // Fits both points into view with a 10 pixel padding, so the camera zooms out
                    // as the two users move apart.
                    map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                }
                val directionPositionList = route.legList[0].directionPoint
                if (polyLine == null) {
                    polyLine = map!!.addPolyline(DirectionConverter.createPolyline(activity!!, directionPositionList, 5, Color.RED))
                } else if (polyLine != null) {
                    // Later routes replace the points of the existing line instead of adding
                    // another one.
                    polyLine!!.points = directionPositionList
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Draws the destination marker from a custom layout showing the picture given in the
     * MARKER_IMAGE argument; without that argument the layout's own content is used.
     */
    fun draw(googleMap: GoogleMap, location: LatLng) {

        // Inflated without a parent, so it is never attached to a window and getMarker must
        // measure and lay it out by hand.
        markerView = LayoutInflater.from(context).inflate(R.layout.custom_marker_layout, null, false);
        imageViewProfile = markerView!!.findViewById<CircleImageView>(R.id.user_dp)
        // Hidden again in getMarkerIconFromDrawable, which runs inside the delayed block below.
        showProgress(context!!)
        if (arguments!!.getString(MARKER_IMAGE()) != null)
            markerGlide(arguments!!.getString(MARKER_IMAGE()), imageViewProfile!!)

        // The marker snapshot is taken 300 ms later so that the Glide load started above has time
        // to put the profile picture into imageViewProfile. Whatever the view shows at that moment is
        // frozen into the marker bitmap; a later image load does not change the marker.
        Handler().postDelayed(
                Runnable {
                    val marker = getMarker()
                    val markerIcon = getMarkerIconFromDrawable(marker)
                    // desMarker is assigned only inside this delayed block, so it stays null for
                    // the first 300 ms after draw() is called; a second draw() in that time moves
                    // the marker that the first one added.
                    if (desMarker == null) desMarker = googleMap!!.addMarker(MarkerOptions().position(location).icon(markerIcon))
                    else desMarker!!.position = location
                }, 300)

    }

    /**
     * Draws the drawable at its intrinsic width and height into an ARGB_8888 bitmap and wraps it
     * as a map marker icon; it also hides the progress shown in draw.
     */
    private fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        hdeProgress()
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // Renders the inflated marker layout into a drawable
    fun getMarker(): Drawable {
        // UNSPECIFIED lets the layout take the size it asks for; a layout measuring zero in either
        // dimension makes createBitmap throw.
        markerView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        val bitmap = Bitmap.createBitmap(
                markerView!!.getMeasuredWidth(),
                markerView!!.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Layout must follow measure and come before draw, since the detached view gets no layout
        // pass otherwise.
        markerView!!.layout(0, 0, markerView!!.getMeasuredWidth(), markerView!!.getMeasuredHeight())
        markerView!!.draw(canvas)
        return BitmapDrawable(markerView!!.resources, bitmap)
    }

    /**
     * Asynchronous: the result comes back to onDirectionSuccess or onDirectionFailure. It is
     * called on every change of the other user's node, so each route starts from the latest own
     * position.
     */
    fun trackDirection() {
        GoogleDirection.withServerKey("YOUR_DIRECTIONS_API_KEY")
                .from(currentLatLng)
                .to(deslatLng)
                .transportMode(TransportMode.DRIVING)
                .execute(this);
    }

    /**
     * Stores the map for the route callback.
     */
    override fun onMapReady(p0: GoogleMap?) {
        map = p0
        // The last known location may have come first; its layer is turned on now.
        if (currentLatLng != null) map!!.isMyLocationEnabled = true
    }

    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(mainActivityContext as Context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivityContext as Context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
    }

    /**
     * A failed request is ignored; the marker and line keep their last state.
     */
    override fun onDirectionFailure(t: Throwable?) {

    }

    override fun onConnectionSuspended(p0: Int) {

    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    /**
     * Returns without requesting when neither fine nor coarse permission is granted, so no
     * position arrives and no route is drawn. It asks for high-accuracy updates every 10 seconds.
     */
    protected fun startLocationUpdates() {
        Log.d("locationupdate", "locationupdate")
        if (ActivityCompat.checkSelfPermission(mainActivityContext as Context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivityContext as Context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        var locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000L) // 10 seconds
                .setFastestInterval(10000L) // 10 seconds
        // mLocationCallback is already set here, because the settings task's listeners run on the
        // main thread after onCreateView has returned.
        fusedLocationClient!!.requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */)
    }


    /**
     * The request built here, with 10 s interval, 5 s fastest interval and high accuracy, is used
     * to check whether the device's settings allow such updates.
     */
    private fun createLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest!!.interval = 10000
        locationRequest!!.fastestInterval = 5000
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        var builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest!!)
        var locationSettingsRequest = builder.build()
        var settingsClient = LocationServices.getSettingsClient(mainActivityContext as Activity)
        var task = settingsClient.checkLocationSettings(locationSettingsRequest)
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(p0: LocationSettingsResponse?) {
                startLocationUpdates()
            }
        })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(p0: java.lang.Exception) {
                // Only a resolvable failure shows the settings dialog; any other failure leaves
                // the fragment without updates.
                if (p0 is ResolvableApiException) {
                    try {
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with REQUEST_CHECK_SETTINGS.
                        startIntentSenderForResult(p0.resolution.intentSender, REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null)
                    } catch (sendEx: IntentSender.SendIntentException) {
                    }

                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted dialog starts updates; a refusal leaves no own position, and so no
        // listener or route.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // What onCreateView started stops with its view: this device's updates and the listener
        // on the other user's node.
        fusedLocationClient!!.removeLocationUpdates(mLocationCallback)
        // Built from the same RX_ID argument as in getFirebaseData, so the listener added there is
        // the one removed.
        database!!.getReference("Users").child(arguments!!.getString(RX_ID()).toString()).removeEventListener(this)
        // A view made again starts afresh: its first location listens to her node again, and her
        // marker and route are drawn on its own map.
        currentLatLng = null
        desMarker = null
        polyLine = null
    }
}
