package com.alvevo.util

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.InputFilter
import android.widget.EditText

import com.alvevo.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale

/**
 * App-wide state flags and helpers. Callers reach the helpers through both
 * Singleton.getInstance() and Singleton.instance, and set some flags through both the field and a
 * setter, so each of those is declared in both forms.
 */
class Singleton {

    companion object {
        @JvmField
        val instance = Singleton()

        @JvmStatic
        fun getInstance(): Singleton {
            return instance
        }

        /** True while ChatFragment is shown; chat pushes are then also handed to it (CHATLOAD). */
        @JvmField
        var CHATACTIVE: Boolean = false

        @JvmStatic
        fun setCHATACTIVE(value: Boolean) {
            CHATACTIVE = value
        }

        /** True while NotificationFragment is shown. */
        @JvmField
        var NOTIACTIVE: Boolean = false

        /** True while ConfirmMassageDetailFragment is shown; MainActivity then hides the bell. */
        @JvmField
        var CONFIRM_NOTI: Boolean = false

        /** How MainActivity was launched: 0 normally, 1 from a push, 2 from a chat push. */
        @JvmField
        var notiChk: Int = 0

        /** 1 while an existing (non-couple) job is being edited; HomeFragment resets it to 0. */
        @JvmField
        var EDITJOB: Int = 0

        /** 0 = offer dialog not answered yet, 1 = declined, 2 = offer added. */
        @JvmField
        var offerPayment: Int = 0

        /** Position of the selected card row. */
        @JvmField
        var chkItem: Int = 0

        @JvmStatic
        fun setChkItem(position: Int) {
            chkItem = position
        }

        /**
         * Prices and GST: at least one and at most two decimals, no grouping and a "." separator,
         * so the text parses back with toDouble(). 12.5 gives "12.5", 4.0 gives "4.0".
         */
        @JvmField
        val decimalFormat = DecimalFormat("0.0#", DecimalFormatSymbols(Locale.US))

        @JvmStatic
        fun getDecimalFormat(): DecimalFormat {
            return decimalFormat
        }

        /**
         * Headers of the API calls: the fixed ones of ApiCallback.header(), plus the FCM device
         * token as "devicetoken" for login and signup, or else the session token as "token".
         */
        @JvmStatic
        fun addHeader(isLoginOrSignup: Boolean, activity: FragmentActivity): HashMap<String, String> {
            val headerMap = HashMap<String, String>()
            headerMap["Content-Type"] = "application/json"
            headerMap["devicetype"] = "A"
            headerMap["usertype"] = "U"
            headerMap["appversion"] = "1.1"
            if (isLoginOrSignup) {
                headerMap["devicetoken"] = SharedPrefUtil.getSaveTokenValue(activity, "TOKEN")
            } else {
                headerMap["token"] = SharedPrefUtil.getSaveValue(activity, "SESSIONTOKEN")
            }
            return headerMap
        }
    }

    /**
     * Adds a filter that drops emoji (surrogate pairs and other symbols) from what is typed or
     * pasted, keeping the filters the field already has.
     */
    fun disableEMO(editText: EditText) {
        val emojiFilter = InputFilter { source, start, end, _, _, _ ->
            val kept = StringBuilder()
            for (i in start until end) {
                val type = Character.getType(source[i])
                if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) {
                    kept.append(source[i])
                }
            }
            // null keeps the input unchanged
            if (kept.length == end - start) null else kept
        }
        editText.filters = editText.filters + emojiFilter
    }

    /**
     * Opens a date picker on today and writes the chosen day as "dd MMM, yyyy". noPastDates blocks
     * days before today (booking), noFutureDates days after today.
     */
    fun datePickerDialog(editText: EditText, activity: Activity, noPastDates: Boolean, noFutureDates: Boolean) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val chosen = Calendar.getInstance()
            chosen.set(year, month, dayOfMonth)
            editText.setText(SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(chosen.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        if (noPastDates) {
            dialog.datePicker.minDate = calendar.timeInMillis
        }
        if (noFutureDates) {
            dialog.datePicker.maxDate = calendar.timeInMillis
        }
        dialog.show()
    }

    /**
     * Opens a 12-hour time picker on the current time and writes the choice as "hh:mm aa".
     */
    fun timePickerDialog(editText: EditText, context: Context) {
        val calendar = Calendar.getInstance()
        val dialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            val chosen = Calendar.getInstance()
            chosen.set(Calendar.HOUR_OF_DAY, hourOfDay)
            chosen.set(Calendar.MINUTE, minute)
            editText.setText(SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(chosen.time))
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false)
        dialog.show()
    }

    /**
     * The inverse of R.string.priceDollar: "$120" gives "120".
     */
    fun pricereplacedollar(price: String): String {
        return price.replace("$", "")
    }

    /**
     * Currency code (e.g. "USD") of the country at the location. When the geocoder finds no
     * country or fails, the default locale's currency is used.
     */
    fun getCountryCurrency(context: Context, location: Location): String {
        var countryCode: String? = null
        try {
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                countryCode = addresses[0].countryCode
            }
        } catch (e: IOException) {
        }
        val locale = if (countryCode.isNullOrEmpty()) Locale.getDefault() else Locale("", countryCode)
        return Currency.getInstance(locale).currencyCode
    }

    /**
     * True when both location permissions are granted. Otherwise asks for them and returns false;
     * the caller's action runs on the next tap.
     */
    fun permission(activity: Activity): Boolean {
        return checkOrRequest(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * The same for storage, used before picking or saving a profile picture. The camera is reached
     * through ACTION_IMAGE_CAPTURE, which needs no permission of its own.
     */
    fun storagepermissions(activity: Activity): Boolean {
        return checkOrRequest(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun checkOrRequest(activity: Activity, vararg permissions: String): Boolean {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        Dexter.withActivity(activity)
                .withPermissions(*permissions)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(activity)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
        return false
    }

    /**
     * After a permanent denial only the system settings can grant a permission, so this offers to
     * open this app's settings page.
     */
    fun showSettingsDialog(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant it in app settings.")
        builder.setPositiveButton(activity.getString(R.string.settings)) { dialog, _ ->
            dialog.cancel()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.show()
    }
}
