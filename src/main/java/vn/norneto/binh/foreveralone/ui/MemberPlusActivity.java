/*
 * Membership purchase screen. A BillingHelper is connected at startup, and its callbacks fill the
 * plan radio buttons with prices, report purchases and refresh the member or non-member layout.
 * Each loaded product is stored in skuDetailsById under its radio button's id, so the purchase
 * action finds what to buy from the checked button. The restore button sets purchasePending before
 * reconnecting, which lets the callbacks show a result dialog only for that user-started request.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.BillingHelper;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.billingclient.api.SkuDetails;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberPlusActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Filled only by showSkuDetails; a button whose product never loaded has no entry, so looking
     * it up gives null.
     */
    private final Map<Integer, SkuDetails> skuDetailsById = new HashMap<>();
    /**
     * Shared with BillingCallbacks, which checks it so that two status dialogs are never shown at
     * once.
     */
    AlertDialog dialog;
    boolean purchasePending = false;
    private AppCompatRadioButton monthRadio;
    private AppCompatRadioButton threeMonthsRadio;
    private AppCompatRadioButton yearRadio;
    private RadioGroup planGroup;
    private TextView membershipLabel;
    private LinearLayout membershipPanel;
    private BillingHelper billingManager;

    /**
     * Each known product id reveals its radio button, labels it as "name: price" and records the
     * product under that button's id; unknown ids are only logged. Example: a memberplus.3months
     * product reveals the three-month button, labelled with the subscription title and the store's
     * price string.
     */
    public static void showSkuDetails(MemberPlusActivity activity, List<SkuDetails> skuDetails) {
        for (SkuDetails details : skuDetails) {
            Log.d("___billing", details.getTitle() + "." + details.getPrice());
            if (details.getSku().equals("memberplus.1month")) {
                activity.monthRadio.setVisibility(View.VISIBLE);
                activity.monthRadio.setText(MessageFormat.format("{0}: {1}", activity.getString(R.string.monthly_subscription), details.getPrice()));

                activity.skuDetailsById.put(activity.monthRadio.getId(), details);
            } else if (details.getSku().equals("memberplus.3months")) {
                activity.threeMonthsRadio.setVisibility(View.VISIBLE);
                activity.threeMonthsRadio.setText(MessageFormat.format("{0}: {1}", activity.getString(R.string.three_months_subscription), details.getPrice()));

                activity.skuDetailsById.put(activity.threeMonthsRadio.getId(), details);
            } else if (details.getSku().equals("memberplus.1year")) {
                activity.yearRadio.setVisibility(View.VISIBLE);
                activity.yearRadio.setText(MessageFormat.format("{0}: {1}", activity.getString(R.string.year_subscription), details.getPrice()));

                activity.skuDetailsById.put(activity.yearRadio.getId(), details);
            }
        }
    }

    final void refreshMembershipUi() {
        // Members see the membership panel, and the plan group becomes INVISIBLE so it keeps its
        // space in the layout; non-members see the plans and the label.
        if (UserManager.getInstance().getUserInfo(this).isMembership()) {
            planGroup.setVisibility(View.INVISIBLE);
            membershipPanel.setVisibility(View.VISIBLE);
            membershipLabel.setVisibility(View.GONE);
        } else {
            planGroup.setVisibility(View.VISIBLE);
            membershipPanel.setVisibility(View.GONE);
            membershipLabel.setVisibility(View.VISIBLE);
        }
    }

    // Entry points of the shared click dispatchers (ClickRouter 6, ViewClickListener 2,
    // AdminClickListener 4) onto this screen's own actions.
    public static void onPolicyClicked(MemberPlusActivity activity, View view) {
        activity.openPrivacyPolicy();
    }

    /**
     * Opens the privacy policy page, the same action the subscribe button runs in onCreate.
     */
    public static void onSubscribe(MemberPlusActivity activity, View view) {
        activity.openPrivacyPolicy();
    }

    /** Buys the plan whose radio button is checked. */
    public static void onPurchaseClicked(MemberPlusActivity activity, View view) {
        // With no plan checked, getCheckedRadioButtonId returns -1, which has no entry, so a null
        // product is passed on.
        SkuDetails details = activity.skuDetailsById.get(activity.planGroup.getCheckedRadioButtonId());
        activity.billingManager.launchPurchaseFlow(details);
    }

    private void openPrivacyPolicy() {
        Uri uri = Uri.parse("https://app-site.example/lonely_day/privacy%20policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A failure to start a viewer, such as no app handling the intent, is reported as a short
        // toast instead of crashing the screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MemberPlusActivity.this, "Error: 404!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_plus);

        monthRadio = findViewById(R.id.month);
        threeMonthsRadio = findViewById(R.id.three_month);
        yearRadio = findViewById(R.id.year);
        ImageView backIcon = findViewById(R.id.policy_icon);
        membershipLabel = findViewById(R.id.membership);
        membershipPanel = findViewById(R.id.membership_panel);
        TextView privacyPolicy = findViewById(R.id.privacy_policy);
        TextView restorePurchase = findViewById(R.id.restore_purchase);

        backIcon.setOnClickListener(view -> finish());

        planGroup = findViewById(R.id.membership_plans);
        findViewById(R.id.subscribe).setOnClickListener(view -> openPrivacyPolicy());
        // The membership label doubles as the buy button and uses the same checked-button lookup
        // as onPurchaseClicked.
        findViewById(R.id.membership).setOnClickListener(view -> {
            SkuDetails details = skuDetailsById.get(planGroup.getCheckedRadioButtonId());
            billingManager.launchPurchaseFlow(details);
        });

        // The callbacks write into the radio buttons and layouts, so the helper is created only
        // after those views have been looked up above.
        billingManager = new BillingHelper(this, new BillingCallbacks(this));
        billingManager.connectAndQuery();

        // show membership UI if user is already an member.
        refreshMembershipUi();

        privacyPolicy.setOnClickListener(view -> openPrivacyPolicy());
        restorePurchase.setOnClickListener(view -> {
            // Set before reconnecting so that the callbacks which follow report the outcome in a
            // dialog.
            purchasePending = true;
            billingManager.startConnection();
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up button closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
