package network

import api.AppConfig2
import okhttp3.OkHttpClient
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of the app server. The base URL is read from the setting
 * [KEY_BASE_URL] (so a local server can be used); the saved `X_Auth_Token` goes out as the
 * `X-Auth-Token` header of every request.
 */
object ApiClient {
    const val KEY_BASE_URL = "api_base_url"

    private var builtFor: String? = null
    private var client: Retrofit? = null

    val retrofit: Retrofit
        @Synchronized get() {
            var url = PreferenceStore.prefs.getString(KEY_BASE_URL, null) ?: "http://localhost/"
            if (!url.endsWith("/")) url += "/"
            // Rebuilt only when the setting changes.
            if (client == null || builtFor != url) {
                val http = OkHttpClient.Builder().addInterceptor { chain ->
                    val token = PreferenceStore.prefs.getString("X_Auth_Token", "") ?: ""
                    val request = chain.request().newBuilder()
                    if (token.isNotEmpty()) request.header("X-Auth-Token", token)
                    chain.proceed(request.build())
                }.build()
                client = Retrofit.Builder().baseUrl(url).client(http)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                builtFor = url
            }
            return client!!
        }

    @JvmStatic
    fun service(): AppConfig2 = retrofit.create(AppConfig2::class.java)
}
