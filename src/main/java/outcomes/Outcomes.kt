package outcomes

// Result inspection as app.util2.AgeCalculator names it: the failure held by a Result, else null.
object Outcomes {
    /**
     * A success, or anything that is not a Result, gives null.
     */
    @JvmStatic
    fun exceptionOf(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()
}
