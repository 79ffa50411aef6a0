/*
 * Shows the app settings screen, with links to other screens, a notification switch and social
 * media links. onCreateView inflates the layout, sets the host toolbar, hides the password row for
 * some registration types and sends every click to onClick. onClick either swaps in another
 * fragment through mainActivityContext.displayIt, opens a URL, or sends the notification state to
 * the server. The server's reply comes back to onSuccess, which updates both the switch and the
 * saved NOTISTATUS preference.
 */
package com.alvevo.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import okhttp3.ResponseBody

import org.json.JSONObject

class SettingFragment : BaseFragment(), View.OnClickListener {
    private var rootview: View? = null

    /**
     * Set in onCreateView by casting the host activity, so the host must implement
     * ToolbarBackbtnListener or the cast throws ClassCastException.
     */
    private var  toolbatListenr:ToolbarBackbtnListener? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_settings, container, false)

        toolbatListenr=mainActivityContext as ToolbarBackbtnListener

        // Sets the toolbar title to the settings string; the two flags are passed through to the
        // host unchanged.
        toolbatListenr!!.getToolbarListener(this.getString(R.string.settings),false,true)

        // Both checks read the same saved REG_TYPE value, and any other value keeps the password
        // row visible.
        if (SharedPrefUtil.getSaveValue(context!!, "REG_TYPE").equals("G") || SharedPrefUtil.getSaveValue(context!!,"REG_TYPE").equals("F")){
            //Registration types G and F have no change password section
            rootview!!.findViewById<TextView>(R.id.changePasswordTV).visibility=View.GONE
            rootview!!.findViewById<View>(R.id.viewPassword).visibility=View.GONE
        }

        rootview!!.findViewById<TextView>(R.id.contactUsTV).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.privacyTV).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.termsTV).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.changePasswordTV).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.aboutUsTV).setOnClickListener(this)
        rootview!!.findViewById<ToggleButton>(R.id.switch1).setOnClickListener(this)
        rootview!!.findViewById<ImageView>(R.id.imgFb).setOnClickListener(this)
        rootview!!.findViewById<ImageView>(R.id.imgInsta).setOnClickListener(this)

        // The switch starts from the saved NOTISTATUS value, which onSuccess writes after each
        // server reply.
        rootview!!.findViewById<ToggleButton>(R.id.switch1).isChecked=SharedPrefUtil.getSaveBoolValue(context!!, "NOTISTATUS")

        return rootview
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.contactUsTV -> {
                mainActivityContext.displayIt(ContactUsFragment(),R.id.main_container,"",true)
            }

            R.id.aboutUsTV -> {
                callFragment(this.getString(R.string.about_us), "about")
            }

            R.id.termsTV -> {
                callFragment(this.getString(R.string.termscondition),"term_conditions")
            }

            R.id.privacyTV -> {
                callFragment(this.getString(R.string.privacy_policy), "privacy_policy")
            }

            R.id.switch1 -> {
                // When offline, notintenertAvailable runs and no request is sent, so the saved
                // preference stays unchanged.
                if (isInternetAvailable(context!!)) {
                    showProgress(context!!)
                    val commonModel = CommonModel()
                    // By the time onClick runs, the toggle has already flipped, so isChecked is
                    // the requested new state. For example, going from unchecked to checked sends
                    // "ON".
                    if (rootview!!.findViewById<ToggleButton>(R.id.switch1).isChecked) {
                        commonModel.notification_status = "ON"
                    } else {
                        commonModel.notification_status = "OFF"
                    }
                    commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                    // The success and error lambdas send the result to onSuccess or onErrorMessage
                    // of this fragment.
                    ApiCallback().callNotiOnOff(mainActivityContext,commonModel,{onSuccess(it)},{onErrorMessage(it)})
                } else notintenertAvailable(context!!, null)
            }

            R.id.changePasswordTV -> {
                mainActivityContext.displayIt(ChangePasswordFragment(),R.id.main_container,"",true)
            }

            R.id.imgFb -> {
                openUrl("https://www.facebook.com/ExamplePage/")
            }

            R.id.imgInsta -> {
                openUrl("https://instagram.com/examplepage?utm_source=ig_profile_share&igshid=0000000000000")
            }

        }
    }

    /**
     * Opens WebViewFragment with the link key and title in its arguments, under the keys returned
     * by SETTINGLINK() and SETTINGTITLE(). For example, the terms row passes "term_conditions".
     */
    fun callFragment(title: String, link: String) {
        val webViewFragment=WebViewFragment()
        val bundle=Bundle();
        bundle.putString(SETTINGLINK(),link)
        bundle.putString(SETTINGTITLE(),title)
        webViewFragment.arguments=bundle
        mainActivityContext.displayIt(webViewFragment,R.id.main_container,"",true)
    }

    /**
     * Hides the progress indicator and parses the response body as JSON. It then applies the
     * server's boolean notification_status to the switch and the preferences, and finally pops the
     * back stack.
     */
    fun onSuccess(it:ResponseBody?){
        hdeProgress()
        val jsonObject=JSONObject(it!!.string())

        rootview!!.findViewById<ToggleButton>(R.id.switch1).isChecked=jsonObject.getBoolean("notification_status")
        SharedPrefUtil.setSaveBoolValue(context!!, "NOTISTATUS",jsonObject.getBoolean("notification_status"))
        mainActivityContext.supportFragmentManager.popBackStack()
    }

    /**
     * Sends an ACTION_VIEW intent so that whichever installed app handles the URI opens it.
     */
    internal fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
}
