package results

// Result construction as app.util2.AgeCalculator names it.
object AuthUtils {
    /**
     * Result<Nothing> fits any Result<T> the caller expects, since Result is covariant.
     */
    @JvmStatic
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)
}
