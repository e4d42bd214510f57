package observer

import com.factory.framework.http.AutoDisposable
import com.factory.framework.http.data.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import toast.ToastUtils

/**
 * Observer of one server call. A [BaseResponse] is unwrapped: a failed status becomes
 * [onFailure], otherwise its data goes to [onSuccess]. [target] disposes the call with its owner.
 */
abstract class BaseObserver<T> : Observer<Any> {
    var target: AutoDisposable? = null

    abstract fun onSuccess(data: Any)

    open fun onFailure(e: Throwable) {
        ToastUtils.show(e.message ?: e.toString())
    }

    override fun onSubscribe(d: Disposable) {
        runCatching { (target?.compositeDisposable as? CompositeDisposable)?.add(d) }
    }

    override fun onNext(t: Any) {
        val data = if (t is BaseResponse<*>) {
            if (!t.isOk()) {
                onFailure(IllegalStateException(t.em))
                return
            }
            t.data ?: Unit
        } else t
        onSuccess(data)
    }

    override fun onError(e: Throwable) {
        onFailure(e)
        onComplete()
    }

    override fun onComplete() {}
}
