/*
 * Applies the theme picked in a radio group. It dismisses the dialog, stores the choice in the
 * "_dark_theme" preference (2 dark, 1 light, 0 follow system), sets the app-wide night mode and
 * updates the owner's theme label. The owning screen is reached through parent.owner, whose
 * activity, themeText and strings are used.
 */
package app.ui;

import android.app.Dialog;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.R;

public final class ThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ThemeClickListener parent;
    public final Dialog dialog;

    public ThemeCheckedListener(ThemeClickListener themeClickListener, Dialog dialog) {
        this.parent = themeClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ThemeClickListener parent = this.parent;
        // The dialog is dismissed first, for every checked id; an id that matches none of the
        // three buttons changes nothing else.
        this.dialog.dismiss();
        if (i == R.id.dialog_change_theme_dark) {
            PrefsHelper.putIntPref("_dark_theme", 2, parent.owner.activity);
            // setDefaultNightMode applies app-wide, so already started activities can be recreated
            // with the new mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            parent.owner.themeText.setText(parent.owner.getString(R.string.theme_dark));
        } else if (i == R.id.dialog_change_theme_light) {
            PrefsHelper.putIntPref("_dark_theme", 1, parent.owner.activity);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            parent.owner.themeText.setText(parent.owner.getString(R.string.theme_light));
        } else if (i == R.id.dialog_change_theme_auto) {
            PrefsHelper.putIntPref("_dark_theme", 0, parent.owner.activity);
            parent.owner.themeText.setText(parent.owner.getString(R.string.theme_auto));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
