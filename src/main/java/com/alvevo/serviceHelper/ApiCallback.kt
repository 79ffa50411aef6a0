/*
 * Wraps each server call in a callback-style method. Every method gets an APIEndPoints proxy from
 * a new ApiHelper client and passes headers plus the caller's model or identifiers. It runs the
 * returned RxJava Single on the io scheduler and hands the outcome, on the Android main thread, to
 * one of two lambdas: data on success, error on failure. Headers come from Singleton.addHeader for
 * most calls, from the local header() map for two calls, and as separate arguments for the
 * multipart profile upload. The class keeps no state between calls, so methods may run in any
 * order and any number of times, and each call starts its own request.
 */
package com.alvevo.serviceHelper

import android.support.v4.app.FragmentActivity

import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelJobAdd
import com.alvevo.model.ModelLoginRes
import com.alvevo.model.ModelMyProfileRes
import com.alvevo.model.ModelNotiRes
import com.alvevo.model.ModelReceiptRes
import com.alvevo.model.ModelReviewRes
import com.alvevo.model.ModelServiceRes
import com.alvevo.model.ModelStaticPage
import com.alvevo.model.apptdetail.ModelApptDetailRes
import com.alvevo.model.card.ModelCardListRes
import com.alvevo.model.chat.ModelMyChatRes
import com.alvevo.model.chat.ModelMyConnectionRes
import com.alvevo.model.history.ModelHistoryRes
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Has no fields, so an instance can be created per use or shared. Every method returns Unit and
 * reports results only through its lambdas.
 */
class ApiCallback {

