/*
 * Shows the signed-in user's profile. onCreateView sets up the toolbar and click handlers and,
 * when online, requests the profile for the saved user id; onSuccess fills the views and stores
 * the response in modelMyProfileResData. Later clicks read that stored response: the picture opens
 * a popup, edit hands the model to CreateProfileFragment, and the reviews text opens
 * ReviewFragment. Logout asks for confirmation, calls the logout API, signs out of Facebook or
 * Google according to the saved REG_TYPE, clears preferences and returns to the login screen.
 */
package com.alvevo.view.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelMyProfileRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.LoginContainerActivity
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import kotlinx.android.synthetic.main.fragment_myprofile.view.*

class MyProfileFragment : BaseFragment(), View.OnClickListener {
    override fun onClick(view: View?) {
        // The null view is forced with !!, and the branch is chosen by the clicked view's id.
        when (view!!.id) {
            /*on clcik image ptofile*/
            R.id.imageView -> {
                // The popup opens only after onSuccess has stored a response and the picture
                // string is non-empty; getData and getProfilePicture are forced non-null.
                if (modelMyProfileResData != null) {
                    if (!modelMyProfileResData!!.getData()!!.getProfilePicture()!!.isEmpty()) {
                        dialogImage(modelMyProfileResData!!.getData()!!.getProfilePicture())
                    }
                }
            }
            R.id.btnLogout -> {
                if (isInternetAvailable(context!!)) {
                    // When online, the main content stays visible and the logout confirmation
                    // opens; when offline, the content is hidden and the no-data layout is passed
                    // to notintenertAvailable.
                    rootview!!.linearMain.visibility = View.VISIBLE
                    logoutMethode()
                } else {
                    rootview!!.linearMain.visibility = View.GONE
                    notintenertAvailable(context!!, rootview!!.findViewById<View>(R.id.layoutNoData))
                }

            }

            R.id.btnEditprofile -> {
                if (modelMyProfileResData != null) {
                    val fragment = CreateProfileFragment()
                    val bundle = Bundle()
                    // The value "2" under PROFILE_CHECK, together with the whole response as a
                    // parcelable, gives the editor the current profile values.
                    bundle.putString(PROFILE_CHECK(), "2")
                    bundle.putParcelable(PROFILEMODEL(), modelMyProfileResData)
                    fragment.arguments = bundle
                    mainActivityContext.displayIt(fragment, R.id.main_container, "", true)
                }
            }

            R.id.textReviews -> {
                // textReviews only gets this listener in onSuccess when reviews > 0, so the model
                // is already loaded here; the count check is repeated before opening the list.
                if (modelMyProfileResData!!.getData()!!.getReviews()!! > 0) {
                    val fragment = ReviewFragment()
                    val bundle = Bundle()
                    // The user's own id from preferences is passed, so the review list shows this
                    // user's reviews.
                    bundle.putInt(REVIEW_ID(), SharedPrefUtil.getSaveIntValue(context!!, "USERID"))
                    fragment.arguments = bundle
                    mainActivityContext.displayIt(fragment, R.id.main_container, "", true)
                }
            }
        }
    }

    /*DEcleartion*/
    private var rootview: View? = null
    // Assigned in onCreateView by casting the host activity, so the host must implement
    // ToolbarBackbtnListener or the cast throws.
    private lateinit var toolbatListenr: ToolbarBackbtnListener
    // Stays null until onSuccess runs; the picture and edit branches check for null before using
    // it.
    private var modelMyProfileResData: ModelMyProfileRes? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //your layout
        rootview = inflater.inflate(R.layout.fragment_myprofile, container, false)
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr.getToolbarListener(getString(R.string.my_profile), false, true)

        rootview!!.btnEditprofile.setOnClickListener(this)
        rootview!!.btnLogout.setOnClickListener(this)
        rootview!!.imageView.setOnClickListener(this)
        if (isInternetAvailable(context!!)) {
            rootview!!.linearMain.visibility = View.VISIBLE
            showProgress(context!!)
            // The saved int user id is sent as a string along with USERTYPE(); the result comes
            // back through the function references onSuccess and onErrorMessage.
            ApiCallback().callMyProfile(mainActivityContext as FragmentActivity, SharedPrefUtil.getSaveIntValue(context!!, "USERID").toString(), USERTYPE(), ::onSuccess, ::onErrorMessage)

        } else {
            rootview!!.linearMain.visibility = View.GONE
            var layoutNoData = rootview!!.findViewById<View>(R.id.layoutNoData)
            notintenertAvailable(context!!, layoutNoData)
        }

