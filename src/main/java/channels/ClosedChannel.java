/*
 * List node that marks a channel as closed. It answers both the send-side and receive-side
 * protocols, so a sender or receiver that reaches it learns of the close instead of exchanging an
 * element.
 */
package channels;

import app.util2.AgeCalculator;

import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

import kotlinx.coroutines.CancellableContinuationImplKt;

public final class ClosedChannel<E> extends ReceiveOrClosed implements SendSupport<E> {
   @Override
   public void completeResumeSend(E elem) {
   }
   @Override
   public Object getOfferResult() {
      // Returning this node instead of offerSuccess lets callers detect the close by identity.
      return this;
   }

   @Override
   public Object resumeReceiveClosed() {
      return this;
   }

   @Override
   public Symbol tryResumeSend(LockFreeLinkedListNode.PrepareOp otherOp) {
      return CancellableContinuationImplKt.RESUME_TOKEN;
   }

   @Override
   public void completeResumeReceive() {
   }

   public final Throwable getReceiveException() {
      // A new exception is built on every call.
      return (Throwable) (new ClosedReceiveChannelException("Channel was closed"));
   }

   @Override
   public Symbol tryResumeSend(E element, LockFreeLinkedListNode.PrepareOp otherOp) {
      return CancellableContinuationImplKt.RESUME_TOKEN;
   }

   @Override
   public String toString() {
      return "Closed@" + AgeCalculator.identityHash(this) + '[' + null + ']';
   }
}
