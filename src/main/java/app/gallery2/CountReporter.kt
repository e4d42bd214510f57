/*
 * Passes a shared counter's current value and a fixed total to a progress callback.
 */
package app.gallery2

import kotlin.jvm.internal.Ref

private class CountReporter(
    private val reporter: (processed: Int, total: Int) -> Unit,
    private val counter: Ref.IntRef,
    private val totalCount: Int
) {
    fun report() {
        reporter(counter.element, totalCount)
    }
}
