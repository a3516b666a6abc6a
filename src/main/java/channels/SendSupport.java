/*
 * Send-side protocol: try to resume with an element, then complete, and report the offer result.
 */
package channels;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public interface SendSupport<E> {
   Object getOfferResult();

   void completeResumeSend(E element);

   Symbol tryResumeSend(E element, LockFreeLinkedListNode.PrepareOp otherOp);
}
