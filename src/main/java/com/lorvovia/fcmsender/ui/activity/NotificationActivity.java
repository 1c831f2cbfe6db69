/*
 * Shows a single notification that arrives as a serialized string in the intent extra
 * "notification": its type, title, body and a key-value table of its data. setupNotification
 * rebuilds a Notification from that extra. When none can be built in onCreate, the activity
 * finishes before binding any views. A later intent replaces the held notification and setupUI
 * redraws the screen. setupUI clears the table before adding rows, so a second call does not
 * append to the old content.
 */
package com.lorvovia.fcmsender.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.Notification;

/**
 * The notification field is the only state that setupUI draws from.
 */
public class NotificationActivity extends AppCompatActivity {
    // toolbar
    private Toolbar toolbar;
    // type text view
    private TextView typeTextView;
    // title text view
    private TextView titleTextView;
    // body text view
    private TextView bodyTextView;
    // data table layout
    private TableLayout dataTableLayout;

    // notification
    private Notification notification;

    // called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification);

        // setup notification
        this.notification = this.setupNotification(this.getIntent());

        if(this.notification == null) {
            // Returns without touching the views, so initializeUI and setupUI never run for an
            // intent without a notification.
            this.finish();
        } else {
            // initialize UI
            this.initializeUI();

            // setup UI
            this.setupUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If the new intent has no notification, the field becomes null and setupUI only resets
        // the toolbar, leaving the previous content on screen.
        this.notification = this.setupNotification(intent);

        // setup UI
        this.setupUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // The up arrow that setupUI enables arrives as android.R.id.home and behaves like the
            // back key.
            case android.R.id.home:
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Initialize UI
     */
    private void initializeUI() {
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.typeTextView = (TextView) this.findViewById(R.id.message_type_textview);
        this.titleTextView = (TextView) this.findViewById(R.id.message_title_textview);
        this.bodyTextView = (TextView) this.findViewById(R.id.message_body_textview);
        this.dataTableLayout = (TableLayout) this.findViewById(R.id.data_table_layout);
    }

    /**
     * Setup UI
     */
    private void setupUI() {
        // set toolbar
        this.setSupportActionBar(this.toolbar);
        // Toolbar setup repeats on each setupUI call, including the ones from onNewIntent.
        this.getSupportActionBar().setTitle(R.string.fcm_notification_content);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);

        if(this.notification != null) {
            // The type label comes only from isDataMessages; title and body are set whatever the
            // type.
            if(this.notification.isDataMessages()) {
                this.typeTextView.setText(this.getString(R.string.data_message));
            } else {
                this.typeTextView.setText(this.getString(R.string.notification_message));
            }

            this.titleTextView.setText(this.notification.getTitle());
            this.bodyTextView.setText(this.notification.getBody());

            if(!this.notification.hasData()) {
                this.dataTableLayout.setVisibility(TableLayout.GONE);
                // Old rows are removed even while the table is hidden, so a later call that shows
                // data starts from an empty table.
                this.dataTableLayout.removeAllViews();
            } else {
                this.dataTableLayout.setVisibility(TableLayout.VISIBLE);
                this.dataTableLayout.removeAllViews();
                // The header row goes first and uses the header styling; one plain row per data
                // entry follows it in the map's iteration order.
                this.addNewDataRow(this.dataTableLayout, "Key", "Value", true);

                for(String key : this.notification.getData().keySet()) {
                    this.addNewDataRow(this.dataTableLayout, key, this.notification.getData().get(key), false);
                }
            }
        }
    }

    private void addNewDataRow(TableLayout dataTableLayout, String key, String value, boolean isHeader) {
        // Inflates a fresh row each call. The header row gets the theme background with secondary
        // text color; data rows get a transparent background with primary text color.
        View tableRow = this.getLayoutInflater().inflate(R.layout.notification_data_row, null);
        TextView keyTextView = (TextView) tableRow.findViewById(R.id.key_textview);
        TextView valueTextView = (TextView) tableRow.findViewById(R.id.value_textview);

        if(isHeader) {
            keyTextView.setBackgroundResource(R.color.theme);
            valueTextView.setBackgroundResource(R.color.theme);
            keyTextView.setTextColor(this.getResources().getColor(R.color.secondary_text));
            valueTextView.setTextColor(this.getResources().getColor(R.color.secondary_text));
        } else {
            keyTextView.setBackgroundResource(R.color.transparent);
            valueTextView.setBackgroundResource(R.color.transparent);
            keyTextView.setTextColor(this.getResources().getColor(R.color.primary_text));
            valueTextView.setTextColor(this.getResources().getColor(R.color.primary_text));
        }

        // A null key or value is skipped, so that cell keeps whatever text the row layout defines.
        if(key != null) {
            keyTextView.setText(key);
        }

        if(value != null) {
            valueTextView.setText(value);
        }

        dataTableLayout.addView(tableRow);
    }

    /**
     * Setup notification
     */
    private Notification setupNotification(Intent intent) {
        Notification notification;

        // Each of the three checks below returns null, which makes onCreate finish.
        if(intent == null) {
            notification = null;
        } else if(intent.getExtras() == null) {
            notification = null;
        } else if(!intent.getExtras().containsKey("notification")) {
            notification = null;
        } else {
            // Reads back the JSON string that MainActivity puts under the same key.
            notification = Notification.deserialize(intent.getExtras().getString("notification"), Notification.class);
            intent.getExtras().clear();
        }

        return notification;
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard(View view) {
        // Closes the keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard
     */
    public void showKeyboard(View view) {
        // Opens the keyboard for the given view as an implicit request.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
