/*
 * Wraps the grouper's processQueue call as a suspendable job.
 */
package app.imageload

internal class LoaderResumeJob(
    private val loader: SimilarImageGrouper
) {

    suspend fun invoke() {
        loader.processQueue()
    }
}
