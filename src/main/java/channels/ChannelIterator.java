/*
 * Iterator whose hasNext suspends through a continuation, after which next yields the element.
 */
package channels;

import kotlin.coroutines.Continuation;

public interface ChannelIterator<E> {
   Object hasNext(Continuation<? super Boolean> continuation);

   E next();
}
