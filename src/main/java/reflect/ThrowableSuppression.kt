/*
 * Looks up the public `Throwable.addSuppressed(Throwable)` method by reflection once, when the
 * companion is first initialized, and keeps it in a static field that Java callers can read
 * directly. The scan takes the first public method named `addSuppressed` whose only parameter type
 * is exactly `Throwable`. If no such method exists, the field stays null.
 */
package reflect

import java.lang.reflect.Method

abstract class ThrowableSuppression {

    companion object {
        /** Throwable.addSuppressed(Throwable), looked up by reflection; null when the runtime lacks it. */
        @JvmField
        val addSuppressedMethod: Method?

        init {
            var method: Method? = null
            // `getMethods` returns public members only, including inherited ones, so a non-public
            // `addSuppressed` is never found by this scan.
            val methods = Throwable::class.java.methods
            var i = 0
            val length = methods.size
            while (true) {
                if (i >= length) {
                    break
                }
                val candidateMethod = methods[i]
                val candidateName = candidateMethod.getName()
                if (candidateName == "addSuppressed") {
                    val methodParams = candidateMethod.getParameterTypes()
                    // An overload with any other parameter count yields null here, so the
                    // comparison below fails and the scan moves on to the next method.
                    val throwableClass = if (methodParams.size == 1) methodParams[0] else null
                    if (throwableClass == Throwable::class.java) {
                        method = candidateMethod
                        break
                    }
                }
                i++
            }
            addSuppressedMethod = method
            var getterIndex = 0
            val suppressedLength = methods.size
            while (true) {
                if (getterIndex >= suppressedLength) {
                    break
                } else if (methods[getterIndex].getName() == "getSuppressed") {
                    break
                } else {
                    getterIndex++
                }
            }
        }
    }
}
