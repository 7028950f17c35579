package com.prinorix.vsrecorduat.net

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.prinorix.vsrecorduat.base.HttpInterceptor

object RetrofitHelper {
    /**
     * 60 * 1000 ms is 60 seconds, shared by the whole-call, connect and read timeouts.
     */
    private const val DEFAULT_TIMEOUT: Long = 60 * 1000

    /**
     * Level.NONE means this interceptor logs nothing.
     */
    private val logInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
        .addNetworkInterceptor(HttpInterceptor())
        .addInterceptor(logInterceptor)
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://api.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    /** getApiService() read as a property */
    val apiService: ApiService
        @JvmName("apiService") get() = getApiService()

    fun getApiService(): ApiService {
        return retrofit.create(ApiService::class.java)
    }
}
