/*
 * Provides a form for composing a Firebase Cloud Messaging notification and posts it as JSON with
 * Volley, then shows the endpoint, headers, body and reply. onCreateView inflates the layout,
 * initializeUI binds the views and setupUI wires listeners and resets the form. Send, Test and
 * duplicateFCMRequest fill or read the fields; sendFCMNotification validates them into an
 * FCMRequest, and sendFCMRequest posts it and reports back through FCMListener. The visibility of
 * the progress bar and the request/response panel doubles as the only "request in flight" flag, so
 * a second send is refused until a callback hides the bar.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.request.RequestHelper;
import com.lorvovia.fcmsender.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendNotificationPageFragment extends PageFragment {

    /**
     * Row count at which the add-row control is hidden; it does not stop addNewDataRow itself from
     * adding rows.
     */
    private static final int MAX_DATA_ROWS = 20;
    protected View rootView;
    protected ScrollView scrollView;
    protected TextView serverKeyClearTextView;
    protected TextView toClearTextView;
    protected TextView clickActionClearTextView;
    protected TextView titleClearTextView;
    protected TextView bodyClearTextView;
    protected TableLayout dataTableLayout;
    protected EditText serverKeyEditText;
    protected View serverKeyBlockingView;
    protected EditText toEditText;
    protected EditText clickActionEditText;
    protected EditText titleEditText;
    protected EditText bodyEditText;
    protected Button testButton;
    protected Button sendButton;
    protected Button copyButton;
    protected Button clearAllButton;
    protected LinearLayout addNewDataLinearLayout;
    protected LinearLayout requestResponseLinearLayout;
    protected TextView requestEndpointTextView;
    protected TextView requestHeaderTextView;
    protected TextView requestHeaderHintTextView;
    protected TextView requestBodyTextView;
    protected TextView resultTextView;
    protected ProgressBar progressBar;

    /**
     * Default endpoint, used only when the JVM system property fcm.url is not set.
     */
    private static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    private FCMListener fcmListener;

    /**
     * Notified once per posted request, from both the success and error callbacks, with the same
     * FCMRequest that was sent.
     */
    public interface FCMListener {
        void onResponse(FCMRequest fcmRequest);
    }

    public void setFCMListener(FCMListener fcmListener) {
        this.fcmListener = fcmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send_notification, container, false);
        initializeUI(rootView);
        setupUI();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPageReselected() {
        scrollToTop();
    }

    protected void initializeUI(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        serverKeyClearTextView = (TextView) rootView.findViewById(R.id.server_key_clear_textview);
        toClearTextView = (TextView) rootView.findViewById(R.id.to_clear_textview);
        clickActionClearTextView = (TextView) rootView.findViewById(R.id.click_action_clear_textview);
        titleClearTextView = (TextView) rootView.findViewById(R.id.title_clear_textview);
        bodyClearTextView = (TextView) rootView.findViewById(R.id.body_clear_textview);
        serverKeyEditText = (EditText) rootView.findViewById(R.id.server_key_edit_text);
        serverKeyBlockingView = rootView.findViewById(R.id.server_key_blocking_text);
        toEditText = (EditText) rootView.findViewById(R.id.to_edit_text);
        clickActionEditText = (EditText) rootView.findViewById(R.id.click_action_edit_text);
        titleEditText = (EditText) rootView.findViewById(R.id.title_edit_text);
        bodyEditText = (EditText) rootView.findViewById(R.id.body_edit_text);
        clearAllButton = (Button) rootView.findViewById(R.id.clear_all_button);
        testButton = (Button) rootView.findViewById(R.id.test_button);
        sendButton = (Button) rootView.findViewById(R.id.send_button);
        copyButton = (Button) rootView.findViewById(R.id.copy_button);
        addNewDataLinearLayout = (LinearLayout) rootView.findViewById(R.id.add_new_data_linear_layout);
        requestResponseLinearLayout = (LinearLayout) rootView.findViewById(R.id.request_response_linear_layout);
        dataTableLayout = (TableLayout) rootView.findViewById(R.id.data_table_layout);
        requestEndpointTextView = (TextView) rootView.findViewById(R.id.request_endpoint_textview);
        requestHeaderTextView = (TextView) rootView.findViewById(R.id.request_header_textview);
        requestHeaderHintTextView = (TextView) rootView.findViewById(R.id.request_header_hint_textview);
        requestBodyTextView = (TextView) rootView.findViewById(R.id.request_body_textview);
        resultTextView = (TextView) rootView.findViewById(R.id.result_textview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    /**
     * Resets the form to one empty data row with the server key unmasked. setText("") also fires
     * the text watchers registered in setupUI, and maskServerKey(false) makes sure the blocking
     * view is gone. requestFocus on the root view moves focus off the cleared fields.
     */
    protected void clearAllInputFields() {
        serverKeyEditText.setText("");
        toEditText.setText("");
        clickActionEditText.setText("");
        titleEditText.setText("");
        bodyEditText.setText("");
        setupClearOption(serverKeyEditText, serverKeyClearTextView);
        setupClearOption(toEditText, toClearTextView);
        setupClearOption(clickActionEditText, clickActionClearTextView);
        setupClearOption(titleEditText, titleClearTextView);
        setupClearOption(bodyEditText, bodyClearTextView);
        clearDataRows();
        addNewDataRow();
        maskServerKey(false);
        rootView.requestFocus();
    }

    /**
     * Shows the field's clear control only while the field holds at least one character;
     * whitespace counts as content.
     */
    protected void setupClearOption(final EditText editText, final TextView clearTextView) {
        if (editText == null || clearTextView == null) {
            return;
        }
        String text = editText.getText().toString();
        if (text.length() == 0) {
            clearTextView.setVisibility(View.GONE);
        } else {
            clearTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void clearEditText(final EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    // Hides the bundled test server key behind the blocking view and a password input type
    protected void maskServerKey(boolean isMask) {
        if (isMask) {
            serverKeyBlockingView.setVisibility(View.VISIBLE);
            if (serverKeyEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                serverKeyEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else {
            serverKeyBlockingView.setVisibility(View.GONE);
            if (serverKeyEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
                serverKeyEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        }
    }

    /**
     * Listeners are attached before clearAllInputFields runs, so the initial reset passes through
     * the watchers. hideProgressBar then leaves the panel visible, which makes
     * isShowingProgressBar false until a send starts.
     */
    protected void setupUI() {
        serverKeyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Masks whenever the typed text contains the fcm_server_key string resource
                // anywhere, so pasting it with extra text still masks.
                maskServerKey(serverKeyEditText.getText().toString().contains(getString(R.string.fcm_server_key)));
                setupClearOption(serverKeyEditText, serverKeyClearTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupClearOption(toEditText, toClearTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clickActionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupClearOption(clickActionEditText, clickActionClearTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupClearOption(titleEditText, titleClearTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bodyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupClearOption(bodyEditText, bodyClearTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        serverKeyClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText(serverKeyEditText);
            }
        });
        toClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText(toEditText);
            }
        });
        clickActionClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText(clickActionEditText);
            }
        });
        titleClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText(titleEditText);
            }
        });
        bodyClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText(bodyEditText);
            }
        });
        serverKeyBlockingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also removes the key, so the field can only be unmasked by
                // discarding the bundled key.
                serverKeyEditText.setText("");
                maskServerKey(false);
                showKeyboard(serverKeyEditText);
            }
        });
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllInputFields();
            }
        });
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank token aborts before any field is touched, so the form keeps its
                // previous contents.
                String deviceRegistrationID = FirebaseInstanceId.getInstance().getToken();
                if (deviceRegistrationID == null) {
                    Toast.makeText(getActivity(), "Unable to get Device Registration ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deviceRegistrationID.trim().equals("")) {
                    Toast.makeText(getActivity(), "Unable to get Device Registration ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                // One timestamp is appended to the title and body and also sent as the
                // generated_at data value, so all three match in the delivered message.
                String timestamp = Utils.getCurrentDateTimeInString();
                serverKeyEditText.setText(getString(R.string.fcm_server_key));
                toEditText.setText(deviceRegistrationID);
                clickActionEditText.setText(R.string.test_click_action);
                titleEditText.setText(R.string.test_title);
                bodyEditText.setText(R.string.test_body);
                titleEditText.setText(titleEditText.getText().toString() + " @ " + timestamp);
                bodyEditText.setText(bodyEditText.getText().toString() + " @ " + timestamp);
                // Existing rows are dropped first, leaving exactly the three resource rows plus
                // generated_at.
                clearDataRows();
                addNewDataRow(getString(R.string.test_data_key_1), getString(R.string.test_data_value_1));
                addNewDataRow(getString(R.string.test_data_key_2), getString(R.string.test_data_value_2));
                addNewDataRow(getString(R.string.test_data_key_3), getString(R.string.test_data_value_3));
                addNewDataRow("generated_at", timestamp);
                // No progress check here, unlike the Send button; if a request is pending, the
                // fields are refilled but sendFCMRequest returns without posting.
                sendFCMNotification();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingProgressBar()) {
                    return;
                }
                sendFCMNotification();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed texts rather than the FCMRequest, so a header shown with the
                // masked key is copied masked.
                String requestEndpoint = requestEndpointTextView.getText().toString().trim();
                String requestHeader = requestHeaderTextView.getText().toString().trim();
                String requestBody = requestBodyTextView.getText().toString().trim();
                String response = resultTextView.getText().toString().trim();
                String copiedText =
                        "Request Endpoint : " + "\r\n" + requestEndpoint + "\r\n\r\n" +
                                "Request Header : " + "\r\n" + requestHeader + "\r\n\r\n" +
                                "Request Body : " + "\r\n" + requestBody + "\r\n\r\n" +
                                "Response : " + "\r\n" + response;
                copyToClipboard(copiedText);
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        addNewDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewDataRow();
            }
        });
        clearAllInputFields();
        hideProgressBar();
    }

    /**
     * Walks the table rows in order and skips rows whose key is empty; whitespace-only keys are
     * kept. A repeated key keeps its first position but takes the last value, e.g. rows (a,1),
     * (,2), (a,3) give {a=3}. Returns null, not an empty map, when no row has a key.
     */
    private Map<String, String> getDataMapping() {
        Map<String, String> data = null;
        for (int i = 0; i < dataTableLayout.getChildCount(); i++) {
            View childView = dataTableLayout.getChildAt(i);
            if (childView instanceof TableRow) {
                EditText keyEditText = (EditText) childView.findViewById(R.id.key_edit_text);
                EditText valueEditText = (EditText) childView.findViewById(R.id.value_edit_text);
                String key = keyEditText.getText().toString();
                String value = valueEditText.getText().toString();
                if ("".equalsIgnoreCase(key)) {
                    continue;
                }
                if (data == null) {
                    data = new LinkedHashMap<>();
                }
                data.put(key, value);
            }
        }
        return data;
    }

    /**
     * The add control is refreshed after clearing because removeAllViews resets the count to zero.
     */
    private void clearDataRows() {
        dataTableLayout.removeAllViews();
        refreshAddNewDataControl();
    }

    private void addNewDataRow() {
        addNewDataRow(null, null);
    }

    /**
     * Null key or value leaves that field empty. The row is inflated without a parent, and each
     * remove icon captures its own row view, so removing never depends on row position.
     */
    private void addNewDataRow(String key, String value) {
        final View tableRow = getLayoutInflater().inflate(R.layout.data_row, null);
        ImageView removeImageView = (ImageView) tableRow.findViewById(R.id.remove_imageview);
        EditText keyEditText = (EditText) tableRow.findViewById(R.id.key_edit_text);
        EditText valueEditText = (EditText) tableRow.findViewById(R.id.value_edit_text);
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTableLayout.removeView(tableRow);
                refreshAddNewDataControl();
            }
        });
        if (key != null) {
            keyEditText.setText(key);
        }
        if (value != null) {
            valueEditText.setText(value);
        }
        dataTableLayout.addView(tableRow);
        refreshAddNewDataControl();
    }

    /**
     * Uses >= so the control hides once the count reaches MAX_DATA_ROWS. It also handles counts
     * above the cap, which duplicateFCMRequest or the test rows can produce.
     */
    private void refreshAddNewDataControl() {
        if (dataTableLayout.getChildCount() >= MAX_DATA_ROWS) {
            addNewDataLinearLayout.setVisibility(View.GONE);
        } else {
            addNewDataLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies a previous request back into the form; setting the server key fires its watcher, so a
     * request carrying the bundled key comes back masked. Data rows follow the key iteration order
     * of the request's map. Nothing is sent.
     */
    public void duplicateFCMRequest(final FCMRequest fcmRequest) {
        if (fcmRequest == null) {
            return;
        }
        serverKeyEditText.setText(fcmRequest.getServerKey());
        toEditText.setText(fcmRequest.getTo());
        clickActionEditText.setText(fcmRequest.getClickAction());
        titleEditText.setText(fcmRequest.getTitle());
        bodyEditText.setText(fcmRequest.getBody());
        clearDataRows();
        if (fcmRequest.hasData()) {
            for (String key : fcmRequest.getData().keySet()) {
                String value = fcmRequest.getData().get(key);
                addNewDataRow(key, value);
            }
        }
        Toast.makeText(getActivity(), "Duplicated", Toast.LENGTH_SHORT).show();
    }

    /**
     * The output panels are emptied before validation, so a rejected send still leaves them blank.
     */
    private void sendFCMNotification() {
        requestHeaderHintTextView.setVisibility(View.GONE);
        requestEndpointTextView.setText("");
        requestHeaderTextView.setText("");
        requestBodyTextView.setText("");
        resultTextView.setText("");
        String serverKey = serverKeyEditText.getText().toString();
        String to = toEditText.getText().toString();
        String clickAction = clickActionEditText.getText().toString();
        String title = titleEditText.getText().toString();
        String body = bodyEditText.getText().toString();
        Map<String, String> data = getDataMapping();
        String createdDateTime = Utils.getCurrentDateTimeInString();
        // A whitespace-only server key or recipient is treated as missing and the field is emptied
        // so its clear control hides.
        if ("".equalsIgnoreCase(serverKey.trim())) {
            serverKeyEditText.setText("");
            Toast.makeText(getActivity(), "Please fill in Server Key", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equalsIgnoreCase(to.trim())) {
            toEditText.setText("");
            Toast.makeText(getActivity(), "Please fill in 'Recipient Device Registration ID' or 'Topic Name'", Toast.LENGTH_SHORT).show();
            return;
        }
        FCMRequest fcmRequest = new FCMRequest();
        fcmRequest.setServerKey(serverKey);
        fcmRequest.setTo(to);
        fcmRequest.setClickAction(clickAction);
        fcmRequest.setTitle(title);
        fcmRequest.setBody(body);
        // Sound is always "default"; the form has no field for it.
        fcmRequest.setSound("default");
        // data may be null when no row has a key, and it is passed on unchanged.
        fcmRequest.setData(data);
        fcmRequest.setCreatedDateTime(createdDateTime);
        sendFCMRequest(fcmRequest);
    }

    /**
     * Three guards in order: null request, a request already in flight, and no active network.
     * Each one returns without changing the progress state.
     */
    private void sendFCMRequest(final FCMRequest fcmRequest) {
        if (fcmRequest == null) {
            return;
        }
        if (isShowingProgressBar()) {
            return;
        }
        if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the same system property again when building the request, so the shown and posted
        // URLs match unless the property changes between the two reads.
        requestEndpointTextView.setText(System.getProperty("fcm.url", FCM_URL));
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "key=" + fcmRequest.getServerKey());
        // Builds the displayed header text as "name : value" lines in HashMap iteration order;
        // trim drops the final CRLF. Only the displayed copy is masked, and the headers map still
        // carries the real key.
        String header = "";
        for (String key : headers.keySet()) {
            header += key + " : " + headers.get(key) + "\r\n";
        }
        if (header.contains(getString(R.string.fcm_server_key))) {
            requestHeaderTextView.setText(header.trim().replace(getString(R.string.fcm_server_key), getString(R.string.masked_fcm_server_key)));
            requestHeaderHintTextView.setVisibility(View.VISIBLE);
        } else {
            requestHeaderTextView.setText(header.trim());
            requestHeaderHintTextView.setVisibility(View.GONE);
        }
        final JSONObject requestJSONObject = fcmRequest.toJSONObject();
        requestBodyTextView.setText(Utils.beautifyJsonString(requestJSONObject.toString()));
        // Shown only after the displayed request is filled in; from here until a callback,
        // isShowingProgressBar is true and further sends are refused.
        showProgressBar();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, System.getProperty("fcm.url", FCM_URL), requestJSONObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is stored on the request before the listener sees it; the error
                // path stores none, so listeners receive a request without a response there.
                fcmRequest.setResponse(response);
                resultTextView.setText(Utils.beautifyJsonString(response.toString()));
                hideProgressBar();
                scrollToBottom();
                if (fcmListener != null) {
                    fcmListener.onResponse(fcmRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultTextView.setText("Server Error");
                hideProgressBar();
                scrollToBottom();
                if (fcmListener != null) {
                    fcmListener.onResponse(fcmRequest);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        RequestHelper.addRequest(jsonObjReq);
    }

    /**
     * The activity check skips scrolling once the fragment is detached.
     */
    public void scrollToTop() {
        if (getActivity() != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Posted to the ScrollView's queue so fullScroll runs after the new result text has been laid
     * out; an immediate call would scroll to the old height.
     */
    public void scrollToBottom() {
        if (getActivity() != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Any failure, including a missing activity or clipboard service, is caught and only printed,
     * so the caller still shows its "Copied" toast.
     */
    private void copyToClipboard(String copiedText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBar() {
        showProgressBar(true);
    }

    private void hideProgressBar() {
        showProgressBar(false);
    }

    /**
     * The panel is made INVISIBLE rather than GONE, which keeps the layout height stable and is
     * the exact state isShowingProgressBar tests for.
     */
    private void showProgressBar(boolean isShow) {
        if (isShow) {
            requestResponseLinearLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            requestResponseLinearLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both views must be in the "showing" state; any other combination reads as idle.
     */
    private boolean isShowingProgressBar() {
        return (requestResponseLinearLayout.getVisibility() == View.INVISIBLE && progressBar.getVisibility() == View.VISIBLE);
    }

    /**
     * Counts any active network as connected and does not check that it can reach the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

}
