/*
 * Reacts to billing events for the membership screen. A purchase is recorded in preferences and
 * the user manager, then UI work is posted to the activity's main thread, and loaded products are
 * sent to the plan buttons. A status dialog appears only when a restore was requested through
 * purchasePending. The activity's restore button sets that flag, and it is cleared here once a
 * dialog has been posted.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.BillingHelper.BillingCallback;
import ads.PrefsHelper;
import app.listeners.CancelDialogListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

class BillingCallbacks implements BillingCallback {
    final MemberPlusActivity activity;

    BillingCallbacks(MemberPlusActivity activity) {
        this.activity = activity;
    }

    public static void showStatusDialogFromRes(BillingCallbacks callback) {
        callback.showStatusDialog(callback.activity.getString(R.string.msg_you_are_not_a_member));
    }

    private void showStatusDialog(String message) {
        // The activity keeps a single dialog; if one is already visible, the new message is
        // dropped rather than stacked on top.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message);
        builder.setPositiveButton(R.string.title_ok, CancelDialogListener.INSTANCE);

        activity.dialog = builder.create();
        activity.dialog.show();
    }

    @Override
    public void onNoPurchase() {
        // Without a pending restore request an empty purchase result is ignored, so opening the
        // screen normally shows no not-a-member dialog.
        if (activity.purchasePending) {
            activity.runOnUiThread(new ActionRunnable(this, 0));
            activity.purchasePending = false;
        }
    }

    @Override
    public void onSkuPurchased(String sku) {
        PrefsHelper.putBooleanPref("isMemberShip", true, activity);
        UserManager.getInstance().setMembership(true);
        Log.d("___billing", "onPurchased:" + sku);
        if (activity.purchasePending) {
            if (!activity.isActivityClosed()) {
                activity.runOnUiThread(() -> showStatusDialog(activity.getString(R.string.msg_subscribe_succesful)));
                activity.purchasePending = false;
            }
        }

        // Posted on every purchase notice, pending or not, so quotas and the membership layout
        // update even when no dialog is shown.
        activity.runOnUiThread(new TaskRunnable(this, 0));
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
        // Returns before posting when the activity is closed, because the posted code writes into
        // its views.
        if (activity.isActivityClosed()) {
            return;
        }
        // do with sku details
        activity.runOnUiThread(() -> MemberPlusActivity.showSkuDetails(activity, skuDetails));
    }
}
