/*
 * Warns with a toast on the edit-diary screen once the watched text reaches 20 characters; the
 * before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;

class DiaryTextWatcher implements TextWatcher {
  final EditDiaryActivity activity;
  DiaryTextWatcher(EditDiaryActivity activity) {
    this.activity = activity;
  }
  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    //NO-OP
  }
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    // Runs on every change while the length is 20 or more. Typing a 21st character shows another
    // toast, and so does a deletion that leaves 20 or more. The text is never trimmed.
    if(s.length() >= 20) {
      Toast.makeText(activity, activity.getString(R.string.character_count_limit), Toast.LENGTH_SHORT).show();
    }
  }
  @Override
  public void afterTextChanged(final Editable s) {
    //NO-OP
  }
}
