/*
 * Declares the server API for Retrofit: each method maps to one relative path under
 * api/webservices and returns an RxJava Single that emits the parsed response or an error. Nothing
 * is sent when a method is called, because the request runs once per subscription, so subscribing
 * twice sends it twice. Headers come from the caller on every call, mostly as one HashMap. URL
 * segments are filled from @Path arguments by name, not by parameter order.
 */
package com.alvevo.serviceHelper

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

import io.reactivex.Single

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface APIEndPoints {

    /**
     * Signup and login share the request type CommonModel and the response type ModelLoginRes, and
     * which fields the body carries is up to the caller.
     */
    @POST("api/webservices/signup")
    fun apiSignup(@HeaderMap header: HashMap<String, String>,
                  @Body commonModel: CommonModel): Single<ModelLoginRes>

    /**
     * Unlike the other calls, headers are passed one by one and the body is a raw RequestBody, so
     * the caller builds its content and media type itself.
     */
    @POST("api/webservices/createProfile")
    fun apiCreateProfile(@Header("token") token: String,
                         @Header("appversion") appVersion: String,
                         @Header("devicetype") deviceType: String,
                         @Header("usertype") userType: String,
                         @Body data: RequestBody): Single<ModelGeneric>

    @POST("api/webservices/login")
    fun apiLogin(@HeaderMap header: HashMap<String, String>,
                  @Body commonModel: CommonModel): Single<ModelLoginRes>

    @POST("api/webservices/forgotPassword")
    fun apiForgotPass(@HeaderMap header: HashMap<String, String>,
                 @Body commonModel: CommonModel): Single<ModelGeneric>


    @POST("api/webservices/change_password")
    fun apiChangePass(@HeaderMap header: HashMap<String, String>,
                      @Body commonModel: CommonModel): Single<ModelGeneric>

    @POST("api/webservices/contact_us")
    fun apiContactus(@HeaderMap header: HashMap<String, String>,
                     @Body commonModel: CommonModel): Single<ModelGeneric>

    /**
     * The two segments are filled in URL order, userId then userType; for example userId "12" and
     * userType "2" give api/webservices/getMyProfile/12/2.
     */
    @GET("api/webservices/getMyProfile/{userId}/{userType}")
    fun apiMyProfile(@HeaderMap header: HashMap<String, String>,
                     @Path("userId") userId: String,
                     @Path("userType") userType: String): Single<ModelMyProfileRes>

    @GET("api/webservices/userHome/{userId}")
    fun apiServicelist(@HeaderMap header: HashMap<String, String>,
                     @Path("userId") userId: String): Single<ModelServiceRes>

    @POST("api/webservices/staticPages")
    fun apiStaticPages(@HeaderMap header: HashMap<String, String>,
                 @Body commonModel: CommonModel): Single<ModelStaticPage>

    /**
     * Parameters are declared jobId before userId, but Retrofit binds by name, so apiReceipt(h,
     * "7", "3", "1") requests getReceipt/3/7/1 with userId 3 and jobId 7. Passing them in URL
     * order would swap the ids.
     */
    @GET("api/webservices/getReceipt/{userId}/{jobId}/{userType}")
    fun apiReceipt(@HeaderMap header: HashMap<String, String>,
                   @Path("jobId") jobId: String,
                   @Path("userId") userId: String,
                   @Path("userType") userType: String
                   ): Single<ModelReceiptRes>

    /**
     * The response nests the upcoming, in-progress and completed job lists under data.
     */
    @GET("api/webservices/getHistory/{userId}")
    fun apiHistoryList(@HeaderMap header: HashMap<String, String>,
                     @Path("userId") userId: String): Single<ModelHistoryRes>

    @GET("api/webservices/get_notification_list/{userId}")
    fun apiNotiList(@HeaderMap header: HashMap<String, String>,
                   @Path("userId") userId: String): Single<ModelNotiRes>

    /**
     * Returns the raw ResponseBody instead of a model, so the caller must read or close it itself
     * and parse any content by hand.
     */
    @POST("api/webservices/notification_on_off")
    fun apiNotiSwitch(@HeaderMap header: HashMap<String, String>,
                    @Body commonModel: CommonModel): Single<ResponseBody>
    @POST("api/webservices/logout")
    fun apiLogout(@HeaderMap header: HashMap<String, String>,
                           @Body commonModel: CommonModel): Single<ModelGeneric>

    @POST("api/webservices/deleteconnection")
    fun apiDelConnection(@HeaderMap header: HashMap<String, String>,
                         @Body commonModel: CommonModel): Single<ModelGeneric>

    @GET("api/webservices/getMyConnection/{userId}/{userType}")
    fun apiMyConnection(@HeaderMap header: HashMap<String, String>,
             @Path("userId") userId: String,
    @Path("userType") userType: String): Single<ModelMyConnectionRes>

    /**
     * senderId fills the {userId} segment and the Int connectId is turned into text, so senderId
     * "9" with connectId 5 gives getMychat/9/5.
     */
    @GET("api/webservices/getMychat/{userId}/{connectionId}")
    fun apiMyChat(@HeaderMap header: HashMap<String, String>,
                   @Path("userId") senderId: String,
                   @Path("connectionId") connectId: Int): Single<ModelMyChatRes>

    /**
     * Sending a message answers with the same chat model as apiMyChat, not a generic status.
     */
    @POST("api/webservices/send_message")
    fun apiSendMsg(@HeaderMap header: HashMap<String, String>,
                   @Body commonModel: CommonModel): Single<ModelMyChatRes>

    /**
     * The URL order is jobId, userType, userId, notiStatus, while the parameters list userId
     * before userType. So apiApptDetail(h, "4", "10", "2", "0") builds appoitmentDetails/4/2/10/0.
     */
    @GET("api/webservices/appoitmentDetails/{jobId}/{userType}/{userId}/{notiStatus}")
    fun apiApptDetail(@HeaderMap header: HashMap<String, String>,
                      @Path("jobId") jobId: String,
                      @Path("userId") userId: String,
                      @Path("userType") userType: String,
                      @Path("notiStatus") notiStatus: String): Single<ModelApptDetailRes>

    /**
     * The only call whose body is ModelJobAdd instead of CommonModel.
     */
    @POST("api/webservices/payment")
    fun apiPaymentJobAdd(@HeaderMap header: HashMap<String, String>,
                         @Body addTmJobReq: ModelJobAdd): Single<ModelGeneric>

    @POST("api/webservices/updateJobStatus")
    fun apiUpdateStatus(@HeaderMap header: HashMap<String, String>,
                         @Body commonModel: CommonModel): Single<ModelGeneric>

    @POST("api/webservices/updateEmail")
    fun apiUpdatemail(@HeaderMap header: HashMap<String, String>,
                        @Body commonModel: CommonModel): Single<ModelGeneric>

    @POST("api/webservices/giveFeedback")
    fun apiFeedback(@HeaderMap header: HashMap<String, String>,
                      @Body commonModel: CommonModel): Single<ModelGeneric>

    @GET("api/webservices/get_review_list/{userId}")
    fun apiReviewList(@HeaderMap header: HashMap<String, String>,
                      @Path("userId") userId: String): Single<ModelReviewRes>

    @GET("api/webservices/cards_list/{userId}")
    fun apiCardList(@HeaderMap header: HashMap<String, String>,
                  @Path("userId") userId: String): Single<ModelCardListRes>

    /**
     * Card delete, save and edit all post a CommonModel and answer with ModelGeneric, and the card
     * fields to send depend on the caller.
     */
    @POST("api/webservices/cards_delete")
    fun apiDelCard(@HeaderMap header: HashMap<String, String>,
                        @Body commonModel: CommonModel): Single<ModelGeneric>

    @POST("api/webservices/card_save")
    fun apiAddCard(@HeaderMap header: HashMap<String, String>,
                   @Body commonModel: CommonModel): Single<ModelGeneric>
    @POST("api/webservices/edit_card")
    fun apiEditCard(@HeaderMap header: HashMap<String, String>,
                   @Body commonModel: CommonModel): Single<ModelGeneric>

}
