/*
 * Warns on each edit of the confession text once it is 20 characters or longer, showing the
 * create_confession_desc_limit string as a short toast.
 */
package vn.norneto.binh.foreveralone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import vn.norneto.binh.foreveralone.R;

class ConfessionTextWatcher implements TextWatcher {

    final CreateConfessionActivity activity;

    ConfessionTextWatcher(CreateConfessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every change, so each keystroke at or past 20 characters shows the
        // toast again.
        if (s.length() >= 20)
            Toast.makeText(activity, activity.getString(R.string.create_confession_desc_limit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
