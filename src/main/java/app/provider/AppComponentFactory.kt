package app.provider

import app.error.ApiException
import com.factory.framework.http.data.BaseResponse

/**
 * Unwraps the app server's responses for the request pipeline. (The network, pooling, plugin and
 * Glide roles moved to AppComponentFactorySdkRoles.)
 */
open class AppComponentFactory {
    /**
     * Expects a BaseResponse; anything else fails with ClassCastException. On success returns
     * data, and a null payload fails the non-null assertion. Otherwise throws ApiException
     * carrying em as its errorMessage.
     */
    fun unwrapResponse(response: Any?): Any {
        val baseResponse = response as BaseResponse<*>
        if (baseResponse.isOk()) {
            return baseResponse.data!!
        }
        baseResponse.ec
        val exception = ApiException(null)
        exception.errorMessage = baseResponse.em
        throw exception
    }
}
