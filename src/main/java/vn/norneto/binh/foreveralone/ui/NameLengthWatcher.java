/*
 * Warns on the profile screen when a typed name reaches 20 characters by showing a short toast
 * with the name-length message.
 */
package vn.norneto.binh.foreveralone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import vn.norneto.binh.foreveralone.R;

class NameLengthWatcher implements TextWatcher {

    final ProfileActivity activity;

    NameLengthWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every change, so typing a 21st character or deleting back to exactly
        // 20 shows the toast again. Lengths under 20 show nothing.
        if (s.length() >= 20) {
            Toast.makeText(activity, activity.getString(R.string.name_in_6_20_character), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
