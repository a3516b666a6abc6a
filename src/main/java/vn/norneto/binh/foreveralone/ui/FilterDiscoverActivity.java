/*
 * A filter screen for discovery by sex and country. The country is written to preferences as soon
 * as the picker changes and sets the changed flag. The sex choice is saved only when the screen
 * closes. onCreate restores both from preferences, with the user's own country code as the
 * default. applySexFilter, reached from the toolbar home button or back, decides between RESULT_OK
 * and RESULT_CANCELED. The result intent carries only the sex code, so the caller has to read the
 * country from preferences.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.hbb20.CountryCodePicker;

import java.util.Objects;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

public class FilterDiscoverActivity extends AppCompatActivity {

    private CountryCodePicker countryPicker;
    private MaterialToolbar toolbar;
    private RadioGroup sexGroup;
    private RadioButton maleButton, femaleButton, otherButton, anyButton;
    private Activity activity;
    /**
     * Sex code read from preferences: 0 male, 1 female, 2 other, 3 any. It defaults to 3 when
     * nothing is stored.
     */
    int initialSex = 3;

    String countryCode = "", countryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_discover);

        activity = this;
        countryPicker = findViewById(R.id.ccp);   // country picker

        toolbar = findViewById(R.id.app_bar_filter);
        sexGroup = findViewById(R.id.sex_filter_group);

        maleButton = findViewById(R.id.male_button);
        femaleButton = findViewById(R.id.female_button);
        otherButton = findViewById(R.id.other_button);
        anyButton = findViewById(R.id.any_button);

        countryCode = PrefsHelper.getStringPref("_country_code_filter", UserManager.getInstance().getUserInfo(this).getCountryCodeName(), activity);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Intent intent = getIntent();

        if (intent != null) {

            initialSex = PrefsHelper.getIntPref("FILTER_SEX", activity, 3);

            // Reads the same preference again with the same default, so countryCode ends up with
            // the same value as the earlier read.
            countryCode = PrefsHelper.getStringPref("_country_code_filter", UserManager.getInstance().getUserInfo(this).getCountryCodeName(), activity);

            // A stored value outside 0 to 3 checks no button, and applySexFilter would then
            // resolve to 3.
            switch (initialSex) {
                case 0:
                    maleButton.setChecked(true);
                    break;
                case 1:
                    femaleButton.setChecked(true);
                    break;
                case 2:
                    otherButton.setChecked(true);
                    break;
                case 3:
                    anyButton.setChecked(true);
                    break;
            }

            // The country is set before the change listener is registered, so restoring the saved
            // country does not run updateCountryFilter through this listener.
            countryPicker.setCountryForNameCode(countryCode);
            countryName = countryPicker.getSelectedCountryName();

            countryPicker.setOnCountryChangeListener(() ->
                    updateCountryFilter(FilterDiscoverActivity.this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            applySexFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when the picker's code differs from the remembered one. It then updates both
     * fields, saves the code and name to preferences at once, and marks the screen as changed.
     */
    public static void updateCountryFilter(FilterDiscoverActivity context) {
        if (!context.countryCode.equals(context.countryPicker.getSelectedCountryNameCode())) {

            context.countryCode = context.countryPicker.getSelectedCountryNameCode();
            context.countryName = context.countryPicker.getSelectedCountryName();

            PrefsHelper.putStringPref("_country_code_filter", context.countryCode, context.activity);
            PrefsHelper.putStringPref("_country_name_filter", context.countryName, context.activity);

            context.changed = true;
        }
    }

    /**
     * Set only by updateCountryFilter, and read by applySexFilter so that a country-only change
     * still returns RESULT_OK.
     */
    boolean changed;

    private void applySexFilter() {
        int finalSexFilter;
        // Checked button to code: male 0, female 1, other 2, and anything else, including no
        // selection, 3.
        if (sexGroup.getCheckedRadioButtonId() == R.id.male_button)
            finalSexFilter = 0;
        else if (sexGroup.getCheckedRadioButtonId() == R.id.female_button)
            finalSexFilter = 1;
        else if (sexGroup.getCheckedRadioButtonId() == R.id.other_button)
            finalSexFilter = 2;
        else finalSexFilter = 3;
        Intent i = new Intent();
        // For example, with 1 stored and male picked, 0 differs from 1, so 0 is saved and returned
        // with RESULT_OK. A country-only change re-saves the unchanged sex code.
        if (finalSexFilter != initialSex || changed) {
            PrefsHelper.putIntPref("FILTER_SEX", finalSexFilter, activity);
            i.putExtra("sex", finalSexFilter);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        applySexFilter();
    }
}