    /**
     * Sends commonModel to apiLogin with the header map Singleton.addHeader builds for true.
     * callSignup uses the same flag, while every other session call passes false. The decoded
     * ModelLoginRes goes to data.
     */
    fun callLogin(activity: FragmentActivity, commonModel: CommonModel, data: (ModelLoginRes) -> Unit, error: (Throwable) -> Unit) {
        // A new ApiHelper is built on each call. If getClient or the endpoint method returns null,
        // the ?. chain stops and neither data nor error is ever invoked. The request runs on
        // Schedulers.io, and observeOn puts both callbacks on the main thread, so they may touch
        // views directly.
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiLogin(Singleton.addHeader(true, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelLoginRes> {
                        // A Single signals either one success or one error, so data runs at most
                        // once per call and never alongside error.
                        override fun onSuccess(t: ModelLoginRes) {
                            data(t)
                        }

                        // Any failure the Single signals arrives here unchanged. Nothing is
                        // retried or translated before it reaches the caller's error lambda.
                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        // The Disposable is dropped, so this class gives no handle for cancelling
                        // a request once started. The same empty handler appears in every method
                        // below.
                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Builds a new map on each call, so a caller may add entries without affecting later requests.
     * callCreateProfile passes the same app version, device type and user type values as separate
     * arguments, so a change to any of them must be made in both places.
     */
    fun header(): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        // Content-Type is set here as an explicit header. callCreateProfile instead relies on its
        // multipart body to carry its own content type.
        headerMap["Content-Type"] = "application/json"
        headerMap.put("devicetype", "A")
        headerMap.put("usertype", "U")
        headerMap.put("appversion", "1.1")
        return headerMap
    }

    /**
     * Uses the fixed header() map rather than Singleton.addHeader, so nothing read from the
     * activity goes into this request. The reply arrives as a ModelGeneric.
     */
    fun callForgotPass(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->

            points.apiForgotPass(header(), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Same flow and header flag as callLogin, differing only in the endpoint apiSignup. Both
     * deliver a ModelLoginRes, so one handler can process either reply.
     */
    fun callSignup(activity: FragmentActivity, commonModel: CommonModel, data: (ModelLoginRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiSignup(Singleton.addHeader(true, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelLoginRes> {
                        override fun onSuccess(t: ModelLoginRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes false to Singleton.addHeader, as do all later calls except callStaticPages and
     * callCreateProfile. The server's reply arrives as a ModelGeneric.
     */
    fun callLogout(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiLogout(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * The only call that sends a ModelJobAdd instead of a CommonModel. The model goes to
     * apiPaymentJobAdd as the request argument, and the reply is a ModelGeneric.
     */
    fun callPaymentJobAdd(activity: FragmentActivity, commonModel: ModelJobAdd, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiPaymentJobAdd(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiAddCard. callEditCard and callDelCard have the same shape, so the
     * three differ only in the endpoint they call.
     */
    fun callAddCard(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiAddCard(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * The second of the two calls built on header(). The reply is decoded as ModelStaticPage.
     */
    fun callStaticPages(activity: FragmentActivity, commonModel: CommonModel, data: (ModelStaticPage) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiStaticPages(header(), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelStaticPage> {
                        override fun onSuccess(t: ModelStaticPage) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiDelCard. Any identifiers the endpoint needs must already be set on
     * the model, since nothing here fills or checks its fields.
     */
    fun callDelCard(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiDelCard(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * The endpoint method is spelled apiUpdatemail in APIEndPoints while this wrapper is
     * callUpdateEmail, so a text search must use both spellings to find both sides.
     */
    fun callUpdateEmail(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiUpdatemail(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiEditCard and reports a ModelGeneric. Like the other card calls, it
     * does no local validation before sending.
     */
    fun callEditCard(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiEditCard(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Sends only the userId string, not a model. How that string is encoded in the request is set
     * by the apiCardList declaration. The list arrives as ModelCardListRes.
     */
    fun callCardList(activity: FragmentActivity, userId: String, data: (ModelCardListRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiCardList(Singleton.addHeader(false, activity), userId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelCardListRes> {
                        override fun onSuccess(t: ModelCardListRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiChangePass. The reply type is ModelGeneric, so any success flag or
     * message must be read from that object by the caller.
     */
    fun callChangePass(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiChangePass(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiContactus. Reaching data only means the Single succeeded; any
     * status carried inside the ModelGeneric is left for the caller to check.
     */
    fun callContactus(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiContactus(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * The only call that hands back a raw okhttp3 ResponseBody instead of a model, so the caller
     * must read and parse it. An OkHttp body can be consumed once and should be closed after
     * reading.
     */
    fun callNotiOnOff(activity: FragmentActivity, commonModel: CommonModel, data: (ResponseBody) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiNotiSwitch(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ResponseBody> {
                        override fun onSuccess(t: ResponseBody) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Sends userId and userType as separate strings. The same pair also goes out from
     * callMyConnection, callReceipt and callApptDetail, which add further identifiers around it.
     */
    fun callMyProfile(activity: FragmentActivity, userId: String, userType: String, data: (ModelMyProfileRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiMyProfile(Singleton.addHeader(false, activity), userId, userType)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelMyProfileRes> {
                        override fun onSuccess(t: ModelMyProfileRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Same argument order as callMyProfile, userId then userType, passed straight to
     * apiMyConnection. The result is a ModelMyConnectionRes.
     */
    fun callMyConnection(activity: FragmentActivity, userId: String, userType: String, data: (ModelMyConnectionRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiMyConnection(Singleton.addHeader(false, activity), userId, userType)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelMyConnectionRes> {
                        override fun onSuccess(t: ModelMyConnectionRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Takes only userId. The reply comes back as ModelNotiRes on the main thread.
     */
    fun callNotiList(activity: FragmentActivity, userId: String, data: (ModelNotiRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiNotiList(Singleton.addHeader(false, activity), userId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelNotiRes> {
                        override fun onSuccess(t: ModelNotiRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Arguments reach apiReceipt in the order jobId, userId, userType. All three are Strings, so
     * the compiler cannot catch a swapped pair, and call sites must keep this order.
     */
    fun callReceipt(activity: FragmentActivity, jobId: String, userId: String, userType: String, data: (ModelReceiptRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiReceipt(Singleton.addHeader(false, activity), jobId, userId, userType)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelReceiptRes> {
                        override fun onSuccess(t: ModelReceiptRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * connectionId is the only Int identifier in this class. It goes with userId to apiMyChat, and
     * the reply returns as ModelMyChatRes.
     */
    fun callMyChat(activity: FragmentActivity, userId: String, connectionId: Int, data: (ModelMyChatRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiMyChat(Singleton.addHeader(false, activity), userId, connectionId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelMyChatRes> {
                        override fun onSuccess(t: ModelMyChatRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Returns the same ModelMyChatRes type as callMyChat, so a caller can pass the reply to a send
     * into the same handling it uses for a fetched chat.
     */
    fun callSendMsg(activity: FragmentActivity, commonModel: CommonModel, data: (ModelMyChatRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiSendMsg(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelMyChatRes> {
                        override fun onSuccess(t: ModelMyChatRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiDelConnection and reports a ModelGeneric. Nothing here caches
     * results, so any list shown afterwards must be fetched again, for example with
     * callMyConnection.
     */
    fun callDelConnection(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiDelConnection(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Fetches the service list (apiServicelist).
     */
    fun callServiceList(activity: FragmentActivity, userId: String, data: (ModelServiceRes) -> Unit, error: (Throwable) -> Unit) {
        // userId is the only request argument besides the headers. The ModelServiceRes reaches
        // data on the main thread.
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiServicelist(Singleton.addHeader(false, activity), userId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelServiceRes> {
                        override fun onSuccess(t: ModelServiceRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes userId to apiReviewList and delivers ModelReviewRes. The whole response comes in one
     * Single, and no paging arguments are sent.
     */
    fun callReviewList(activity: FragmentActivity, userId: String, data: (ModelReviewRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiReviewList(Singleton.addHeader(false, activity), userId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelReviewRes> {
                        override fun onSuccess(t: ModelReviewRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes userId to apiHistoryList. Its reply type sits in the history subpackage of the model
     * classes, as the appointment, card and chat replies sit in theirs.
     */
    fun callHistoryList(activity: FragmentActivity, userId: String, data: (ModelHistoryRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiHistoryList(Singleton.addHeader(false, activity), userId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelHistoryRes> {
                        override fun onSuccess(t: ModelHistoryRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiUpdateStatus. Which status changes depends entirely on the fields
     * the caller sets on the model before the call.
     */
    fun callUpdateStatus(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiUpdateStatus(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Passes commonModel to apiFeedback and reports a ModelGeneric. Failures reach the error
     * lambda unchanged.
     */
    fun callFeedback(activity: FragmentActivity, commonModel: CommonModel, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiFeedback(Singleton.addHeader(false, activity), commonModel)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Has the longest argument list here: jobId, userId, userType and notiStatus. All are Strings
     * passed by position to apiApptDetail, so each call site must match this order.
     */
    fun callApptDetail(activity: FragmentActivity, jobId: String, userId: String, userType: String, notiStatus: String, data: (ModelApptDetailRes) -> Unit, error: (Throwable) -> Unit) {
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiApptDetail(Singleton.addHeader(false, activity), jobId, userId, userType, notiStatus)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelApptDetailRes> {
                        override fun onSuccess(t: ModelApptDetailRes) {
                            data(t)
                        }

                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

    /**
     * Builds a multipart/form-data body by hand instead of sending the model directly, choosing
     * the branch from profile_picture and path. The headers are not a map. They are the session
     * token read from SharedPrefUtil under SESSIONTOKEN, then the app version, device type and
     * user type values also used in header(), in that argument order.
     */
    fun callCreateProfile(activity: FragmentActivity, commonModel: CommonModel, path: String, data: (ModelGeneric) -> Unit, error: (Throwable) -> Unit) {
        val MEDIA_TYPE = MediaType.parse("image/*")
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        JSONObject()
        val reqFile: RequestBody
        val body: MultipartBody
        // profile_picture!! throws NullPointerException before any request if the field is null,
        // and then no callback runs. An empty picture with an empty path lands here. An empty
        // picture with a non-empty path takes the next branch, which builds the same form. Any
        // non-empty picture takes the last branch, whatever path holds.
        if (commonModel.profile_picture!!.isEmpty() && path.isEmpty()) {
            // The eight text parts use the same names in all three branches. user_id is turned
            // into text with toString; the other fields are passed as they are.
            body = builder.setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", commonModel.user_id.toString())
                    .addFormDataPart("first_name", commonModel.first_name)
                    .addFormDataPart("last_name", commonModel.last_name)
                    .addFormDataPart("address", commonModel.address)
                    .addFormDataPart("mobnumber", commonModel.mobnumber)
                    .addFormDataPart("gender", commonModel.gender)
                    .addFormDataPart("user_type", commonModel.user_type)
                    .addFormDataPart("apartment", commonModel.apartment)
                    .build()
        } else if (path.isNotEmpty() && commonModel.profile_picture!!.isEmpty()) {
            // no picture file to upload, only the profile fields are sent
            body = builder.setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", commonModel.user_id.toString())
                    .addFormDataPart("first_name", commonModel.first_name)
                    .addFormDataPart("last_name", commonModel.last_name)
                    .addFormDataPart("address", commonModel.address)
                    .addFormDataPart("mobnumber", commonModel.mobnumber)
                    .addFormDataPart("gender", commonModel.gender)
                    .addFormDataPart("user_type", commonModel.user_type)
                    .addFormDataPart("apartment", commonModel.apartment)
                    .build()
        } else {
            JSONObject()
            // Reached only when profile_picture is non-empty, and the value is treated as a file
            // path. For example, a value ending in a.jpg gives a part whose file name is a.jpg,
            // taken from file.name.
            val file = File(commonModel.profile_picture)
            // RequestBody.create with a File reads the file only when the body is written during
            // the request. A missing or unreadable file therefore surfaces through the error
            // lambda rather than here.
            reqFile = RequestBody.create(MEDIA_TYPE, file);
            // Sends the same eight fields as the other branches plus the profile_picture file
            // part. That part is the only difference in the form sent.
            body = builder.setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", commonModel.user_id.toString())
                    .addFormDataPart("first_name", commonModel.first_name)
                    .addFormDataPart("last_name", commonModel.last_name)
                    .addFormDataPart("address", commonModel.address)
                    .addFormDataPart("mobnumber", commonModel.mobnumber)
                    .addFormDataPart("gender", commonModel.gender)
                    .addFormDataPart("user_type", commonModel.user_type)
                    .addFormDataPart("apartment", commonModel.apartment)
                    .addFormDataPart("profile_picture", file.name, reqFile)
                    .build()
        }
        // The upload uses the same Single flow as the other methods: it is sent on Schedulers.io
        // and its result arrives on the main thread. Nothing happens at all if getClient returns
        // null.
        ApiHelper().getClient()?.create(APIEndPoints::class.java)?.let { points ->
            points.apiCreateProfile(SharedPrefUtil.getSaveValue(activity, "SESSIONTOKEN"), "1.1", "A", "U", body)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ModelGeneric> {
                        // Runs once on the main thread with the decoded ModelGeneric after the
                        // multipart upload completes.
                        override fun onSuccess(t: ModelGeneric) {
                            data(t)
                        }

                        // Receives any failure of the upload, including one raised while the
                        // picture file is read for sending.
                        override fun onError(e: Throwable) {
                            error(e)
                        }

                        // As in the other methods, the Disposable is not kept, so the upload
                        // cannot be cancelled from here once started.
                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }
}
