package response

import com.factory.framework.http.data.BaseResponse
import io.reactivex.functions.Function

/** Maps a server response to its data; a failed status becomes an error of the stream. */
class ResponseMapper<T : Any> : Function<BaseResponse<T>, T> {
    override fun apply(response: BaseResponse<T>): T {
        if (!response.isOk()) throw IllegalStateException(response.em)
        return response.data ?: throw IllegalStateException("empty result")
    }
}
