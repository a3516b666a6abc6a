/*
 * Click handler shared by three screens, with kind choosing the action. Kind 0 opens the diary
 * password dialog for a ProfileFragment and its UserInfo. Kind 1 forwards the click and a
 * Confession to CreateConfessionActivity.onFinishClick. Any other kind, from a ProfileActivity,
 * either closes the profile or opens a chat with that user. target and extra must have the types
 * their kind casts to, or onClick throws.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.R;

public final class DiaryClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    public DiaryClickListener(Object o, Object o2, int i) {
        this.kind = i;
        this.target = o;
        this.extra = o2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ProfileFragment fragment = (ProfileFragment) this.target;
                UserInfo userInfo = (UserInfo) this.extra;
                // A new dialog is built on every click, and its save and cancel buttons are wired
                // inside this branch.
                Dialog dialog = new Dialog(fragment.requireContext());
                View dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_diary_password, null);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                EditText passwordText = dialogView.findViewById(R.id.diary_password_input);
                TextView cancelView = dialogView.findViewById(R.id.diary_password_cancel);
                TextView saveView = dialogView.findViewById(R.id.diary_password_save);
                dialog.show();
                passwordText.requestFocus();
                passwordText.setText(userInfo.getDiaryPassword());
                // Putting the selection at the text length places the cursor after the existing
                // password.
                passwordText.setSelection(passwordText.getText().length());
                // TextLimitWatcher receives the fragment; save passes the field, the user info and
                // the dialog to ProfileFragment.saveDiaryPassword.
                passwordText.addTextChangedListener(new TextLimitWatcher(fragment));
                saveView.setOnClickListener(clicked -> ProfileFragment.saveDiaryPassword(fragment, passwordText, userInfo, dialog, clicked));
                // ViewClickListener with kind 3 falls to its default case, which only dismisses
                // the Dialog given as its target.
                cancelView.setOnClickListener(new ViewClickListener(dialog, 3));
                return;
            }
            case 1:
                CreateConfessionActivity.onFinishClick((CreateConfessionActivity) this.target, (Confession) this.extra, view);
                return;
            default: {
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                UserInfo userInfo = (UserInfo) this.extra;
                // When the intent's layout extra equals "messages", the profile simply finishes; a
                // missing extra or any other value starts MessageActivity with the profile user's
                // uid.
                if (profileActivity.getIntent().getStringExtra("layout") != null
                        && profileActivity.getIntent().getStringExtra("layout").equals("messages")) {
                    profileActivity.finish();
                } else {
                    Intent intent = new Intent(profileActivity, MessageActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                    profileActivity.startActivity(intent);
                }
                return;
            }
        }
    }
}
