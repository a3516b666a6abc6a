/*
 * Receives start, per-frame fraction and end events from FractionAnimator.
 */
package animation;

public interface AnimationCallback {
    void onStart();

    void onUpdate(float fraction);

    void onEnd();
}
