package api

import com.factory.framework.http.data.BaseResponse
import com.torreno.cleaner.common.bean.AppConfig
import com.torreno.cleaner.common.bean.AppConfigUser
import com.torreno.cleaner.common.bean.WxPayParams
import com.torreno.cleaner.common.sub.IAPItem
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app server's API (Retrofit). The base URL comes from [network.ApiClient]; the auth token is
 * added there to every call.
 */
interface AppConfig2 {
    @GET("api/config")
    fun fetchConfig(): Observable<BaseResponse<AppConfig>>

    @GET("api/config")
    fun getAppConfig(): Observable<BaseResponse<AppConfig>>

    @GET("api/products")
    fun getProducts(): Observable<BaseResponse<List<IAPItem>>>

    @FormUrlEncoded
    @POST("api/order/create")
    fun createOrder(@Field("productId") productId: String): Observable<BaseResponse<WxPayParams>>

    @GET("api/order/query")
    fun queryOrder(@Query("orderNo") orderNo: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("api/sms/send")
    fun sendVerifyCode(@Field("phone") phone: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseResponse<AppConfigUser>>

    @POST("api/logout")
    fun logout(): Observable<BaseResponse<Any>>
}
