/*
 * Opens the theme-choice dialog for ProfileFragment. It pre-checks the radio button matching the
 * stored _dark_theme preference, then hands later selections, together with the dialog, to
 * ThemeCheckedListener.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.R;

class ThemeClickListener implements View.OnClickListener {
    final ProfileFragment owner;

    ThemeClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(owner.activity);
        dialog.setContentView(R.layout.dialog_change_theme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup radioGroup = dialog.findViewById(R.id.dialog_change_theme_group);
        RadioButton light = dialog.findViewById(R.id.dialog_change_theme_light);
        RadioButton dark = dialog.findViewById(R.id.dialog_change_theme_dark);
        RadioButton auto = dialog.findViewById(R.id.dialog_change_theme_auto);
        // Stored mode 0, which is also the default when unset, checks auto; 1 checks light; any
        // other value, such as 2, checks dark.
        int mode = PrefsHelper.getIntPref("_dark_theme", owner.activity, 0);
        switch (mode) {
            case 0:
                auto.setChecked(true);
                break;
            case 1:
                light.setChecked(true);
                break;
            default:
                dark.setChecked(true);
                break;
        }
        dialog.show();
        // The listener is attached after the initial setChecked, so pre-selecting the current mode
        // does not trigger it.
        radioGroup.setOnCheckedChangeListener(new ThemeCheckedListener(this, dialog));
    }
}
