package functions

// Function types as app.util2.AgeCalculator names them.
typealias UnaryBlock<P, R> = (P) -> R
/**
 * Plain aliases, so any matching lambda fits without conversion; R is the result.
 */
typealias BinaryBlock<A, B, R> = (A, B) -> R
