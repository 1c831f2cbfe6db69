/*
 * Fills the content section of CustomAdapter with one card per FCMRequest, using a list plus
 * colors, strings and a LayoutInflater taken from the activity in the constructor.
 * onCreateContentViewHolder inflates the card and NotificationViewHolder caches its child views.
 * onBindContentViewHolder passes the content index to getFCMRequestView, which shows or hides
 * parts according to isFavouriteSetting, fills the texts and rebuilds the data table through
 * addNewDataRow. The card's more button opens a popup menu whose choice is passed, together with
 * the request, to the FCMActionListener if one is set.
 */
package com.lorvovia.fcmsender.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FCMRequestAdapter extends CustomAdapter {

    /**
     * Backing list; the constructor stores the reference it is given, and both binding and menu
     * clicks index into it by content position.
     */
    private ArrayList<FCMRequest> fcmRequests = new ArrayList<>();
    private LayoutInflater layoutInflater;

    /**
     * Localized relative-time phrases loaded once in the constructor and passed to
     * Utils.getTimeAgo on every bind.
     */
    private String justNow, aMinuteAgo, minutesAgo, anHourAgo,
            hoursAgo, yesterday, daysAgo;
    private String[] months;

    /**
     * Chooses between the favourites layout and the sent-history layout, and decides which popup
     * menu the more button opens.
     */
    private boolean isFavouriteSetting = false;

    private FCMActionListener fcmActionListener;
    /**
     * Resolved once from resources; the success and failure colors go to the status text, the
     * header and body colors to the data table text.
     */
    private int successColor, failedColor, headerTextColor, bodyTextColor;
    /**
     * Server key from resources and its masked display string; requests using the same key are
     * shown with the masked string.
     */
    private String fcmServerKey, maskedFCMServerKey;

    /**
     * Receives the request picked from the popup menu; the adapter only reports the choice and
     * does not change fcmRequests itself.
     */
    public interface FCMActionListener {
        void onDelete(FCMRequest request);
        void onDuplicate(FCMRequest request);
        void onFavourite(FCMRequest request);
    }

    /**
     * Reads every resource it needs from the activity up front, so binding only copies cached
     * values; the activity itself is not kept.
     */
    public FCMRequestAdapter(Activity activity, ArrayList<FCMRequest> list) {
        fcmRequests = list;
        setupDateTimeReferences(activity);

        // Setup the color
        successColor = activity.getResources().getColor(R.color.theme);
        failedColor = activity.getResources().getColor(R.color.accent);
        headerTextColor = activity.getResources().getColor(R.color.secondary_text);
        bodyTextColor = activity.getResources().getColor(R.color.primary_text);

        // fcm server key
        fcmServerKey = activity.getString(R.string.fcm_server_key);
        maskedFCMServerKey = activity.getString(R.string.masked_fcm_server_key);

        layoutInflater = activity.getLayoutInflater();
    }

    /**
     * May be null or set later; each menu action checks for null when it is clicked.
     */
    public void setFCMActionListener(FCMActionListener listener) {
        fcmActionListener = listener;
    }

    /**
     * Takes effect on the next bind and on the next more-button click, since both read the flag at
     * that time; rows already bound keep their look until they are rebound.
     */
    public void setFavouriteSetting(boolean isFavouriteSetting) {
        this.isFavouriteSetting = isFavouriteSetting;
    }

    public boolean isFavouriteSetting() {
        return isFavouriteSetting;
    }

    /**
     * Caches the localized relative-time phrases and the short month names, so bind does not look
     * them up again.
     */
    private void setupDateTimeReferences(Activity activity) {
        justNow = activity.getString(R.string.just_now);
        aMinuteAgo = activity.getString(R.string.a_minute_ago);
        minutesAgo = activity.getString(R.string.minutes_ago);
        anHourAgo = activity.getString(R.string.an_hour_ago);
        hoursAgo = activity.getString(R.string.hours_ago);
        yesterday = activity.getString(R.string.yesterday);
        daysAgo = activity.getString(R.string.days_ago);

        months = new String[] {
                activity.getString(R.string.short_january),
                activity.getString(R.string.short_february),
                activity.getString(R.string.short_march),
                activity.getString(R.string.short_april),
                activity.getString(R.string.short_may),
                activity.getString(R.string.short_june),
                activity.getString(R.string.short_july),
                activity.getString(R.string.short_august),
                activity.getString(R.string.short_september),
                activity.getString(R.string.short_october),
                activity.getString(R.string.short_november),
                activity.getString(R.string.short_december),
        };
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as no content, so only headers and footers are shown.
        return fcmRequests == null ? 0 : fcmRequests.size();
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is already a content index from CustomAdapter; the cast holds because
        // onCreateContentViewHolder only builds NotificationViewHolder and the inherited content
        // view type is always 1.
        final FCMRequest fcmRequest = fcmRequests.get(position);
        getFCMRequestView((NotificationViewHolder) holder, position, fcmRequest);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches item views itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fcm_request_item, parent, false);
        return new NotificationViewHolder(rootView);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView favouriteNameTextView, statusTextView, createdDateTextView, serverKeyTextView,
                toTextView, clickActionTextView, messageTitleTextView, messageBodyTextView;
        public LinearLayout moreLinearLayout;
        public ImageView dateImageView;
        public TableLayout dataTableLayout;
        public TableRow statusTableRow;
        public View spacingView;

        /**
         * Looks up each child view once, so binding does not search the view tree again.
         */
        public NotificationViewHolder(View view) {
            super(view);
            rootView = view;

            spacingView = view.findViewById(R.id.spacing_view);
            favouriteNameTextView = (TextView) view.findViewById(R.id.favourite_name_textview);
            moreLinearLayout = (LinearLayout) view.findViewById(R.id.more_linear_layout);
            dateImageView = (ImageView) view.findViewById(R.id.date_imageview);
            statusTableRow = (TableRow) view.findViewById(R.id.status_table_row);
            statusTextView = (TextView) view.findViewById(R.id.status_textview);
            createdDateTextView = (TextView) view.findViewById(R.id.created_date_textview);
            serverKeyTextView = (TextView) view.findViewById(R.id.server_key_textview);
            toTextView = (TextView) view.findViewById(R.id.to_textview);
            clickActionTextView = (TextView) view.findViewById(R.id.click_action_textview);
            messageTitleTextView = (TextView) view.findViewById(R.id.message_title_textview);
            messageBodyTextView = (TextView) view.findViewById(R.id.message_body_textview);
            dataTableLayout = (TableLayout) view.findViewById(R.id.data_table_layout);
        }

        private void addNewDataRow(LayoutInflater layoutInflater, TableLayout dataTableLayout,
                                   boolean isHeader) {
            View tableRowView = layoutInflater.inflate(R.layout.fcm_request_item_data_row, null);
            TextView keyTextView = (TextView) tableRowView.findViewById(R.id.key_textview);
            TextView valueTextView = (TextView) tableRowView.findViewById(R.id.value_textview);

            // Style the background for header and body of the table
            if (isHeader) {
                keyTextView.setBackgroundResource(R.color.theme);
                valueTextView.setBackgroundResource(R.color.theme);
            } else {
                keyTextView.setBackgroundResource(R.color.transparent);
                valueTextView.setBackgroundResource(R.color.transparent);
            }

            dataTableLayout.addView(tableRowView);
        }

    }

    public void getFCMRequestView(final NotificationViewHolder notificationViewHolder,
                                  final int position, final FCMRequest fcmRequest) {
        // Each view is tagged with the content index; the more button's click handler reads its
        // own tag back to find the request.
        notificationViewHolder.rootView.setTag(position);
        notificationViewHolder.spacingView.setTag(position);
        notificationViewHolder.moreLinearLayout.setTag(position);
        notificationViewHolder.favouriteNameTextView.setTag(position);
        notificationViewHolder.dateImageView.setTag(position);
        notificationViewHolder.statusTableRow.setTag(position);
        notificationViewHolder.statusTextView.setTag(position);
        notificationViewHolder.createdDateTextView.setTag(position);
        notificationViewHolder.serverKeyTextView.setTag(position);
        notificationViewHolder.toTextView.setTag(position);
        notificationViewHolder.clickActionTextView.setTag(position);
        notificationViewHolder.messageTitleTextView.setTag(position);
        notificationViewHolder.messageBodyTextView.setTag(position);
        notificationViewHolder.dataTableLayout.setTag(position);

        // Update display elements depending on the view
        if (isFavouriteSetting) {
            // Show favourited info
            notificationViewHolder.spacingView.setVisibility(View.GONE);
            notificationViewHolder.favouriteNameTextView.setVisibility(View.VISIBLE);

            // Hide all sent history info
            notificationViewHolder.dateImageView.setVisibility(View.GONE);
            // Both branches set every toggled view explicitly, because holders are recycled and
            // would otherwise keep the visibility from the row they showed before.
            notificationViewHolder.createdDateTextView.setVisibility(View.GONE);
            notificationViewHolder.statusTableRow.setVisibility(View.GONE);
        } else {
            // Hide favourited info
            notificationViewHolder.spacingView.setVisibility(View.VISIBLE);
            notificationViewHolder.favouriteNameTextView.setVisibility(View.GONE);

            // Show all sent history info
            notificationViewHolder.dateImageView.setVisibility(View.VISIBLE);
            notificationViewHolder.createdDateTextView.setVisibility(View.VISIBLE);
            notificationViewHolder.statusTableRow.setVisibility(View.VISIBLE);
        }

        // Update favourited name
        notificationViewHolder.favouriteNameTextView.setText(fcmRequest.getName());

        // Update request status
        if (fcmRequest.isSuccessful()) {
            // The status text and its color come from isSuccessful, using the colors cached in the
            // constructor.
            notificationViewHolder.statusTextView.setText(R.string.success);
            notificationViewHolder.statusTextView.setTextColor(successColor);
        } else {
            notificationViewHolder.statusTextView.setText(R.string.failed);
            notificationViewHolder.statusTextView.setTextColor(failedColor);
        }

        // Calculate the time difference between present time and created time
        // Use today's time as a reference
        long createdTimeInMilliseconds = Utils.convertStringToDate(
                fcmRequest.getCreatedDateTime()).getTime();
        // The stored creation string is parsed with Utils.convertStringToDate and compared with
        // the current clock; the cached phrases are passed so Utils.getTimeAgo can word the gap.
        long currentTimeInMilliseconds = System.currentTimeMillis();
        notificationViewHolder.createdDateTextView.setText(Utils.getTimeAgo(createdTimeInMilliseconds,
                currentTimeInMilliseconds, justNow, aMinuteAgo, minutesAgo, anHourAgo, hoursAgo, yesterday,
                daysAgo));

        // Update FCM server key (Masked key)
        if (fcmRequest.getServerKey().equalsIgnoreCase(fcmServerKey)) {
            // A case-insensitive match against the configured key shows the masked string; any
            // other key is shown in full.
            notificationViewHolder.serverKeyTextView.setText(maskedFCMServerKey);
        } else {
            notificationViewHolder.serverKeyTextView.setText(fcmRequest.getServerKey());
        }

        // Update request information
        notificationViewHolder.toTextView.setText(fcmRequest.getTo());
        notificationViewHolder.clickActionTextView.setText(fcmRequest.getClickAction());
        notificationViewHolder.messageTitleTextView.setText(fcmRequest.getTitle());
        notificationViewHolder.messageBodyTextView.setText(fcmRequest.getBody());

        // Update the data view
        if (!fcmRequest.hasData()) {
            // The table is cleared even when hidden, so a recycled holder holds no rows from an
            // earlier request.
            notificationViewHolder.dataTableLayout.setVisibility(View.GONE);
            notificationViewHolder.dataTableLayout.removeAllViews();
        } else {
            notificationViewHolder.dataTableLayout.setVisibility(View.VISIBLE);

            // The table is rebuilt from scratch on each bind: one themed header row, then one row
            // per data entry in the map's key iteration order.
            notificationViewHolder.dataTableLayout.removeAllViews();
            // header
            addNewDataRow(notificationViewHolder.dataTableLayout, "Key", "Value", true);

            // body
            for (String key : fcmRequest.getData().keySet()) {
                addNewDataRow(notificationViewHolder.dataTableLayout, key,
                        fcmRequest.getData().get(key), false);
            }
        }

        // Handles the more button click action
        notificationViewHolder.moreLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the content index stored at the last bind, boxed as an Integer and
                // unboxed by the cast.
                if (v.getTag() != null) {
                    // Get the tag value
                    int position = (int) v.getTag();
                    final FCMRequest selectedFCMRequest = fcmRequests.get(position);

                    if (selectedFCMRequest != null) {
                        // The menu is anchored to the button and aligned to its right; the
                        // favourites and history menus use different item ids.
                        PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.RIGHT);
                        MenuInflater inflater = popup.getMenuInflater();
                        if (isFavouriteSetting()) {
                            inflater.inflate(R.menu.fcm_request_favourite_menu, popup.getMenu());
                        } else {
                            inflater.inflate(R.menu.fcm_request_history_menu, popup.getMenu());
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // The duplicate and delete ids from both menus lead to the same
                                // callback, while favourite exists only in the history menu; true
                                // marks the click as handled, and unknown ids return false.
                                switch(item.getItemId()) {
                                    case R.id.action_history_favourite:
                                        if (fcmActionListener != null) {
                                            fcmActionListener.onFavourite(selectedFCMRequest);
                                        }
                                        return true;
                                    case R.id.action_favourite_duplicate:
                                    case R.id.action_history_duplicate:
                                        if (fcmActionListener != null) {
                                            fcmActionListener.onDuplicate(selectedFCMRequest);
                                        }
                                        return true;
                                    case R.id.action_favourite_delete:
                                    case R.id.action_history_delete:
                                        if (fcmActionListener != null) {
                                            fcmActionListener.onDelete(selectedFCMRequest);
                                        }
                                        return true;
                                }
                                return false;
                            }
                        });

                        // Show the icon of the popup menu
                        try {
                            // Reflection reaches PopupMenu's private mPopup helper and calls its
                            // setForceShowIcon(true) so item icons are drawn; if any lookup or
                            // call fails, the exception is printed and the menu is still shown
                            // without icons.
                            Field field = popup.getClass().getDeclaredField("mPopup");
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> cls = Class.forName("android.support.v7.view.menu.MenuPopupHelper");
                            Method method = cls.getDeclaredMethod("setForceShowIcon", boolean.class);
                            method.setAccessible(true);
                            method.invoke(menuPopupHelper, true);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        popup.show();
                    }
                }
            }
        });

    }

    /**
     * Inflates one key/value row and appends it to the table; header rows get the theme background
     * with the header text color, body rows a transparent background with the body text color.
     */
    private void addNewDataRow(TableLayout dataTableLayout, String key, String value, boolean isHeader) {
        View tableRowView = layoutInflater.inflate(R.layout.fcm_request_item_data_row, null);
        TextView keyTextView = (TextView) tableRowView.findViewById(R.id.key_textview);
        TextView valueTextView = (TextView) tableRowView.findViewById(R.id.value_textview);

        // Style the header and body of the table
        if (isHeader) {
            keyTextView.setBackgroundResource(R.color.theme);
            valueTextView.setBackgroundResource(R.color.theme);
            keyTextView.setTextColor(headerTextColor);
            valueTextView.setTextColor(headerTextColor);
        } else {
            keyTextView.setBackgroundResource(R.color.transparent);
            valueTextView.setBackgroundResource(R.color.transparent);
            keyTextView.setTextColor(bodyTextColor);
            valueTextView.setTextColor(bodyTextColor);
        }

        // A null key or value leaves that cell's text as it was inflated from the layout.
        if (key != null) {
            keyTextView.setText(key);
        }
        if (value != null) {
            valueTextView.setText(value);
        }

        dataTableLayout.addView(tableRowView);
    }

}
