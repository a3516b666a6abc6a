/*
 * A filter screen for picking a diary year and month from two spinners. It returns the choice to
 * the caller only when it differs from the "year" and "month" extras it was started with. onCreate
 * fills both spinners and preselects the incoming values. The spinner listeners update the month
 * and year fields, and finishWithResult compares those fields against the original extras when the
 * user goes back by the toolbar or the back button.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.Calendar;
import java.util.Objects;

import app.support2.ViewInflater;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;

public class FilterDiaryActivity extends AppCompatActivity {

    private MaterialToolbar toolbar;

    private AppCompatSpinner yearSpinner, monthSpinner;
    /**
     * Current selection, first loaded from the intent extras and then overwritten by the spinner
     * listeners; finishWithResult compares these against the extras.
     */
    String month, year;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_diary);

        toolbar = findViewById(R.id.app_bar_filter);

        yearSpinner = findViewById(R.id.spinnerYear);
        monthSpinner = findViewById(R.id.spinnerMonth);

        container = findViewById(R.id.colorRoot);

        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getYearNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);
        // A year missing from the list (indexOf gives -1) falls back to index 0, the "all" entry.
        yearSpinner.setSelection(Math.max(0, java.util.Arrays.asList(getYearNames()).indexOf(year)));
        yearSpinner.setOnItemSelectedListener(new FilterDiarySelectionListener(this));

        ArrayAdapter<String> adapterMonth = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getMonthNames());
        adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapterMonth);
        // An incoming month of "0", which is what MonthSelectedListener stores for "all", matches
        // no entry here and so also lands on index 0.
        monthSpinner.setSelection(Math.max(0, java.util.Arrays.asList(getMonthNames()).indexOf(month)));
        monthSpinner.setOnItemSelectedListener(new MonthSelectedListener(this));


        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Index 0 holds the localized "all" label, and indexes 1 to 12 are built from the month
     * numbers.
     */
    final String[] getMonthNames() {
        final String[] Months = new String[13];
        Months[0] = getString(R.string.all);
        for (int i = 1; i <= 12; i++) {
            String month_name = ViewInflater.concatStringAndInt("", i);
            Months[i] = month_name;
        }
        return Months;
    }

    final String[] getYearNames() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Bumped by one so that entry i (year - i) begins at the current year for i = 1: with
        // current year Y, index 1 is Y and index 49 is Y-48.
        year++;
        final int range = 50;
        String[] years = new String[range];
        years[0] = getString(R.string.all);
        for (int i = 1; i < range; i++) {
            years[i] = TextBuilder.of("").append(year - i).toString();
        }
        return years;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        // After finishWithResult, the call still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        final String old_year = getIntent().getStringExtra("year");
        final String old_month = getIntent().getStringExtra("month");
        Intent i = new Intent();
        // Either field differing from its original extra counts as a change. RESULT_OK then
        // carries the tag "activity" = "filter" plus both values, and otherwise the empty intent
        // is returned with RESULT_CANCELED.
        if (!month.equals(old_month) || !year.equals(old_year)) {
            i.putExtra("activity", "filter");
            i.putExtra("year", year);
            i.putExtra("month", month);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }
        finish();
    }
}
