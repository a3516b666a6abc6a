/*
 * Runs one of three UI-thread tasks chosen by kind. Kind 0 finishes a purchase by writing per-user
 * quota preferences and refreshing the membership screen. Kind 1 shows a chat room's input panel,
 * and any other kind types the next character of a WriteEffectTextView.
 */
package vn.norneto.binh.foreveralone.ui;

import com.google.firebase.auth.FirebaseAuth;

import ads.FreeQuotaManager;
import ads.PrefsHelper;
import ads.UsageLimiter;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingCallbacks callbacks = (BillingCallbacks) target;
                // members get the full message and diary quotas
                String key = FirebaseAuth.getInstance().getUid() + "_messages_free";
                FreeQuotaManager.getInstance();
                PrefsHelper.putIntPref(key, 15000, callbacks.activity);

                String diaryKey = FirebaseAuth.getInstance().getUid() + "_diary_count";
                UsageLimiter.getInstance();
                PrefsHelper.putIntPref(diaryKey, 100, callbacks.activity);

                // Switches the screen to the member layout, reading the membership flag that
                // BillingCallbacks set on UserManager before posting this task.
                callbacks.activity.refreshMembershipUi();
                return;
            case 1:
                ChatRoomActivity.showInputPanel((ChatRoomActivity) target);
                return;
            default:
                WriteEffectTextView.typeNextCharacter((WriteEffectTextView) target);
                return;
        }
    }
}
