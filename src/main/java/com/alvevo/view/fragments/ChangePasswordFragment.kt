/*
 * Shows a change-password form and sends the request to the server. onCreateView inflates the
 * layout, passes each password field to Singleton's disableEMO and makes this fragment the submit
 * button's click listener. onClick checks the old, new and repeated fields in turn, then the new
 * password's length and match, and sends the request through ApiCallback.callChangePass only when
 * the network is available. onSuccess then hides the progress indicator, shows the server's
 * message and pops this fragment off the back stack.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ChangePasswordFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and read with !! in onClick, so clicks must only come after the view is
     * inflated.
     */
    private var rootview: View? = null
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSubmit -> {
                val editOldPass = view!!.findViewById<EditText>(R.id.editOldpass)
                val textInputOldPass = view!!.findViewById<TextInputLayout>(R.id.textInputOldPass)
                // The checks are nested, so they run old, new, then repeat, and the first failing
                // field stops the rest.
                if (validatonsEditText(editOldPass, textInputOldPass)) {
                    val editNewPass = view!!.findViewById<EditText>(R.id.editNewpass)
                    val textInputNewPass = view!!.findViewById<TextInputLayout>(R.id.textInputNewPass)
                    if (this.validatonsEditText(editNewPass, textInputNewPass)) {
                        val editNewRPass = view!!.findViewById<EditText>(R.id.editNewRpass)
                        val textInputNewRPass = view!!.findViewById<TextInputLayout>(R.id.textInputNewRPass)
                        if (this.validatonsEditText(editNewRPass, textInputNewRPass)) {
                            // Length is counted after trimming, so "  abcdefg " counts as 7 and is
                            // rejected.
                            if (rootview!!.findViewById<EditText>(R.id.editNewpass).text.toString().trim().length < 8) {
                                showToast("New "+resources.getString(R.string.passwordLength))
                                return
                            }
                            // Unlike the length check, this compares untrimmed text, so "abcdefgh"
                            // and "abcdefgh " count as different.
                            if (rootview!!.findViewById<EditText>(R.id.editNewpass).text.toString() != rootview!!.findViewById<EditText>(R.id.editNewRpass).text.toString()) {
                                showToast((resources.getString(R.string.err_pssword_matcher1)))
                                return
                            }
                            if (isInternetAvailable(context!!)) {
                                showProgress(context!!)
                                val model = CommonModel()
                                model.oldPassword = rootview!!.findViewById<EditText>(R.id.editOldpass).text.toString().trim()
                                // Read from the repeat field; after the match check above it holds
                                // the same text as the new-password field.
                                model.newPassword = rootview!!.findViewById<EditText>(R.id.editNewRpass).text.toString().trim()
                                // The user id is read from shared preferences under the "USERID"
                                // key.
                                model.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                                ApiCallback().callChangePass(
                                    mainActivityContext as FragmentActivity,
                                    model,
                                    ::onSuccess,
                                    ::onErrorMessage
                                )
                            } else
                                notintenertAvailable(context!!, null)
                        }
                    }
                }
            }
        }

    }


    /**
     * Passed to callChangePass as the success callback; both data and its message are dereferenced
     * with !!, so a null in either throws.
     */
    fun onSuccess(data: ModelGeneric?) {
        hdeProgress()
        showToast(data!!.getMessage()!!)

        mainActivityContext.supportFragmentManager.popBackStack()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_change_password, container, false)
        (mainActivityContext as ToolbarBackbtnListener).getToolbarListener(getString(R.string.change_password), true, false)

        Singleton.getInstance().disableEMO(rootview!!.findViewById<EditText>(R.id.editOldpass))
        Singleton.getInstance().disableEMO(rootview!!.findViewById<EditText>(R.id.editNewpass))
        Singleton.getInstance().disableEMO(rootview!!.findViewById<EditText>(R.id.editNewRpass))
        rootview!!.findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)

        return rootview
    }

}
