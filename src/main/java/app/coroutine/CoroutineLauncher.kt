package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts [call] in [scope] (in [context] when given); the Java callers pass a default mask, unused. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        call: suspend CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") mask: Int = 0
    ): Job = scope.launch(context ?: EmptyCoroutineContext, block = call)
}
