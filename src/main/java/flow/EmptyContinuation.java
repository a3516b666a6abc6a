package flow;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

final class EmptyContinuation implements Continuation<Object> {
   public static final EmptyContinuation INSTANCE = new EmptyContinuation();

   private EmptyContinuation() {
   }

   @Override
   public CoroutineContext getContext() {
      return EmptyContext.INSTANCE;
   }

   @Override
   public void resumeWith(Object result) {
   }
}
