/*
 * Runs when the color write started in ColorPickListener fails. It only dismisses the progress
 * dialog, and only while the profile's activity is not null, finishing or destroyed. The saved
 * preference and the color shown on screen stay as they are.
 */
package app.ui;

import android.app.Dialog;

import com.google.android.gms.tasks.OnFailureListener;

    public final class DismissOnFailureListener implements OnFailureListener {
        public final ColorPickListener listener;
        public final Dialog dialog;

        public DismissOnFailureListener(ColorPickListener colorPickListener, Dialog dialog) {
            this.listener = colorPickListener;
            this.dialog = dialog;
        }

        @Override
        public final void onFailure(Exception exception) {
            ColorPickListener colorPickListener = this.listener;
            Dialog dialog = this.dialog;
            if (!(colorPickListener.owner.activity == null || colorPickListener.owner.activity.isFinishing() || colorPickListener.owner.activity.isDestroyed())) {
                dialog.dismiss();
            }
        }
    }
