/*
 * Runs the login screen. onCreateView inflates the layout, sets the toolbar through the login
 * activity, and sends clicks on the login button and forgot-password text to onClick. A login
 * click checks the email field, then the password field, then the email format. When online, it
 * sends a CommonModel holding the trimmed email, password and user type to ApiCallback.callLogin.
 * onSuccess saves the user id, token, profile and notification flags and registration type to
 * shared preferences. It then opens CreateProfileFragment for an incomplete profile, or starts
 * MainActivity and finishes the login activity. rootview is shared between onCreateView and
 * onClick.
 */
package com.alvevo.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelLoginRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.ICOnstants
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class LoginFragment :BaseFragment(), View.OnClickListener ,ICOnstants {

    private var rootview : View?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState : Bundle?): View? {

        rootview = inflater.inflate(R.layout.fragment_login, container, false)


        // The cast throws unless the login activity implements ToolbarBackbtnListener.
        val toolbatListenr = getLoginActivityContext() as ToolbarBackbtnListener
        toolbatListenr.getToolbarListener("",true,false)

        val btnlogin = rootview!!.findViewById<Button>(R.id.btn_login)
        btnlogin.setOnClickListener (this)

        val textforgot = rootview!!.findViewById<TextView>(R.id.text_forgot_pass)
        textforgot.setOnClickListener (this)


        return rootview
    }



    override fun onClick(p0: View?) {
        // A null view throws here. Ids other than the two handled below do nothing.
        when (p0!!.id){
            R.id.btn_login ->{

                val  editemail: EditText = rootview!!.findViewById(R.id.edit_email)
                val  textInputEmail : TextInputLayout = rootview!!.findViewById(R.id.textInputEmail)

                // The password field is only looked up and checked once the email field passes
                // validatonsEditText, so only one field's error is reported per click.
                if (validatonsEditText(editemail,textInputEmail)){

                    val  editpass: EditText = rootview!!.findViewById(R.id.edit_pass)
                    val  textInputPass : TextInputLayout = rootview!!.findViewById(R.id.textInputPass)

                    if (validatonsEditText(editpass,textInputPass)){

            
                        // The format check uses the trimmed text, the same value that is sent.
                        if (!Patterns.EMAIL_ADDRESS.matcher(editemail.text.toString().trim()).matches()) {
                            // The message is the err_valid string followed directly by the email
                            // layout's hint text.
                            showToast(getString(R.string.err_valid) + textInputEmail.hint.toString())
                        }else{

                            if(isInternetAvailable(context!!)){

                                showProgress(context!!)

                                val modelcommon = CommonModel()
                                modelcommon.email = editemail.text.toString().trim()
                                modelcommon.password = editpass.text.toString().trim()
                                // The user type comes from USERTYPE() in ICOnstants.
                                modelcommon.user_type=USERTYPE()

                                val apiCallback = ApiCallback()
                                apiCallback.callLogin(getLoginActivityContext(), modelcommon, ::onSuccess, ::onErrorMessage)
                            }else{
                                // Null is passed because this screen has no no-data layout to
                                // show.
                                notintenertAvailable(context!!, null)
                            }

                        }

                        }
                    }
            }

            R.id.text_forgot_pass ->{
                getLoginActivityContext().displayIt(ForgotPassFragment(), R.id.login_container, "",true)
            }
        }
    }


    fun onSuccess (data: ModelLoginRes?) {


        // Each value read from the response must be non-null; a null one throws before the
        // progress is hidden.
        SharedPrefUtil.setSaveValue(getLoginActivityContext(), "USERID", data!!.getData()!!.getId()!!)
        SharedPrefUtil.setSaveValue(getLoginActivityContext(), "SESSIONTOKEN", data.getData()!!.getToken()!!)
        SharedPrefUtil.setSaveBoolValue(getLoginActivityContext(), "PROFILESTATUS", data.getData()!!.getProfileStatus()!!)
        SharedPrefUtil.setSaveBoolValue(getLoginActivityContext(), "NOTISTATUS", data.getData()!!.getNotificationStatus()!!)
        SharedPrefUtil.setSaveValue(getLoginActivityContext(), "REG_TYPE", "O")
        hdeProgress()

        // This reads back the PROFILESTATUS saved just above: false goes to profile creation, true
        // goes to the main screen.
        if (!SharedPrefUtil.getSaveBoolValue(getLoginActivityContext(), "PROFILESTATUS")) {
            getLoginActivityContext().displayIt(CreateProfileFragment(), R.id.login_container, "",true)
        } else {
            val i = Intent(getLoginActivityContext(), MainActivity::class.java)
            // MainActivity receives the extra named by PROFILE_CHECK() with the value "1".
            i.putExtra(PROFILE_CHECK(),"1")
            startActivity(i)
            // Finishing the login activity keeps it off the back stack behind MainActivity.
            getLoginActivityContext().finish()
        }



    }



}
