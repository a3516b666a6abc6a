/*
 * Holds one shared zero-length continuation array, reusable because it has no slots to change.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class Constants {
   public static final Continuation<Unit>[] EMPTY_ARRAY = new Continuation[0];
}
