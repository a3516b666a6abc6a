/*
 * On click, stores true under the "ShowRule" preference through the HomeFragment's activity, then
 * dismisses the dialog. The preference is written before the dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import ads.PrefsHelper;

public final class ShowRuleClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final Dialog dialog;

    public ShowRuleClickListener(HomeFragment homeFragment, Dialog dialog) {
        this.fragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        PrefsHelper.putBooleanPref("ShowRule", true, fragment.getActivity());
        this.dialog.dismiss();
    }
}
