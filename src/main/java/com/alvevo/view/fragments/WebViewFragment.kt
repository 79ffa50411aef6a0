/*
 * Shows a static page whose name comes from the fragment arguments. onCreateView sets the toolbar
 * title and asks the server for the page along with the saved user id, and onSuccess renders the
 * returned HTML into the text view. The inflated root is kept in a field that onSuccess reads
 * later, so onCreateView must run first.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelStaticPage
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener
import kotlinx.android.synthetic.main.fragment_webview.view.*

class WebViewFragment : BaseFragment() {

    // Set in onCreateView and read by onSuccess when the request returns.
    private var rootview: View? = null
    private var linearid: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_webview, container, false)
        linearid = rootview!!.findViewById(R.id.layoutNoData)

        // With no arguments, no title is set and no request is made.
        if (arguments != null) {
            val act = activity as ToolbarBackbtnListener
            act.getToolbarListener(arguments!!.getString(SETTINGTITLE()), true, false)

            val model = CommonModel()
            model.pageName = arguments!!.getString(SETTINGLINK())

            model.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
            if (isInternetAvailable(context!!) && activity != null) {
                showProgress(context!!)
                ApiCallback().callStaticPages(activity!!, model, this::onSuccess, this::onErrorMessage)
            } else {
                if (activity != null) {
                    // When offline, the page area is hidden and layoutNoData is passed to
                    // notintenertAvailable.
                    rootview!!.scrollView.visibility = View.GONE
                    notintenertAvailable(context!!, linearid)
                }
            }
        }

        return rootview
    }

    // Shows the page HTML returned by the server as styled text
    fun onSuccess(modelGeneric: ModelStaticPage?) {
        hdeProgress()
        rootview!!.textView.setText(Html.fromHtml(modelGeneric!!.getData()))
    }
}
