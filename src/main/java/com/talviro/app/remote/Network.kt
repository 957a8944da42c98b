/*
 * Supplies a Retrofit implementation of Api whose host comes from the talviro.backend system
 * property, or a fixed default if the property is unset. Each read of instance builds a fresh
 * OkHttp client with five-minute connect, read and write timeouts, a logging interceptor and a
 * network interceptor. It then passes that client to Retrofit with Gson and scalar converters.
 */
package com.talviro.app.remote

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Network {

    companion object {

        /**
         * The property is read on every access, so it must be set before instance is read to take
         * effect. Retrofit rejects a base URL that does not end in a slash.
         */
        @JvmStatic
        val BASE_URL: String get() = System.getProperty("talviro.backend", "https://vpn-backend.example/api/v1/")

        // Builds a new client and API instance on every access
        val instance: Api
            get() {
                val interceptor = HttpLoggingInterceptor()
                // At level NONE this interceptor passes requests through without logging anything.
                interceptor.level = HttpLoggingInterceptor.Level.NONE


                val client: OkHttpClient = OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .addInterceptor(interceptor)
                    .addNetworkInterceptor(object : Interceptor {
                        @Throws(IOException::class)
                        override fun intercept(chain: Interceptor.Chain): Response {
                            val originalResponse: Response = chain.proceed(chain.request())
                            val cacheControl = CacheControl.Builder()
                                .maxAge(10, TimeUnit.MINUTES)
                                .build()
                            return originalResponse.newBuilder()
                                .header("Cache-Control", cacheControl.toString())
                                .removeHeader("Pragma")
                                .build()
                        }
                    })
                    .build()

                // Retrofit asks converter factories in registration order, so Gson is consulted
                // before scalars for every body type.
                return Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(BASE_URL)
                    .client(client)
                    .build()
                    .create(Api::class.java)
            }
    }
}
