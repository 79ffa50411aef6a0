/*
 * Runs a profile form that creates a new profile or, when the arguments carry PROFILE_CHECK "2"
 * and a profile model, fills the fields in advance for editing. Taps go through onClick: the
 * picture opens a gallery-or-camera chooser, the address field launches Places autocomplete, the
 * gender field opens the spinner, and the button runs gotoComplete. Results come back in
 * onActivityResult, keyed by request code, where a chosen bitmap is written to disk by saveImage
 * and its path is kept in path. gotoComplete checks the fields, fills a CommonModel and sends it
 * with imageUrl through ApiCallback. onSuccess then goes back in the main activity or shows
 * AddCardFragment in the login activity, and the same PROFILE_CHECK test picks the toolbar and
 * menu items.
 */
package com.alvevo.view.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelMyProfileRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.util.design.CircleImageView
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Serves as its own click listener and spinner-selection listener, so onClick and onItemSelected
 * branch on the id of the view that fired.
 */
class CreateProfileFragment : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set in onCreateView. Every other method dereferences it with !!, so they may only run after
     * the view is created.
     */
    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null
    /**
     * Spinner positions index this array (0 is "Male", 1 is "Female"), and onItemSelected and the
     * edit-mode preselection rely on that order.
     */
    var genderlist = arrayOf("Male", "Female")
    /**
     * GALLERY, CAMERA and PLACE_AUTOCOMPLETE_REQUEST_CODE tell the three startActivityForResult
     * calls apart in onActivityResult, so they must stay distinct.
     */
    private val GALLERY = 1
    private val CAMERA = 2
    private val PLACE_AUTOCOMPLETE_REQUEST_CODE = 3
    /**
     * Absolute path of the last picture saveImage wrote. It stays "" until a picture is chosen, or
     * again when saving fails, and is sent as profile_picture.
     */
    private var path = ""
    /**
     * Holds the existing picture URL in edit mode and "" otherwise. It is passed to
     * callCreateProfile separately from path.
     */
    var imageUrl=""

    /**
     * Replaced by the parcelable from the arguments only in edit mode.
     */
    private var myProfileRes = ModelMyProfileRes()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootview = inflater!!.inflate(R.layout.fragment_createprofile, container, false)

        rootview!!.findViewById<Button>(R.id.btnCreateProfile).setOnClickListener(this)

        rootview!!.findViewById<EditText>(R.id.edit_gender).setOnClickListener(this)
        rootview!!.findViewById<CircleImageView>(R.id.imageView).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_address).setOnClickListener(this)


        // Without this call the fragment gets no onPrepareOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)

        Singleton.getInstance().disableEMO(rootview!!.findViewById(R.id.edit_fn))
        Singleton.getInstance().disableEMO(rootview!!.findViewById(R.id.edit_ln))
        Singleton.getInstance().disableEMO(rootview!!.findViewById(R.id.edit_address))
        Singleton.getInstance().disableEMO(rootview!!.findViewById(R.id.edit_suite))

        val spinnerArrayAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, genderlist)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        rootview!!.findViewById<Spinner>(R.id.spinner_gender).setAdapter(spinnerArrayAdapter)

        rootview!!.findViewById<Spinner>(R.id.spinner_gender).setOnItemSelectedListener(this)
        // Edit mode needs both arguments and a PROFILE_CHECK value equal to "2". A missing key
        // gives null, which compares unequal, so that case and any other value fall through to
        // create mode.
        if (arguments != null) {
            if (arguments!!.getString(PROFILE_CHECK()).equals("2")) {
                // In edit mode the host is taken from getMainActivityContext and is cast to
                // ToolbarBackbtnListener to set the toolbar title.
                val toolbatListenr = getMainActivityContext() as ToolbarBackbtnListener
                this.toolbatListenr = toolbatListenr
                this.toolbatListenr!!.getToolbarListener(getString(R.string.edit_profile), false, false)
                // Fields are copied only when both the model and its data are present. Otherwise
                // the form stays empty under the edit toolbar.
                if (arguments!!.getParcelable<ModelMyProfileRes>(PROFILEMODEL()) != null) {
                    if (arguments!!.getParcelable<ModelMyProfileRes>(PROFILEMODEL()).getData() != null) {
                        myProfileRes = arguments!!.getParcelable<ModelMyProfileRes>(PROFILEMODEL())
                        rootview!!.findViewById<TextView>(R.id.textInfo).setText("update profile picture")
                        rootview!!.findViewById<Button>(R.id.btnCreateProfile).setText(R.string.update_profile)
                        rootview!!.findViewById<EditText>(R.id.edit_fn).setText(myProfileRes.getData()!!.getFirstName())
                        rootview!!.findViewById<EditText>(R.id.edit_ln).setText(myProfileRes.getData()!!.getLastName())
                        rootview!!.findViewById<EditText>(R.id.edit_mobileno).setText(myProfileRes.getData()!!.getMobnumber())
                        rootview!!.findViewById<EditText>(R.id.edit_address).setText(myProfileRes.getData()!!.getAddress())
                        rootview!!.findViewById<EditText>(R.id.edit_suite).setText(myProfileRes.getData()!!.getApartment())

                        // The picture loads only for a non-empty value, and imageUrl keeps it for
                        // the update request.
                        if(myProfileRes.getData()!!.getProfilePicture()!!.length!=0)
                        {
                            imageUrl=myProfileRes.getData()!!.getProfilePicture()!!
                            setUserImage(myProfileRes.getData()!!.getProfilePicture())
                        }
                        rootview!!.findViewById<EditText>(R.id.edit_gender).setText(myProfileRes.getData()!!.getGender())


                        // The comparison is exact and case-sensitive, so any value other than
                        // "Male", including "", selects position 1.
                        if (myProfileRes.getData()!!.getGender() == "Male") {
                            rootview!!.findViewById<Spinner>(R.id.spinner_gender).setSelection(0)
                        } else {
                            rootview!!.findViewById<Spinner>(R.id.spinner_gender).setSelection(1)
                        }
                    }
                }
                // Returning here skips the create-mode text and toolbar setup that follows.
                return rootview
            }
        }
        // Create mode: the host comes from getLoginActivityContext.
        rootview!!.findViewById<TextView>(R.id.textInfo).setText("upload profile picture")
        val toolbatListenr = getLoginActivityContext() as ToolbarBackbtnListener
        this.toolbatListenr = toolbatListenr
        this.toolbatListenr!!.getToolbarListener(getString(R.string.create_profile), false, false)
        return rootview
    }

    /**
     * A null or empty url leaves the current image as it is. Otherwise Glide loads the URL into
     * the circular image view.
     */
    fun setUserImage(url: String?) {
        if(url!=null &&url.length!=0) {
            Glide.with(context!!)
                    .load(url).into(rootview!!.findViewById<CircleImageView>(R.id.imageView));
        }
    }

    private fun showPictureDialog() {
        val pictureDialog = AlertDialog.Builder(activity!!)
        pictureDialog.setTitle("Select Action")
        val pictureDialogItems = arrayOf<CharSequence>("Select photo from gallery", "Capture photo from camera")
        // The item index decides the action: 0 opens the gallery, 1 opens the camera, and any
        // other index does nothing.
        pictureDialog.setItems(pictureDialogItems
        ) { dialog, which ->
            when (which) {
                0 -> choosePhotoFromGallary()
                1 -> takePhotoFromCamera()
            }
        }
        pictureDialog.show()
    }

    fun choosePhotoFromGallary() {
        // The picked image's content URI comes back in onActivityResult under GALLERY.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, GALLERY)
    }

    private fun takePhotoFromCamera() {
        // No output URI is given, so the result arrives as a small bitmap in the "data" extra,
        // which onActivityResult reads under CAMERA.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, CAMERA)
    }

    /**
     * Returns the absolute path of the written JPEG, or "" (after telling the user) when writing fails.
     */
    fun saveImage(myBitmap: Bitmap): String {

        val bytes = ByteArrayOutputStream()
        // Compresses at JPEG quality 90 into memory before any file exists, so a failed write
        // loses only this buffer.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        // The directory is the external storage root with IMAGE_DIRECTORY appended. The result of
        // mkdirs is not checked, so a missing directory shows up later as an IOException when the
        // file is created.
        val wallpaperDirectory = File(
                Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY)
        // have the object build the directory structure, if needed.

        if (!wallpaperDirectory.exists()) {

            wallpaperDirectory.mkdirs()
        }

        try {
            val c = Calendar.getInstance()
            val timeInMillis = c.timeInMillis

            // The name is the current time in milliseconds plus ".jpg", so saves made at different
            // times get different files.
            val f = File(wallpaperDirectory, timeInMillis.toString() + ".jpg")

            f.createNewFile()
            val fo = FileOutputStream(f)
            // use closes the stream even when write throws, and the exception still reaches the
            // catch below.
            fo.use { it.write(bytes.toByteArray()) }
            // Registers the new file with the media scanner so other apps can list it. No
            // completion callback is given.
            MediaScannerConnection.scanFile(activity!!,
                    arrayOf(f.path),
                    arrayOf("image/jpeg"), null)

            return f.getAbsolutePath()
        } catch (e1: IOException) {
            // On failure the user sees "Failed!" and the method falls through to return "", which
            // callers store in path.
            e1.printStackTrace()
            Toast.makeText(activity!!, "Failed!", Toast.LENGTH_SHORT).show()
        }

        return ""
    }

    /**
     * position indexes genderlist, and the chosen text goes into edit_gender, the field that
     * validation and gotoComplete read.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent!!.getId()) {
            R.id.spinner_gender -> {
                rootview!!.findViewById<EditText>(R.id.edit_gender).setText("" + genderlist[position])
            }
        }


    }

    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.btnCreateProfile -> {
                gotoComplete()
            }

            R.id.edit_gender -> {
                // edit_gender only triggers the spinner. performClick opens its dropdown.
                rootview!!.findViewById<Spinner>(R.id.spinner_gender).performClick()
            }
            R.id.imageView -> {
                // The chooser opens only when storagepermissions returns true. Otherwise this tap
                // does nothing further.
                if (Singleton.getInstance().storagepermissions(activity!!)) {
                    showPictureDialog()


                }
            }
            R.id.edit_address -> {

                autocomplete()
            }
        }
    }

    /**
     * Each check must return true before the next runs, in this order: first name, last name,
     * suite, address, mobile, gender. Checking stops at the first false.
     */
    fun gotoComplete() {

        if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_fn), rootview!!.findViewById<TextInputLayout>(R.id.textInputfn))) {
            if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_ln), rootview!!.findViewById<TextInputLayout>(R.id.textInputln))) {

                if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_suite), rootview!!.findViewById<TextInputLayout>(R.id.textInputSuite))) {
                    if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_address), rootview!!.findViewById<TextInputLayout>(R.id.textInputAddress))) {
                        if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_mobileno), rootview!!.findViewById<TextInputLayout>(R.id.textInputMobile))) {
                            if (validationsSpinner(rootview!!.findViewById<EditText>(R.id.edit_gender), rootview!!.findViewById<TextInputLayout>(R.id.textInputGender))) {

                                // Rejects numbers under seven characters, e.g. "123456" (6). This
                                // counts the trimmed text, the value sent below.
                                if(rootview!!.findViewById<EditText>(R.id.edit_mobileno).text.toString().trim().length<7)
                                {
                                    showToast(getString(R.string.err_valid) + "Mobile number")
                                }
                                else
                                {
                                    val commonModel = CommonModel()

                                    commonModel.first_name = rootview!!.findViewById<EditText>(R.id.edit_fn).text.toString().trim()
                                    commonModel.last_name = rootview!!.findViewById<EditText>(R.id.edit_ln).text.toString().trim()
                                    commonModel.address = rootview!!.findViewById<EditText>(R.id.edit_address).text.toString().trim()
                                    commonModel.apartment = rootview!!.findViewById<EditText>(R.id.edit_suite).text.toString().trim()
                                    commonModel.mobnumber = rootview!!.findViewById<EditText>(R.id.edit_mobileno).text.toString().trim()
                                    // Carries path, which is "" when no picture was picked or
                                    // saving failed. An existing remote picture travels as
                                    // imageUrl instead.
                                    commonModel.profile_picture = path
                                    commonModel.gender = rootview!!.findViewById<EditText>(R.id.edit_gender).text.toString().trim()

                                    // Without a connection, notintenertAvailable runs and no
                                    // request is made. The progress shown here is hidden by
                                    // hdeProgress in onSuccess.
                                    if (isInternetAvailable(context!!)) {
                                        showProgress(context!!)
                                        // The user id comes from the shared-preferences key
                                        // "USERID".
                                        commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                                        commonModel.user_type = USERTYPE()

                                        Log.d("dataaa1111",commonModel.apartment)
                                        // The first lambda sends the result to onSuccess, and the
                                        // trailing lambda sends errors to onErrorMessage.
                                        ApiCallback().callCreateProfile(activity!!, commonModel,imageUrl, { modelGeneric ->
                                            onSuccess(modelGeneric)
                                        }) { object1 -> onErrorMessage(object1) }
                                    } else {
                                        notintenertAvailable(context!!, null)
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Marks the profile as done under "PROFILESTATUS" and then navigates by the same test as
     * onCreateView. Edit mode goes back through the main activity, and every other case shows
     * AddCardFragment in login_container.
     */
    fun onSuccess(modelGeneric: ModelGeneric?) {
        hdeProgress()
        SharedPrefUtil.setSaveBoolValue(context!!, "PROFILESTATUS", true)
        if (arguments != null) {
            if (arguments!!.getString(PROFILE_CHECK()).equals("2")) {
                getMainActivityContext().onBackPressed()
            } else {
                getLoginActivityContext().displayIt(AddCardFragment(), R.id.login_container, "", false)
            }
        } else {
            getLoginActivityContext().displayIt(AddCardFragment(), R.id.login_container, "", false) }
    }


    /**
     * The menu_backbtn item submits the form exactly like the button and returns true to consume
     * the event. Other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {

            R.id.menu_backbtn -> {
                gotoComplete()
                true
            }

            else ->
                false
        }
    }


    /**
     * menu_notification is always hidden. Edit mode shows menu_cancel labelled "Cancel", and
     * create mode hides menu_cancel and shows menu_backbtn. In edit mode menu_backbtn's visibility
     * is left as it was.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {

        var item = menu!!.findItem(R.id.menu_notification)
        var item3 = menu.findItem(R.id.menu_backbtn)
        item.setVisible(false)
        var item2 = menu.findItem(R.id.menu_cancel)
        // The cancel item's action view is expected to be a LinearLayout that contains the
        // textNext label.
        val view = item2.actionView as LinearLayout
        val textNext = view.findViewById<View>(R.id.textNext) as TextView
        if (arguments != null) {
            if (arguments!!.getString(PROFILE_CHECK()).equals("2")) {
                item2.setVisible(true)
                textNext.setText("Cancel")
            } else {
                item2.setVisible(false)
                item3.setVisible(true)
            }
        } else {
            item2.setVisible(false)
            item3.setVisible(true)
        }

        // In edit mode the label pops the fragment back stack without saving. Otherwise it shows
        // AddCardFragment, passing true where onSuccess passes false.
        textNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (arguments != null) {
                    if (arguments!!.getString(PROFILE_CHECK()).equals("2")) {
                        activity!!.supportFragmentManager.popBackStack()
                    } else {
                        getLoginActivityContext().displayIt(AddCardFragment(), R.id.login_container, "", true)
                    }
                } else {
                    getLoginActivityContext().displayIt(AddCardFragment(), R.id.login_container, "", true)
                }

            }
        })
        super.onPrepareOptionsMenu(menu)
    }


    /**
     * Empty body required by AdapterView.OnItemSelectedListener.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
    fun autocomplete() {
        // Opens the Places search in overlay mode, and the result returns under
        // PLACE_AUTOCOMPLETE_REQUEST_CODE.
        val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(activity)
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For gallery and camera results only a null data is skipped. resultCode is checked only
        // for the place search.
        if (requestCode == GALLERY) {
            if (data != null) {
                val contentURI = data!!.getData()
                try {
                    // Decodes the full picked image from its content URI, writes a copy through
                    // saveImage, and then shows the decoded bitmap.
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.getContentResolver(), contentURI)
                    path = saveImage(bitmap)

                    rootview!!.findViewById<CircleImageView>(R.id.imageView).setImageBitmap(bitmap)

                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(activity!!, "Failed!", Toast.LENGTH_SHORT).show()
                }

            }

        } else if (requestCode == CAMERA) {
            if (data != null) {
                if (data!!.getExtras() != null) {
                    // The camera puts its small capture bitmap under the "data" extra. It is shown
                    // first and then saved.
                    val thumbnail = data!!.getExtras()!!.get("data") as Bitmap
                    rootview!!.findViewById<CircleImageView>(R.id.imageView).setImageBitmap(thumbnail)
                    path = saveImage(thumbnail!!)

                }
            }
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // On success the chosen place's address replaces the text in edit_address.
                val place = PlaceAutocomplete.getPlace(activity, data)
                if (rootview!!.findViewById<EditText>(R.id.edit_address) != null) {
                    rootview!!.findViewById<EditText>(R.id.edit_address).setText(place.address)
                }
            }else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(activity, data)
            }
        }
    }

    companion object {
        /**
         * Starts with "/" because saveImage appends it directly to the external storage root path.
         */
        private var IMAGE_DIRECTORY = "/TouchMassage"
    }
}
