/*
 * Exposes kotlin.coroutines.intrinsics members as JVM statics and a field, so Java-style helper
 * code can call them. intercepted wraps a continuation with its dispatcher, and
 * createUnintercepted creates, without starting, a coroutine from a receiver lambda.
 */
package intrinsics

import functions.BinaryBlock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// The names app.util2.AgeCalculator's coroutine helpers give to kotlin.coroutines.intrinsics.
object CoroutineMarkers {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object CoroutineStarts {
    @JvmStatic
    fun <T> intercepted(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

    /**
     * Both casts are unchecked, so the caller must pass a suspend lambda taking one receiver and a
     * completion of matching type.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun createUnintercepted(block: BinaryBlock<*, *, *>, receiver: Any?, completion: Continuation<*>): Continuation<Unit> =
        (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion as Continuation<Any?>)
}
