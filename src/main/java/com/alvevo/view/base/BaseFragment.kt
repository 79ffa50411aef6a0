package com.alvevo.view.base

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alvevo.R
import com.alvevo.util.ICOnstants
import com.alvevo.view.activity.LoginContainerActivity
import com.alvevo.view.activity.MainActivity

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Parent of every fragment: host activity access, progress dialog, toasts, field checks and the
 * shared network error handler.
 */
open class BaseFragment : Fragment(), ICOnstants {

    private var progressDialog: ProgressDialog? = null

    /**
     * The host as MainActivity. It is cast on each read, so a fragment that also runs under
     * LoginContainerActivity (AddCardFragment) only fails if it actually reads this there.
     */
    val mainActivityContext: MainActivity
        @JvmName("mainActivityContextProperty") get() = activity as MainActivity

    fun getMainActivityContext(): MainActivity {
        return activity as MainActivity
    }

    /**
     * The host as LoginContainerActivity, cast on each read like mainActivityContext.
     */
    val loginActivityContext: LoginContainerActivity
        @JvmName("loginActivityContextProperty") get() = activity as LoginContainerActivity

    fun getLoginActivityContext(): LoginContainerActivity {
        return activity as LoginContainerActivity
    }

    /**
     * The support Fragment of library 28 has no requireView().
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }

    /**
     * Shows a blocking progress dialog. While one is showing, further calls do nothing.
     */
    fun showProgress(context: Context) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        progressDialog = ProgressDialog(context)
        progressDialog!!.setMessage("Please wait...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    /**
     * Hides the progress dialog; does nothing when none is showing.
     */
    fun hdeProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
    }

    fun showToast(message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * For typed fields. An empty (trimmed) text toasts "<hint> cannot be empty" and returns false.
     */
    fun validatonsEditText(editText: EditText, layout: TextInputLayout): Boolean {
        if (editText.text.toString().trim().isEmpty()) {
            showToast(layout.hint.toString() + getString(R.string.err_empty))
            return false
        }
        return true
    }

    /**
     * For fields filled by a picker. An empty text toasts "Please choose <hint>" and returns false.
     */
    fun validationsSpinner(editText: EditText, layout: TextInputLayout): Boolean {
        if (editText.text.toString().trim().isEmpty()) {
            showToast(getString(R.string.err_choose) + layout.hint.toString())
            return false
        }
        return true
    }

    /**
     * activeNetworkInfo is null when there is no network; a network still connecting counts.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    /**
     * Toasts the no-internet text. A given view (the layoutNoData include) is shown with the same
     * text in its textnoData.
     */
    fun notintenertAvailable(context: Context, view: View?) {
        Toast.makeText(context, context.getString(R.string.notInternetConnection), Toast.LENGTH_SHORT).show()
        if (view != null) {
            view.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.textnoData).text = context.getString(R.string.notInternetConnection)
        }
    }

    /**
     * Error callback of every API call: hides the progress and toasts the server's "message" from
     * an HTTP error body such as {"message": "Invalid password"}, or else the throwable's message.
     */
    fun onErrorMessage(error: Throwable) {
        hdeProgress()
        var message = error.message
        if (error is HttpException) {
            try {
                message = JSONObject(error.response()?.errorBody()?.string() ?: "").getString("message")
            } catch (e: JSONException) {
            }
        }
        showToast(message ?: "")
    }

    /**
     * Hides the soft keyboard opened for a field of the dialog.
     */
    fun alertdialogHideKeyboard(dialog: AlertDialog) {
        val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dialog.window?.decorView?.windowToken, 0)
    }
}
