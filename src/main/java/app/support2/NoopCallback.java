/*
 * Implements the a1_2.c callback with no behaviour; the binder is ignored.
 */
package app.support2;

import io.grpc.internal.a1_2;

class NoopCallback implements a1_2.c {
    NoopCallback(ConversationItemBinder binder) {
    }
}
