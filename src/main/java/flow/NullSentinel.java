/*
 * Holds one shared Symbol named "NULL"; it is told apart from other values by identity only.
 */
package flow;

import kotlinx.coroutines.internal.Symbol;

public final class NullSentinel {
   public static final Symbol NULL_SENTINEL = new Symbol("NULL");
}
