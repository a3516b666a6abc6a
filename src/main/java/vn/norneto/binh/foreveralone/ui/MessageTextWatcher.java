/*
 * Toggles the message screen's send button as the input changes: the button is hidden while the
 * field holds any text and shown again once the field is empty.
 */
package vn.norneto.binh.foreveralone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MessageTextWatcher implements TextWatcher {
    final MessageActivity activity;

    MessageTextWatcher(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int length) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int length) {
        // Checks the length of the whole current text rather than the changed span, so a paste or
        // a multi-character delete gives the same result.
        if (charSequence.length() > 0) {
            activity.ib_messages_send.setVisibility(View.GONE);
        } else {
            activity.ib_messages_send.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
