/*
 * Hides the incognito button while the chat input holds any text and shows it again once the field
 * is empty. The before and after hooks stay empty because only the current length matters.
 */
package vn.norneto.binh.foreveralone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatRoomTextWatcher implements TextWatcher {

    final ChatRoomActivity activity;

    ChatRoomTextWatcher(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.incognitoButton.setVisibility(View.GONE);
        } else {
            activity.incognitoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
