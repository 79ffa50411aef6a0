/*
 * Runs the sign-up screen. It shows a terms line whose two links open a web page, checks the email
 * and password fields when the button is tapped, and sends a signup request. On success it saves
 * the returned session data and moves to profile creation. rootview is set in onCreateView, and
 * every other method reads it with !!, so they may only run after the view exists.
 */
package com.alvevo.view.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alvevo.model.CommonModel
import com.alvevo.model.ModelLoginRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.ICOnstants
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import com.alvevo.R

class SignUpFragment : BaseFragment(), View.OnClickListener, ICOnstants {

    /**
     * Null until onCreateView inflates the layout. The click handlers and callbacks look their
     * views up through it.
     */
    private var rootview: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        rootview = inflater.inflate(R.layout.fragment_signup, container, false)
        (loginActivityContext as ToolbarBackbtnListener).getToolbarListener("", true, false)


        rootview!!.findViewById<Button>(R.id.btn_signup).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.text_signup_info).text = Html.fromHtml(getString(R.string.signup_info))
        rootview!!.findViewById<TextView>(R.id.text_signup_info).movementMethod = LinkMovementMethod.getInstance()
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_email))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_pass))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_repass))
        // Has to come after rootview is assigned, because termsPolicy reads it. It sets the text
        // of text_signup_info again, replacing the HTML text set above.
        termsPolicy()
        return rootview
    }

    /**
     * Builds the terms sentence with two clickable, white, bold ranges. Each range opens
     * callFragment with its own title string and link key.
     */
    fun termsPolicy() {
        var spannableString = SpannableString("By clicking on sign up button, you agree with our Terms and Conditions and Privacy Policy.")
        var termsConditionListener = object : ClickableSpan() {
            override fun onClick(textView: View) {
                callFragment(getString(R.string.termscondition), "term_conditions")
            }

        }
        var privacyPolicyListener = object : ClickableSpan() {
            override fun onClick(textView: View) {
                callFragment(getString(R.string.privacy_policy), "privacy_policy")
            }

        }

        // The offsets are fixed to the literal sentence. "Terms" starts at index 50, and "Terms
        // and Conditions" is 20 characters, so it ends at 70. After " and ", "Privacy Policy"
        // covers 75 to 89, just before the final period. Any change to the sentence needs new
        // offsets.
        spannableString.setSpan(termsConditionListener, 50, 70, 0)
        spannableString.setSpan(privacyPolicyListener, 75, 89, 0)

        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), 50, 70, 0)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 50, 70, 0)


        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), 75, 89, 0)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 75, 89, 0)

        // ClickableSpan.onClick is only called when the TextView has LinkMovementMethod set.
        rootview!!.findViewById<TextView>(R.id.text_signup_info).movementMethod = LinkMovementMethod.getInstance()

        // SPANNABLE keeps the click, color and bold spans on the text that is shown.
        rootview!!.findViewById<TextView>(R.id.text_signup_info).setText(spannableString, TextView.BufferType.SPANNABLE)
        rootview!!.findViewById<TextView>(R.id.text_signup_info).setSelected(true)
    }

    /**
     * Passes the title and link key to WebViewFragment through its arguments, under the keys
     * returned by SETTINGLINK() and SETTINGTITLE(). It then shows that fragment in
     * login_container.
     */
    fun callFragment(title: String, link: String) {
        val termsCondition = WebViewFragment()
        val termsConditinBundle = Bundle()
        termsConditinBundle.putString(SETTINGLINK(), link)
        termsConditinBundle.putString(SETTINGTITLE(), title)
        termsCondition.arguments = termsConditinBundle
        (loginActivityContext).displayIt(termsCondition, R.id.login_container, "", true)
    }

    override fun onClick(v: View?) {
        val editEmail: EditText = rootview!!.findViewById<EditText>(R.id.edit_email)
        var inputLayoutEmail: TextInputLayout = rootview!!.findViewById(R.id.textInputEmail)

        // Email, password and repeat password are checked one after another through
        // validatonsEditText. A field is only checked if every field before it passed.
        if (validatonsEditText(editEmail, inputLayoutEmail)) {
            val editPassword = rootview!!.findViewById<EditText>(R.id.edit_pass)
            val inputLayoutPassword: TextInputLayout = rootview!!.findViewById(R.id.textInputPass)

            if (validatonsEditText(editPassword, inputLayoutPassword)) {
                val editRePassword = rootview!!.findViewById<EditText>(R.id.edit_repass)
                val inputLayoutRePassword: TextInputLayout = rootview!!.findViewById(R.id.textInputRePass)

                if (validatonsEditText(editRePassword, inputLayoutRePassword)) {
                    // The format checks run in order, and only the first one that fails shows a
                    // toast. The error text is followed by the email field's hint.
                    if (!Patterns.EMAIL_ADDRESS.matcher(rootview!!.findViewById<EditText>(R.id.edit_email).text.toString().trim())
                                    .matches()) {
                        showToast(getString(R.string.err_valid) + rootview!!.findViewById<TextInputLayout>(R.id.textInputEmail).hint.toString())
                    } else if (rootview!!.findViewById<EditText>(R.id.edit_pass).text.toString().trim().length < 8) {
                        showToast(resources.getString(R.string.passwordLength))
                    } else if (rootview!!.findViewById<EditText>(R.id.edit_pass).text.toString() != rootview!!.findViewById<EditText>(R.id.edit_repass).text.toString()) {
                        showToast(resources.getString(R.string.err_pssword_matcher))
                    } else {
                        // Connectivity is checked before the progress indicator is shown, so an
                        // offline tap shows no progress indicator.
                        if (isInternetAvailable(context!!)) {
                            showProgress(context!!)
                            val modelSignup = CommonModel()
                            modelSignup.email = rootview!!.findViewById<EditText>(R.id.edit_email).text.toString().trim()
                            modelSignup.password = rootview!!.findViewById<EditText>(R.id.edit_pass).text.toString().trim()
                            modelSignup.confirm_password = rootview!!.findViewById<EditText>(R.id.edit_repass).text.toString().trim()
                            // Registration type "O" is sent here and stored again under REG_TYPE
                            // in onSuccess.
                            modelSignup.registration_type = "O"
                            modelSignup.user_type = USERTYPE()


                            // The request reports back through these two method references.
                            // onSuccess hides the progress indicator shown above.
                            ApiCallback().callSignup(loginActivityContext, modelSignup, this::onSuccess, this::onErrorMessage)
                        } else {
                            notintenertAvailable(context!!, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a non-null response with data and all four values. Each !! throws at the first
     * null, so the keys before it are already saved.
     */
    fun onSuccess(modelLoginRes: ModelLoginRes?) {

        SharedPrefUtil.setSaveValue(loginActivityContext, "USERID", modelLoginRes!!.getData()!!.getId()!!)
        SharedPrefUtil.setSaveValue(loginActivityContext, "SESSIONTOKEN", modelLoginRes.getData()!!.getToken()!!)
        SharedPrefUtil.setSaveBoolValue(loginActivityContext, "PROFILESTATUS", modelLoginRes.getData()!!.getProfileStatus()!!)
        SharedPrefUtil.setSaveBoolValue(loginActivityContext, "NOTISTATUS", modelLoginRes.getData()!!.getNotificationStatus()!!)

        SharedPrefUtil.setSaveValue(loginActivityContext, "REG_TYPE", "O")
        // The progress indicator is hidden only after all preferences are written.
        // CreateProfileFragment then replaces the current fragment in login_container.
        hdeProgress()
        (loginActivityContext).displayIt(CreateProfileFragment(), R.id.login_container, "", false)
    }

}
