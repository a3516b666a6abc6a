/*
 * Handles the result of a color picker on ProfileFragment. On OK it saves the color locally, shows
 * a progress dialog that outside taps cannot close, and writes the color to the user's Firestore
 * document. The success listener applies the color to the profile and closes the dialog; the
 * failure listener only closes it.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.UserInfo;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final ProfileFragment owner;
    final UserInfo user;

    ColorPickListener(ProfileFragment owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The preference is written before the remote update, so it keeps the new color even if
        // the Firestore write later fails.
        PrefsHelper.putIntPref("COLOR", color, owner.activity);
        Dialog loadingDialog = new Dialog(owner.getContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("color", color);
        // Only the "color" key is sent, so update leaves the document's other fields as they are;
        // a Firestore update fails if the document does not exist.
        db.collection("user").document(owner.user.getUid()).update(hashMap)
                .addOnSuccessListener(new ColorSaveSuccessListener(this, color, user, loadingDialog)).addOnFailureListener(new DismissOnFailureListener(this, loadingDialog));
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
