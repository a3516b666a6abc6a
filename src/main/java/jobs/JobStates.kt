@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package jobs

import kotlinx.coroutines.unboxState

// The names app.util2.AgeCalculator's coroutine helpers give to kotlinx.coroutines' job states.
typealias FailedState = kotlinx.coroutines.CompletedExceptionally

object JobStates {
    @JvmField
    val COMPLETING_WAITING: Any = kotlinx.coroutines.COMPLETING_WAITING_CHILDREN

    /**
     * Unwraps the internal boxed state; any other value comes back unchanged.
     */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state.unboxState()
}
