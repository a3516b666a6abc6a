/*
 * Base list node for a waiting sender; offering to it always reports offerSuccess.
 */
package channels;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class SendElement<E> extends LockFreeLinkedListNode implements SendSupport<E> {
   public abstract void resumeSendClosed(ClosedChannel<?> closed);

   @Override
   public Object getOfferResult() {
      return ChannelResults.offerSuccess;
   }
}
