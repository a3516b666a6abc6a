/*
 * Shows a short "Full" toast after each change that leaves the text longer than 125 characters. It
 * only warns and does not trim the text.
 */
package vn.norneto.binh.foreveralone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class CreateTextLimitWatcher implements TextWatcher {

    final CreateActivity activity;

    CreateTextLimitWatcher(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 125) {
            Toast.makeText(activity, "Full", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