        return rootview
    }

    fun onSuccess(modelMyProfileResData: ModelMyProfileRes?) {
        // Hides the progress shown before the profile request.
        hdeProgress()
        this.modelMyProfileResData = modelMyProfileResData
        val modelMyProfileData = modelMyProfileResData!!.getData()



        // For example, apartment "4B" and address "Main St" produce "4B, Main St".
        rootview!!.textAddress.text = modelMyProfileData!!.getApartment() + ", " + modelMyProfileData.getAddress()

        rootview!!.textName.text = modelMyProfileData.getFirstName() + " " + modelMyProfileData.getLastName()

        rootview!!.textgender.text = modelMyProfileData.getGender()

        rootview!!.textMobileNo.text = modelMyProfileData.getMobnumber()

        // A count of 1 gives "(1 review)" and 3 gives "(3 reviews)"; at 0 the layout's text stays
        // and no click listener is attached.
        if (modelMyProfileData.getReviews()!! > 0) {
            rootview!!.textReviews.setOnClickListener(this)
            if (modelMyProfileData.getReviews() != 1) {
                rootview!!.textReviews.text = "(" + modelMyProfileData.getReviews() + " reviews)"
            } else {
                rootview!!.textReviews.text = "(" + modelMyProfileData.getReviews() + " review)"
            }
        }
        if (!modelMyProfileData.getProfilePicture()!!.isEmpty()) {
            setUserImage(modelMyProfileData.getProfilePicture(), rootview!!.imageView)
        }
        // The rating bar is set only for a positive rating, otherwise it keeps its layout value.
        if (modelMyProfileData.getUserRating()!!.toFloat() > 0) {
            rootview!!.ratingbar.rating = modelMyProfileData.getUserRating()!!.toFloat()
        }


    }

    fun setUserImage(url: String?, imageView: ImageView) {
        // A null or empty URL returns without touching the view, so it keeps its current image.
        if (url == null || url.isEmpty()) {
            return
        }
        val options = RequestOptions()
        // ic_add_image shows while loading and also when loading fails.
        options.placeholder(R.drawable.ic_add_image)
        options.error(R.drawable.ic_add_image)
        Glide.with(context!!).setDefaultRequestOptions(options).load(url).into(imageView)
    }

    fun logoutMethode() {
        val builder = AlertDialog.Builder(mainActivityContext)
        // Because the dialog is not cancelable, the user must press yes or no; only yes shows
        // progress and sends the logout request.
        builder.setMessage(getString(R.string.are_you_sure_want_to_logout))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                    dialog.cancel()
                    showProgress(context!!)
                    val commonModel = CommonModel()
                    commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                    ApiCallback().callLogout(mainActivityContext as FragmentActivity, commonModel, ::onSuccessLogout, ::onErrorMessage)
                }
                .setNegativeButton(getString(R.string.no), DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        builder.create().show()

    }


    // The provider sign-out reads REG_TYPE, so it must run before clearPref wipes the stored
    // values. Finishing the host after starting the login screen keeps back navigation from
    // returning to the profile.
    fun onSuccessLogout(modelgeneric: ModelGeneric?) {
        showToast(modelgeneric!!.getMessage()!!)
        hdeProgress()
        // "F" logs out through Facebook's LoginManager, and "G" builds a Google client with
        // default sign-in plus email. Any other value skips the provider sign-out.
        if (SharedPrefUtil.getSaveValue(context!!, "REG_TYPE") == "F") {
            LoginManager.getInstance().logOut()
        } else if (SharedPrefUtil.getSaveValue(context!!, "REG_TYPE") == "G") {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(activity!!, gso)
            // The completion listener is empty, so preferences are cleared and the activity
            // finishes without waiting for the Google sign-out to complete.
            mGoogleSignInClient!!.signOut()
                    .addOnCompleteListener(activity!!) {
                    }
        }

        SharedPrefUtil.clearPref(context!!)
        startActivity(Intent(mainActivityContext, LoginContainerActivity::class.java))
        mainActivityContext.finish()
    }

    // Builds a cancelable dialog around popup_image and loads the picture through setUserImage.
    // The transparent window background leaves only the image layout visible.
    fun dialogImage(profilePicture: String?) {
        val dialogBuilder = AlertDialog.Builder(mainActivityContext)
        val inflater = layoutInflater
        dialogBuilder.setCancelable(true)
        val dialogView = inflater.inflate(R.layout.popup_image, null)
        dialogBuilder.setView(dialogView)
        val b = dialogBuilder.create()
        b.setCanceledOnTouchOutside(true)
        setUserImage(profilePicture, dialogView.findViewById(R.id.imageViewPopup))
        b.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        b.show()
    }

}
