/*
 * Callback receiving a new width and height as two ints.
 */
package ads;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
