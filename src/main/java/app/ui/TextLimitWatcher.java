/*
 * Warns with a toast whenever the watched text is 20 characters or longer; the text itself is not
 * shortened.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import vn.norneto.binh.foreveralone.R;

class TextLimitWatcher implements TextWatcher {
    final ProfileFragment owner;

    TextLimitWatcher(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change at or above that length, so typing the 21st and then the 22nd
        // character shows two toasts. Deleting down to 19 characters stops the warnings.
        if (s.length() >= 20) {
            Toast.makeText(owner.requireContext(),
                    owner.getString(R.string.character_count_limit), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
