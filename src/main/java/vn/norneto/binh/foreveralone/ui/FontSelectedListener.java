/*
 * Saves a chat-room font choice whenever the spinner selects a position. The font adapter's pair
 * at that position supplies the stored font value under value_font, and the position itself is
 * stored under position_font.
 */
package vn.norneto.binh.foreveralone.ui;

import android.view.View;
import android.widget.AdapterView;

import ads.PrefsHelper;

class FontSelectedListener implements AdapterView.OnItemSelectedListener {

    final SettingChatRoomActivity activity;

    FontSelectedListener(SettingChatRoomActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The first element of the adapter's pair is the value written to preferences.
        PrefsHelper.putStringPref("value_font", activity.fontAdapter.getFontPair(position).first, activity);
        PrefsHelper.putIntPref("position_font", position, activity);
    }

    /**
     * Clearing the selection leaves both saved preferences as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
