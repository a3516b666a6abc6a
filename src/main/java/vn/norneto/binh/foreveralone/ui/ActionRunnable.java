/*
 * Wraps one of two deferred UI actions in a Runnable, chosen by an integer kind, so one class can
 * be posted to the UI thread for either target type.
 */
package vn.norneto.binh.foreveralone.ui;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 needs a BillingCallbacks target and shows its not-a-member dialog; any other kind
        // casts the target to BaseActivity.
        switch (kind) {
            case 0:
                BillingCallbacks.showStatusDialogFromRes((BillingCallbacks) target);
                return;
            default:
                BaseActivity.runDeferredTask((BaseActivity) target);
                return;
        }
    }
}
