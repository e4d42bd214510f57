package app.error

/** A failed answer of the app server; errorMessage is the server's message and the exception's. */
class ApiException(cause: Throwable?) : RuntimeException(cause) {
    var errorMessage: String? = null

    override val message: String?
        get() = errorMessage ?: super.message
}
