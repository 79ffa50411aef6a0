/*
 * Runs the first login screen, which offers email login, sign-up, Google sign-in and Facebook
 * sign-in. Facebook results reach the fbbutton callback, which calls getFbData; Google results
 * come back through onActivityResult under RC_SIGN_IN and go to handleSignInResult. Both social
 * paths build a CommonModel carrying the registration type, user type and social id, then call
 * callSignup with onSuccess and onErrorMessage. onSuccess stores the session values in
 * SharedPrefUtil and sends the user to CreateProfileFragment or MainActivity. When the server
 * returns no email, it first opens updateEmailDialog, whose success handler routes the same way.
 */
package com.alvevo.view.fragments

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelLoginRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener
import kotlinx.android.synthetic.main.fragment_initial_login.view.*

class InitialFragment : BaseFragment(), View.OnClickListener,
    GoogleApiClient.OnConnectionFailedListener {
    // Holds the update-email dialog so that both success handlers can dismiss it; it stays null
    // until updateEmailDialog runs, so they use a safe call.
    private var alertDialog: AlertDialog?=null

    private var rootview: View? = null
    // Created in onCreateView; onActivityResult dereferences it with !!, so a result that arrives
    // before the view exists would throw.
    private var callbackManager: CallbackManager? = null
    // Request code that onActivityResult matches to pick out the Google sign-in result from the
    // Facebook one.
    var RC_SIGN_IN = 100
    private var mGoogleSignInClient: GoogleSignInClient? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview =
            inflater.inflate(R.layout.fragment_initial_login, container, false)

        // Must exist before registerCallback below, which binds the Facebook results to it.
        callbackManager = CallbackManager.Factory.create()
        ( loginActivityContext as ToolbarBackbtnListener).getToolbarListener("",false,false)
        val requiredList= listOf("email", "public_profile")

        // Setting fragment=this makes the login result arrive in this fragment's onActivityResult,
        // which passes it on to callbackManager.
        rootview!!.fbbutton.setReadPermissions(requiredList)
        rootview!!.fbbutton.fragment=this

        setHasOptionsMenu(true)

        // Callback registration
        rootview!!.fbbutton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {
                getFbData(loginResult)
            }
            override fun onCancel() {
            }
            override fun onError(exception: FacebookException) {
            }
        })

        // Clears all stored user values each time this screen is built, before any sign-in writes
        // new ones in onSuccess.
        SharedPrefUtil.clearPref(context!!)


        rootview!!.btn_email.setOnClickListener(this)
        rootview!!.btn_signup.setOnClickListener(this)
        rootview!!.btn_google.setOnClickListener(this)
        rootview!!.btn_fb.setOnClickListener(this)

        rootview!!.googleBtn.setOnClickListener(this)
        return rootview
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {

        // Hides the notification, back and cancel items so this screen shows none of them.
        menu!!.findItem(R.id.menu_notification).isVisible =false
        menu.findItem(R.id.menu_backbtn).isVisible =false
        val item =menu.findItem(R.id.menu_cancel)

        item.isVisible =false

        (item.actionView as LinearLayout).findViewById<TextView>(R.id.textNext)


        super.onPrepareOptionsMenu(menu)
    }

    fun getFbData(loginResult: LoginResult) {

        // The lambda runs when the Graph "me" request completes, and it reads only the id and
        // email fields of the response.
        val request: GraphRequest =GraphRequest.newMeRequest(loginResult.getAccessToken()) {`object`, response ->

            val commonModel = CommonModel()

            // The email is copied only when the response contains it; otherwise it keeps the
            // CommonModel default, which onSuccess later handles with the update-email dialog.
            if (response.jsonObject.has("email")) {

                if (response.jsonObject.has("email")) {
                    commonModel.email = response.jsonObject.getString("email")

                } else {
                    commonModel.email = ""
                }
            }

            commonModel.registration_type = "F" //F=> FaceBook

            commonModel.user_type = USERTYPE()

            // org.json getString throws if "id" is absent, and nothing here catches that.
            commonModel.social_id = response.jsonObject.getString("id")

            ApiCallback().callSignup(
                loginActivityContext,
                commonModel,
                ::onSuccess, this::onErrorMessage
            )
        }

        val parameters = Bundle()
        parameters.putString("fields", "id,email,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()
    }

    fun googleAccount() {
         // Both branches end by launching the same sign-in intent; an account already signed in is
         // first sent a sign-out, which is not awaited.
         val account = GoogleSignIn.getLastSignedInAccount(loginActivityContext)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
             .requestEmail().build()

         mGoogleSignInClient = GoogleSignIn.getClient(loginActivityContext , gso)
         if(account==null){
             rootview!!.googleBtn.performClick()
             val signInIntent = mGoogleSignInClient!!.signInIntent
             startActivityForResult(signInIntent, RC_SIGN_IN)
         }else{
              mGoogleSignInClient!!.signOut()
             .addOnCompleteListener(loginActivityContext) {
             }
             rootview!!.googleBtn.performClick()
             val signInIntent = mGoogleSignInClient!!.signInIntent
             startActivityForResult(signInIntent, RC_SIGN_IN)
         }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook CallbackManager first, so a Facebook login completes
        // even though this method also checks for the Google code.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
             val task = GoogleSignIn.getSignedInAccountFromIntent(data)
             handleSignInResult(task)
         }
     }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
       try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // only logs it, and because showProgress comes after this call, no progress is left
            // showing.
            val account = completedTask.getResult(ApiException::class.java)!!
            showProgress(context!!)
           val commonModel = CommonModel()
            commonModel.email=account.email

            commonModel.registration_type = "G" //G=> GooGle

            commonModel.user_type = USERTYPE()

            // The Google account id becomes social_id with registration type "G", which mirrors
            // the Facebook path that uses "F".
            commonModel.social_id = account.id
           ApiCallback().callSignup(
               loginActivityContext,
               commonModel,
               ::onSuccess, this::onErrorMessage
           )

        }catch (e:Exception){
            Log.d("excp",e.toString())
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_signup -> {
                loginActivityContext.displayIt(SignUpFragment() ,R.id.login_container, "",true)
            }
            R.id.btn_email -> {
                loginActivityContext.displayIt(LoginFragment() ,R.id.login_container, "",true)
            }
            R.id.btn_google -> {
                // Both social buttons check connectivity first and show the no-internet message
                // instead of starting a sign-in.
                if (isInternetAvailable(context!!)) {
                    googleAccount()
                } else {
                    notintenertAvailable(context!!,null)
                }
            }
            R.id.btn_fb -> {
                if (isInternetAvailable(context!!)) {

                // When a token is present and not expired, the code logs out first so that the
                // click starts a new login; an expired token is left as it is before the click.
                if(AccessToken.getCurrentAccessToken()==null){
                        rootview!!.fbbutton.performClick()
                    }else{
                        val accessToken = AccessToken.getCurrentAccessToken()
                        val isLoggedIn = accessToken != null && !accessToken.isExpired
                        if (isLoggedIn)
                            LoginManager.getInstance().logOut()
                        rootview!!.fbbutton.performClick()
                    }
                } else {
                    notintenertAvailable(context!!,null)
                }
            }
        }
    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }


    // Asks for an email when the signup response has none, then sends it with the user id to
    // callUpdateEmail.
    fun updateEmailDialog(userId:Int) {
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.popup_updateemail, null)
        builder.setView(view)
        this.alertDialog = builder.create()
        val editEmail = view.findViewById<EditText>(R.id.edit_email)
        val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
        val textInputEmail = view.findViewById<TextInputLayout>(R.id.textInputEmail)


        btnSubmit.setOnClickListener {
            // The submit goes through only if the field passes validatonsEditText and then matches
            // the Android email pattern.
            if (validatonsEditText(editEmail,textInputEmail)) {
                if (Patterns.EMAIL_ADDRESS.matcher(editEmail.text.toString()).matches()) {
                    showProgress(context!!)
                    val commonModel = CommonModel()
                    commonModel.user_id=userId
                    commonModel.email=editEmail.text.toString()
                    ApiCallback().callUpdateEmail(
                        loginActivityContext,
                        commonModel,
                        ::onSuccessUpdateEmail,::onErrorMessage
                    )
                } else {
                    // The message joins the err_valid string with the field hint, so it names the
                    // field that failed.
                    showToast(getString(R.string.err_valid) + textInputEmail.hint)
                }
            }
        }

        // A transparent window background lets only the inflated layout's own drawing show.
        this.alertDialog!!.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        this.alertDialog!!.show()
    }

    fun onSuccessUpdateEmail(modelGeneric: ModelGeneric?) {

        alertDialog?.dismiss()
        hdeProgress()
        // Reads the PROFILESTATUS value that onSuccess saved earlier, so this routes the same way
        // as a signup that already had an email.
        if(!SharedPrefUtil.getSaveBoolValue(loginActivityContext, "PROFILESTATUS")){

            loginActivityContext.displayIt(CreateProfileFragment() ,R.id.login_container, "",true)
        }else{
            val mainactivity = Intent(loginActivityContext, MainActivity::class.java)
            mainactivity.putExtra(PROFILE_CHECK(), "1")
            startActivity(mainactivity)
            // Finishing the login activity keeps Back from returning to this screen after
            // MainActivity starts.
            loginActivityContext.finish()
        }
    }

    fun onSuccess(
        data: ModelLoginRes?
    ) {

        alertDialog?.dismiss()

        // Each field is unwrapped with !!, so a response with no data or with any field missing
        // throws before anything is routed.
        SharedPrefUtil.setSaveValue(loginActivityContext, "USERID", data!!.getData()!!.getId()!!)
        SharedPrefUtil.setSaveValue(loginActivityContext, "SESSIONTOKEN", data.getData()!!.getToken()!!)
        SharedPrefUtil.setSaveBoolValue(loginActivityContext, "PROFILESTATUS", data.getData()!!.getProfileStatus()!!)
        SharedPrefUtil.setSaveBoolValue(loginActivityContext, "NOTISTATUS", data.getData()!!.getNotificationStatus()!!)
        SharedPrefUtil.setSaveValue(loginActivityContext, "REG_TYPE", data.getData()!!.getRegType()!!)
        hdeProgress()
        if(data.getData()!!.getEmail()!=null&&data.getData()!!.getEmail()!="") {
          // Reads back the flag that was just stored from getProfileStatus.
          if (!SharedPrefUtil.getSaveBoolValue(loginActivityContext, "PROFILESTATUS")) {

                loginActivityContext.displayIt(
                    CreateProfileFragment(),
                    R.id.login_container,
                    "",
                    true
                )

            }else{
                val mainactivity = Intent(loginActivityContext, MainActivity::class.java)
                mainactivity.putExtra(PROFILE_CHECK(), "1")
                startActivity(mainactivity)
                loginActivityContext.finish()
            }

        }else{

             updateEmailDialog(data.getData()!!.getId()!!)

          }

    }
}
