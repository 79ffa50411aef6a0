/*
 * Shows a contact form and sends its contents to the server. On creation it asks the host activity
 * to set the toolbar title, applies disableEMO to the four input fields and wires up the submit
 * button. Tapping submit validates each field in turn, then checks the email format and network
 * access. It then builds a CommonModel and calls callContactus, which hands the reply to onSuccess
 * or onErrorMessage. A successful reply closes the screen.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import kotlinx.android.synthetic.main.fragment_contact_us.view.*

class ContactUsFragment : BaseFragment(), View.OnClickListener {


    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_contact_us, container, false)
        // The cast throws ClassCastException unless the host activity implements
        // ToolbarBackbtnListener, so this fragment only works inside such an activity.
        toolbatListenr=mainActivityContext as ToolbarBackbtnListener

        toolbatListenr!!.getToolbarListener(getString(R.string.contact_us),true,false)


        Singleton.getInstance().disableEMO(rootview!!.editYourN)
        Singleton.getInstance().disableEMO(rootview!!.editSubject)
        Singleton.getInstance().disableEMO(rootview!!.edit_email)
        Singleton.getInstance().disableEMO(rootview!!.editMsg)

        // The fragment is its own click listener, so onClick must filter by view id.
        rootview!!.btnSubmit.setOnClickListener(this)

        return rootview
    }



    override fun onClick(v: View?) {
        if (v!!.id == R.id.btnSubmit) {

            // Fields are checked in screen order and the first failure returns, so one tap stops
            // at the first field that fails.
            if (!validatonsEditText(rootview!!.editYourN, rootview!!.textInputyrName))
                return

            if (!validatonsEditText(rootview!!.editSubject, rootview!!.textInputSub))
                return

            if (!validatonsEditText(rootview!!.edit_email, rootview!!.textInputEmail))
                return

            if (!validatonsEditText(rootview!!.editMsg, rootview!!.textInputMsg))
                return


            // The email format is checked only after all four fields pass, and it tests the
            // trimmed text that is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(rootview!!.edit_email!!.text.toString().trim()).matches()) {
                // The toast joins the error string with the email field's hint.
                showToast(getString(R.string.err_valid) + rootview!!.textInputEmail!!.hint.toString());
                return
            }


            if (isInternetAvailable(context!!)) {
                // The progress indicator shown here is hidden in onSuccess.
                showProgress(context!!)
                var model = CommonModel()

                model.user_name = rootview!!.editYourN!!.text.toString().trim()
                model.subject = rootview!!.editSubject!!.text.toString().trim()
                model.email = rootview!!.edit_email!!.text.toString().trim()
                model.message = rootview!!.editMsg!!.text.toString().trim()

                // The user id is read from preferences at each submit rather than cached in the
                // fragment.
                model.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")

                ApiCallback().callContactus(mainActivityContext as FragmentActivity, model, this::onSuccess,
                        this::onErrorMessage)
            } else {
                // Offline, no request is made and no progress is shown.
                notintenertAvailable(context!!, null)
            }
        }
    }

    fun onSuccess(data: ModelGeneric?) {
        hdeProgress()
        showToast(data!!.getMessage()!!)
        // Popping the back stack leaves the form only after a successful reply.
        mainActivityContext.supportFragmentManager.popBackStack()
    }
}
