/*
 * Channel type that adds nothing beyond Sender's offer operation.
 */
package channels;

public interface Channel<E> extends Sender<E> {
}
