/*
 * Lets a user request a password reset by email. The reset button first checks that the email
 * field is filled, then its format, then connectivity, and then sends a CommonModel with the
 * trimmed email and user type through ApiCallback. On success the progress indicator is hidden and
 * a confirmation popup appears. Closing the popup also pops this fragment off the back stack.
 */
package com.alvevo.view.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ForgotPassFragment : BaseFragment(),View.OnClickListener {

    private var rootview:View ?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
     rootview = inflater.inflate(R.layout.fragment_forgot_pass, container, false)


        (loginActivityContext as ToolbarBackbtnListener).getToolbarListener("Forgot Password", true, false)

        (rootview!!.findViewById(R.id.btn_reset_pass) as Button).setOnClickListener(this)


         Singleton.getInstance().disableEMO((rootview!!.findViewById(R.id.edit_email) as EditText?)!!)


        return rootview
    }

    /**
     * btn_reset_pass is the only view given this listener, so any click here is treated as a reset
     * request without checking v's id.
     */
    override fun onClick(v: View?) {

        if (validatonsEditText((rootview!!.findViewById(R.id.edit_email) as EditText),(rootview!!.findViewById(R.id.textInputEmail) as TextInputLayout?)!!)) {

            if (!Patterns.EMAIL_ADDRESS.matcher((rootview!!.findViewById(R.id.edit_email) as EditText).text.toString().trim()).matches()) {
                // The message joins the err_valid string with the field's hint, so it names the
                // field that failed.
                showToast(getString(R.string.err_valid) + (rootview!!.findViewById(R.id.textInputEmail) as TextInputLayout?)!!.hint.toString())

            } else if (isInternetAvailable(context!!)) {

                // The progress shown here is hidden in onSuccess.
                showProgress(context!!)

                val obj = CommonModel()

                obj.email = (rootview!!.findViewById(R.id.edit_email) as EditText?)!!.text.toString().trim()
                obj.user_type = USERTYPE()

                // Bound references let the API helper call back into this fragment's own handlers.
                ApiCallback().callForgotPass(loginActivityContext, obj, this::onSuccess, this::onErrorMessage)
            } else {
                // With no connection, nothing is sent and the layoutNoData view is passed to the
                // offline handler.
                notintenertAvailable(context!!, rootview!!.findViewById(R.id.layoutNoData))
            }
        }
    }

    fun onSuccess(modelGeneric: ModelGeneric?)
    {
        hdeProgress()
       dialog()
    }


    fun dialog()
    {
        val dialogbuilder = AlertDialog.Builder(loginActivityContext)
        val dialogView = layoutInflater.inflate(R.layout.popup_resetpass, null)
        dialogbuilder.setView(dialogView)
        val dialognew = dialogbuilder.create()

        dialogView.findViewById<ImageView>(R.id.imgCross).setOnClickListener{
            dialognew.dismiss()
            // The dialog is dismissed before the pop, so closing the confirmation also returns to
            // the previous screen.
            loginActivityContext.supportFragmentManager.popBackStack()
        }



        dialognew.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialognew.show()

    }



}
