package app.mapping

import app.provider.AppComponentFactory
import app.reactive.SimilarityLevelHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Kind 2 builds the pipeline of a server call: the response is unwrapped, an error is passed on
 * to the observer, the call runs on the IO scheduler and the result arrives on the main thread.
 */
class MultiDispatcher(val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    fun buildPipeline(upstream: Observable<*>): Observable<Any> = (upstream as Observable<Any>)
        .map { AppComponentFactory().unwrapResponse(it) }
        .onErrorResumeNext(SimilarityLevelHolder<Any>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
