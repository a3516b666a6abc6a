/*
 * Lets a signed-in user edit three title strings and saves them, after confirmation, when leaving
 * the screen. onCreate loads the cached UserInfo, mirrors its titles into preferences, fills the
 * three inputs from those preferences and records the shown text as the originals. The back button
 * and system back both go to confirmDiscardChanges, which compares the current text with the
 * originals and either finishes at once or shows a save dialog. Confirming with all three titles
 * non-empty writes them to the user's Firestore document, to preferences and to the cached
 * UserInfo, sets the isChange flag, then closes the screen with a fade.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import ads.PrefsHelper;
import app.listeners.DialogClickListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class ChangeTitleAcctivity extends AppCompatActivity {
    public static final int NONE = 0;
    private EditText title1Input;
    private EditText title2Input;
    private EditText title3Input;
    private String originalTitle1;
    private String originalTitle2;
    private String originalTitle3;
    private ImageButton backButton;
    private UserInfo userInfo;
    private Activity activity;

    /**
     * Static bridge used by the back button's lambda; the view argument is ignored and the call
     * runs the same change check as system back.
     */
    public static void onDoneClick(ChangeTitleAcctivity activity, View view) {
        activity.confirmDiscardChanges();
    }

    private void confirmDiscardChanges() {
        String title1 = title1Input.getText().toString();
        String title2 = title2Input.getText().toString();
        String title3 = title3Input.getText().toString();

        // Any one differing field counts as a change: originals A, B, C against current A, X, C
        // gives true. The text is captured here, so typing while the dialog is open is not saved.
        boolean hasChanges = !title1.equals(originalTitle1) || !title2.equals(originalTitle2) || !title3.equals(originalTitle3);

        if (hasChanges) {
            Dialog dialog = new Dialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.layout_save,null);
            dialog.setContentView(v);
            MaterialTextView cancel = dialog.findViewById(R.id.cancel);
            MaterialTextView ok = dialog.findViewById(R.id.ok);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at confirm time on the captured text; any blank title shows an error
                    // and leaves both the dialog and the screen open.
                    if(title1.isEmpty()||title2.isEmpty()||title3.isEmpty())
                    {
                        Toast.makeText(activity,R.string.error_title_empty,Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        com.google.firebase.auth.FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if(user!=null)
                        {
                            FirebaseFirestore fs = FirebaseFirestore.getInstance();
                            Map<String,Object> data = new HashMap<>();
                            data.put("title1",title1);
                            data.put("title2",title2);
                            data.put("title3",title3);
                            // update touches only the three title fields and is not awaited, so
                            // finish below runs without waiting for its result.
                            fs.collection("user").document(user.getUid()).update(data);
                            PrefsHelper.putStringPref("TITLE1",title1,activity);
                            PrefsHelper.putStringPref("TITLE2",title2,activity);
                            PrefsHelper.putStringPref("TITLE3",title3,activity);
                            if (userInfo != null) {
                                userInfo.setTitle1(title1);
                                userInfo.setTitle2(title2);
                                userInfo.setTitle3(title3);
                            }
                            // Set on each save made with a signed-in user; nothing in this class
                            // reads or clears it.
                            PrefsHelper.putBooleanPref("isChange",true,activity);
                        }
                        else
                        {
                            Toast.makeText(activity,"Error: 404!",Toast.LENGTH_SHORT).show();
                        }
                        // Reached whether or not a user was found, so a signed-out confirm still
                        // closes the dialog and the screen after its toast.
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
            });
            cancel.setOnClickListener(new DialogClickListener(this,dialog,2));

        } else {

            // No edits: close immediately with the same fade used after saving.
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving by system back also goes through the change check and the save dialog.
        confirmDiscardChanges();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_title);

        // Kept for listeners and preference calls, where this would refer to the anonymous class.
        activity = this;
        backButton = findViewById(R.id.backButton);
        title1Input = findViewById(R.id.title1_input);
        title2Input = findViewById(R.id.title2_input);
        title3Input = findViewById(R.id.title3_input);

        // With no user or no cached userInfo, the fields, originals and back button stay unset,
        // and confirmDiscardChanges would compare against null originals.
        com.google.firebase.auth.FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user!=null) {
            userInfo = UserManager.getInstance().getUserInfo(this);
            if (userInfo != null) {
                // Cached titles are written to preferences first and then read back with resource
                // strings as fallback, so preferences and inputs start in step with the cache.
                PrefsHelper.putStringPref("TITLE1", userInfo.getTitle1(), activity);
                PrefsHelper.putStringPref("TITLE2", userInfo.getTitle2(), activity);
                PrefsHelper.putStringPref("TITLE3", userInfo.getTitle3(), activity);
                title1Input.setText(PrefsHelper.getStringPref("TITLE1", getResources().getString(R.string.title_1), activity));
                title2Input.setText(PrefsHelper.getStringPref("TITLE2", getResources().getString(R.string.title_2), activity));
                title3Input.setText(PrefsHelper.getStringPref("TITLE3", getResources().getString(R.string.title_3), activity));
                // Originals come from the inputs rather than from UserInfo, so they match exactly
                // what the user sees.
                originalTitle1 = title1Input.getText().toString();
                originalTitle2 = title2Input.getText().toString();
                originalTitle3 = title3Input.getText().toString();

                // The back button is wired only here, so it stays inactive without a user and
                // cached UserInfo.
                backButton.setOnClickListener(v -> onDoneClick(this, v));

                title1Input.requestFocus();
            }
        }

    }
}
