/*
 * Shared marker symbols returned by offer and poll operations; callers compare results against
 * these exact instances.
 */
package channels;

import kotlinx.coroutines.internal.Symbol;

public final class ChannelResults {
   public static final Symbol empty = new Symbol("EMPTY");
   public static final Symbol offerSuccess = new Symbol("OFFER_SUCCESS");
   public static final Symbol offerFailed = new Symbol("OFFER_FAILED");

   public static final Symbol pollFailed = new Symbol("POLL_FAILED");
}
