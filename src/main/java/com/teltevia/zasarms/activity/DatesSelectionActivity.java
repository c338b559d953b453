/*
 * Both date fields start at today in the same y-M-d form the picker writes, so submitting
 * untouched sends today to today. Tapping a field opens a picker that overwrites just that field.
 * The submit button builds the next screen's intent from the extras this screen was started with,
 * then adds the two field texts, unchanged, as fromDate and toDate.
 */
package com.teltevia.zasarms.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.teltevia.zasarms.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a from and a to date (today until changed), then opens, by the "dateSelectionFor" extra,
 * the transaction list (1) or the ledger (2) for that range.
 */
public class DatesSelectionActivity extends AppCompatActivity {

    /**
     * They hold the range as text and are read only in openSelection, so whatever they show at
     * submit time is what the next screen receives.
     */
    EditText etFromDate, etToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates_selection);
        getSupportActionBar().setTitle("Select Dates");

        etFromDate = (EditText) findViewById(R.id.et_from_date);
        etToDate = (EditText) findViewById(R.id.et_to_date);
        // Dates are written as the date pickers of the app write them, e.g. 2017-9-5.
        String today = new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
        etFromDate.setText(today);
        etToDate.setText(today);

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etFromDate);
            }
        });
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etToDate);
            }
        });
        findViewById(R.id.btn_dates_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelection();
            }
        });
    }

    void pickDate(final EditText dateField) {
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on the current date, not on the date already in the field.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The listener's month is zero-based, hence the +1, and nothing is zero-padded: 5
                // September 2017 arrives as month 8 and is written 2017-9-5, matching the format
                // set in onCreate.
                dateField.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void openSelection() {
        Intent intent;
        // Only a value of 1 opens the transaction list; any other value, including a missing extra
        // read as 0, falls through to the ledger.
        if (getIntent().getIntExtra("dateSelectionFor", 0) == 1) {
            intent = new Intent(this, TransactionListActivity.class);
            intent.putExtra("transType", getIntent().getIntExtra("transType", -1));
        } else {
            intent = new Intent(this, LedgerActivity.class);
            // Forwarded as received: a missing ledgerType becomes -1 and a missing
            // clientBusinessId stays null.
            intent.putExtra("ledgerType", getIntent().getIntExtra("ledgerType", -1));
            intent.putExtra("clientBusinessId", getIntent().getStringExtra("clientBusinessId"));
        }
        intent.putExtra("fromDate", etFromDate.getText().toString());
        intent.putExtra("toDate", etToDate.getText().toString());
        startActivity(intent);
    }
}
