package com.alvevo.serviceHelper

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for APIEndPoints. The endpoint paths are relative, so BASE_URL ends
 * with "/".
 */
class ApiHelper {

    companion object {
        /**
         * The server address. It points at this machine; tests set it to their own server's port.
         */
        @JvmField
        var BASE_URL = "http://127.0.0.1:8080/"

        private val okHttpClient = OkHttpClient()
        private var retrofit: Retrofit? = null
        private var retrofitUrl: String? = null
    }

    /**
     * One Retrofit is shared, and it is built again when BASE_URL has changed. The Gson is plain,
     * so request models without @Expose are sent in full.
     */
    fun getClient(): Retrofit? {
        if (retrofit == null || retrofitUrl != BASE_URL) {
            retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            retrofitUrl = BASE_URL
        }
        return retrofit
    }
}
