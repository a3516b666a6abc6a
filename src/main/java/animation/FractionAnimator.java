/*
 * Runs a ValueAnimator from 0 to 1 with the given interpolator and forwards its events to one
 * AnimationCallback: start, the animated fraction on each frame, and end. A cancel reports onEnd
 * once. onAnimationCancel calls it and sets a flag, and the end event that follows skips it and
 * clears the flag. The default callback does nothing, so events that arrive before setCallback are
 * harmless. A negative duration in start falls back to 150 ms.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class FractionAnimator implements AnimationControl,
        Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    /**
     * Set by a cancel so the end event that follows does not report onEnd a second time.
     */
    private boolean cancelled;
    /**
     * No-op default, so the animator needs no null checks before setCallback is called.
     */
    private AnimationCallback callback = new AnimationCallback() {
        @Override
        public void onStart() {}

        @Override
        public void onUpdate(float fraction) {}

        @Override
        public void onEnd() {}
    };

    public FractionAnimator(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        animator.cancel();
    }

    /**
     * Example: start(-1) runs for 150 ms. A duration of 0 is kept, and the animation ends at once.
     */
    public void start(long duration) {
        if (duration >= 0L) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(150L);
        }
        animator.start();
    }

    public void onAnimationStart(Animator animation) {
        callback.onStart();
    }

    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            callback.onEnd();
        }
        // Cleared after each end, so the next run reports its end normally.
        cancelled = false;
    }

    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        callback.onEnd();
    }

    public void onAnimationRepeat(Animator animation) {}

    public void onAnimationUpdate(ValueAnimator animation) {
        // Passes the fraction after the interpolator has been applied, each frame.
        callback.onUpdate(animation.getAnimatedFraction());
    }
}
