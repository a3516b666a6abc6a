package callbacks

// The completion continuation as app.util2.AgeCalculator names it.
typealias LoadFailureListener<T> = kotlin.coroutines.Continuation<T>
