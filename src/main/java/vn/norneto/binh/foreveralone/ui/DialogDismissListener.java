/*
 * Cancels an image upload when its dialog is dismissed, choosing the screen by kind: 0 is handled
 * here for CreateActivity, and any other value is passed to
 * CreateConfessionActivity.cancelUploadOnDismiss.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;
    public DialogDismissListener(BaseActivity parent, int i) {
        this.kind = i;
        this.target = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0 -> {
                CreateActivity activity = (CreateActivity) target;
                // Cancelling is skipped when no task exists or when it has already completed or
                // been cancelled.
                if (activity.uploadTask != null && !activity.uploadTask.isComplete() && !activity.uploadTask.isCanceled()) {
                    activity.uploadTask.cancel();
                }
            }
            default -> CreateConfessionActivity.cancelUploadOnDismiss((CreateConfessionActivity) target, dialog);
        }
    }
}
