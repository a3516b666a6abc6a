/*
 * Runs when the color write to Firestore succeeds. If the profile's activity is still alive, it
 * flags the wave as changed, saves the color again and sets it on the user object and the avatar
 * frame. It then dismisses the progress dialog.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.models.UserInfo;

    public final class ColorSaveSuccessListener implements OnSuccessListener {
        public final ColorPickListener listener;
        public final int color;
        public final UserInfo user;
        public final Dialog dialog;

        public ColorSaveSuccessListener(ColorPickListener colorPickListener, int color, UserInfo userInfo, Dialog dialog) {
            this.listener = colorPickListener;
            this.color = color;
            this.user = userInfo;
            this.dialog = dialog;
        }

        @Override
        public final void onSuccess(Object obj) {
            ColorPickListener colorPickListener = this.listener;
            int color = this.color;
            UserInfo userInfo = this.user;
            Dialog dialog = this.dialog;
            // When the activity is null, finishing or destroyed, nothing runs, not even the
            // dismiss, so no view of a closed screen is touched.
            if (!(colorPickListener.owner.activity == null || colorPickListener.owner.activity.isFinishing() || colorPickListener.owner.activity.isDestroyed())) {
                PrefsHelper.putBooleanPref("isChangeWave", true, colorPickListener.owner.activity);
                PrefsHelper.putIntPref("COLOR", color, colorPickListener.owner.activity);
                userInfo.setColor(color);
                colorPickListener.owner.avatarFrame.setBackgroundColor(color);
                Log.d("TAG", "onOk: " + color);
                dialog.dismiss();
            }
        }
    }
