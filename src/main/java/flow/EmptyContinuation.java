/*
 * Singleton continuation with an empty coroutine context; resuming it with any result, success or
 * failure, has no effect.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation<Object> {
   public static final EmptyContinuation INSTANCE = new EmptyContinuation();

   private EmptyContinuation() {
   }

   @Override
   public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }

   @Override
   public void resumeWith(Object result) {
   }
}
