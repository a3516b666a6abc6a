/*
 * Non-suspending send whose result is a marker object, not a boolean.
 */
package channels;

public interface Sender<E> {
   Object offer(E element);
}
