package handlers;

import com.google.android.gms.tasks.OnSuccessListener;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.MainActivity;

/** The push token reached tokens_v2: remember it, so it is written again only when it changes. */
public final class TokenSavedListener implements OnSuccessListener<Void> {
    public final MainActivity activity;
    public final String newToken;

    public TokenSavedListener(MainActivity activity, String newToken) {
        this.activity = activity;
        this.newToken = newToken;
    }

    @Override
    public void onSuccess(Void unused) {
        // Stored only after the server write succeeded; a failed write leaves the old value here,
        // so the token still counts as changed.
        PrefsHelper.putStringPref("TOKEN_FIREBASE", newToken, activity);
    }
}
