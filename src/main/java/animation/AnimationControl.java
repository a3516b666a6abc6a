package animation;

// What FractionAnimator offers to drive an animation: a callback, start with a duration, cancel.
public interface AnimationControl {
    void setCallback(AnimationCallback callback);

    /**
     * Starts a run lasting duration; cancel stops one in progress.
     */
    void start(long duration);

    void cancel();
}
