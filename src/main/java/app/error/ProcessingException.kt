/*
 * Exception that carries a required message along with an optional underlying cause.
 */
package app.error

class ProcessingException(
    override val message: String,
    cause: Throwable?
) : Exception(cause)
