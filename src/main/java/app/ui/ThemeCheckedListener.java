package app.ui;

import android.app.Dialog;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import ads.PrefsHelper;

/**
 * Saves the chosen theme, applies it, and updates the label.
 */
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
        // The dialog closes before the mode is applied, since changing the night mode can recreate
        // the activity.
        this.dialog.dismiss();
        if (i == 2131362006) {
            PrefsHelper.putIntPref("_dark_theme", 2, parent.owner.activity);
            AppCompatDelegate.setDefaultNightMode(2);
            parent.owner.themeText.setText(parent.owner.getString(2131886337));
        } else if (i == 2131362005) {
            PrefsHelper.putIntPref("_dark_theme", 1, parent.owner.activity);
            AppCompatDelegate.setDefaultNightMode(1);
            parent.owner.themeText.setText(parent.owner.getString(2131886363));
        } else if (i == 2131362007) {
            // The stored value 0 corresponds to mode -1, which follows the system. The stored
            // values 2 and 1 map directly to their modes.
            PrefsHelper.putIntPref("_dark_theme", 0, parent.owner.activity);
            parent.owner.themeText.setText(parent.owner.getString(2131886301));
            AppCompatDelegate.setDefaultNightMode(-1);
        }
    }
}
