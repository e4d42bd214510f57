package app.reactive

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The error stage of a server call: the error is passed on as the stream's error, so the observer's
 * onError reports it.
 */
class SimilarityLevelHolder<T : Any> : Function<Throwable, ObservableSource<T>> {
    override fun apply(error: Throwable): ObservableSource<T> = Observable.error(error)
}
