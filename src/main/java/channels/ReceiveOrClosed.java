/*
 * Base list node for a waiting receiver or the closed marker, with the hooks a sender calls to
 * resume it.
 */
package channels;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public abstract class ReceiveOrClosed extends LockFreeLinkedListNode {
   public abstract void completeResumeReceive();

   public abstract Object resumeReceiveClosed();

   public abstract Symbol tryResumeSend(LockFreeLinkedListNode.PrepareOp otherOp);
}
