/*
 * Runs one of two deferred actions on a stored target. Kind 0 casts the target to
 * BaseActivityAdCallback and calls proceed on its activity. Any other kind opens the sticker panel
 * of a MessageActivity target.
 */
package vn.norneto.binh.foreveralone.ui;

// Runnable shared by several screens; kind selects the action.
public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable2(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's runtime type must match the class that this kind casts to, or run throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                BaseActivityAdCallback activityAd = (BaseActivityAdCallback) target;
                activityAd.activity.proceed();
            }
            break;
            default: {
                MessageActivity.showStickerPanel((MessageActivity) target);
            }
        }
    }
}
