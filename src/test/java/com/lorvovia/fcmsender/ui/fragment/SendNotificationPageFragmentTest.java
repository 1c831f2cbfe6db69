/*
 * Exercises the send-notification page of MainActivity, with sends going to the server that
 * AppDriver's server() gives. The endpoint the page reports is that server's "/fcm/send" URL.
 * Tests fill fields with type and dataRow, then press a button through send, which waits until the
 * result text is non-empty because the reply arrives later. They then check the request and
 * response views, the clipboard and the History page's request list. That list gains one entry for
 * each send that reaches the server and none when the page refuses to send.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lorvovia.fcmsender.AppDriver.OWN_SERVER_KEY;
import static com.lorvovia.fcmsender.AppDriver.launch;
import static com.lorvovia.fcmsender.AppDriver.page;
import static com.lorvovia.fcmsender.AppDriver.server;
import static com.lorvovia.fcmsender.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendNotificationPageFragmentTest {

    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        // The server is obtained before launch, and later server() calls return it again for its
        // URL.
        server();
        activity = launch();
        page = page(activity, SendNotificationPageFragment.class).getView();
    }

    @Test
    public void sendShowsRequestAndResponseAndCopiesThemAndHistoryGainsIt() throws Exception {
        type(R.id.server_key_edit_text, OWN_SERVER_KEY);
        type(R.id.to_edit_text, "dev1:APA91b_x-Y");
        type(R.id.click_action_edit_text, "OPEN");
        type(R.id.title_edit_text, "Hello");
        type(R.id.body_edit_text, "World");
        // Row 0 exists from the start; the click on the add control creates row 1, which the next
        // line fills.
        dataRow(0, "colour", "blue");
        page.findViewById(R.id.add_new_data_linear_layout).performClick();
        dataRow(1, "size", "9");

        send(R.id.send_button);

        assertEquals(server().url("/fcm/send"), text(R.id.request_endpoint_textview));
        assertTrue(text(R.id.request_header_textview).contains("Authorization : key=" + OWN_SERVER_KEY));
        assertTrue(text(R.id.request_header_textview).contains("Content-Type : application/json"));
        // The hint is hidden when the user's own key is sent, unlike the test-button case, where
        // the masked key shows it.
        assertEquals(View.GONE, page.findViewById(R.id.request_header_hint_textview).getVisibility());
        // The body is pretty-printed with two-space indents, and "sound": "default" is added
        // although no sound was typed. Data entries keep row order: colour, then size.
        assertEquals("{\n  \"to\": \"dev1:APA91b_x-Y\",\n  \"notification\": {\n    \"title\": \"Hello\",\n"
                + "    \"body\": \"World\",\n    \"sound\": \"default\",\n    \"click_action\": \"OPEN\"\n  },\n"
                + "  \"data\": {\n    \"colour\": \"blue\",\n    \"size\": \"9\"\n  }\n}", text(R.id.request_body_textview));
        assertTrue(text(R.id.result_textview).contains("\"success\": 1"));
        List<FCMRequest> history = page(activity, HistoryPageFragment.class).getFCMRequests();
        assertEquals(1, history.size());
        assertTrue(history.get(0).isSuccessful());
        assertEquals("blue", history.get(0).getData().get("colour"));

        page.findViewById(R.id.copy_button).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The four sections are joined as "Label : \r\n" plus the view text, with "\r\n\r\n"
        // between sections and none after the response.
        assertEquals("Request Endpoint : \r\n" + text(R.id.request_endpoint_textview) + "\r\n\r\n"
                + "Request Header : \r\n" + text(R.id.request_header_textview) + "\r\n\r\n"
                + "Request Body : \r\n" + text(R.id.request_body_textview) + "\r\n\r\n"
                + "Response : \r\n" + text(R.id.result_textview),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void testButtonSendsWithTheMaskedBundledKeyToThisInstall() throws Exception {
        // No field is typed first: the test button supplies the bundled key and this install's
        // token itself.
        send(R.id.test_button);

        String key = activity.getString(R.string.fcm_server_key);
        assertEquals(key, text(R.id.server_key_edit_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.server_key_blocking_text).getVisibility());
        // The header must show the masked key, never the bundled key that sits in the field.
        assertFalse(text(R.id.request_header_textview).contains(key));
        assertTrue(text(R.id.request_header_textview).contains(activity.getString(R.string.masked_fcm_server_key)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.request_header_hint_textview).getVisibility());
        assertTrue(text(R.id.request_body_textview).contains(FirebaseInstanceId.getInstance().getToken()));
        assertTrue(text(R.id.request_body_textview).contains("\"generated_at\""));
        // The test button fills four data rows, "generated_at" among them.
        assertEquals(4, ((TableLayout) page.findViewById(R.id.data_table_layout)).getChildCount());
        assertTrue(text(R.id.result_textview).contains("\"success\": 1"));
    }

    @Test
    public void emptyServerKeyOrToIsRefusedWithAToast() {
        // With both fields empty, only the server key toast appears, so the key is checked before
        // the recipient.
        page.findViewById(R.id.send_button).performClick();
        assertEquals("Please fill in Server Key", ShadowToast.getTextOfLatestToast());

        type(R.id.server_key_edit_text, OWN_SERVER_KEY);
        // A recipient of spaces only counts as empty.
        type(R.id.to_edit_text, "   ");
        page.findViewById(R.id.send_button).performClick();
        assertEquals("Please fill in 'Recipient Device Registration ID' or 'Topic Name'", ShadowToast.getTextOfLatestToast());

        // A refused send leaves the endpoint view blank and adds nothing to history.
        assertEquals("", text(R.id.request_endpoint_textview));
        assertTrue(page(activity, HistoryPageFragment.class).getFCMRequests().isEmpty());
    }

    @Test
    public void wrongKeyShowsServerErrorAndHistoryGainsAFailedRequest() throws Exception {
        // No data row is filled, so the body has no "data" object. The bad key is expected to give
        // "Server Error" and a failed history entry.
        type(R.id.server_key_edit_text, "AAAA-wrong-key");
        type(R.id.to_edit_text, "/topics/news");

        send(R.id.send_button);

        assertEquals("Server Error", text(R.id.result_textview));
        assertFalse(text(R.id.request_body_textview).contains("\"data\""));
        List<FCMRequest> history = page(activity, HistoryPageFragment.class).getFCMRequests();
        assertEquals(1, history.size());
        assertFalse(history.get(0).isSuccessful());
    }

    @Test
    public void addControlHidesAtTwentyDataRows() {
        View add = page.findViewById(R.id.add_new_data_linear_layout);
        TableLayout rows = (TableLayout) page.findViewById(R.id.data_table_layout);

        // The table starts with one row, so 19 clicks bring it to 20, where the add control hides
        // and the loop stops.
        while (add.getVisibility() == View.VISIBLE) {
            add.performClick();
        }

        assertEquals(20, rows.getChildCount());
        // Removing any row, here index 5, drops the count to 19 and shows the add control again.
        rows.getChildAt(5).findViewById(R.id.remove_imageview).performClick();
        assertEquals(19, rows.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void clearControlsBlockingViewAndClearAll() {
        // The field holds the bundled key with a prefix. The click on the blocking view below is
        // expected to empty the whole field, prefix included, and hide that view.
        type(R.id.server_key_edit_text, "prefix " + activity.getString(R.string.fcm_server_key));
        type(R.id.title_edit_text, "Hello");
        dataRow(0, "colour", "blue");
        page.findViewById(R.id.add_new_data_linear_layout).performClick();

        page.findViewById(R.id.title_clear_textview).performClick();
        assertEquals("", text(R.id.title_edit_text));
        assertEquals(View.GONE, page.findViewById(R.id.title_clear_textview).getVisibility());

        page.findViewById(R.id.server_key_blocking_text).performClick();
        assertEquals("", text(R.id.server_key_edit_text));
        assertEquals(View.GONE, page.findViewById(R.id.server_key_blocking_text).getVisibility());

        type(R.id.to_edit_text, "/topics/news");
        // Clear all empties the recipient and resets the data table to a single empty row,
        // although two rows existed.
        page.findViewById(R.id.clear_all_button).performClick();
        assertEquals("", text(R.id.to_edit_text));
        TableLayout rows = (TableLayout) page.findViewById(R.id.data_table_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.key_edit_text)).getText().toString());
    }

    /**
     * Clicks the button, then blocks in waitUntil until the result view has text, which happens
     * for both success and "Server Error".
     */
    private void send(int buttonId) throws Exception {
        page.findViewById(buttonId).performClick();
        waitUntil(() -> !text(R.id.result_textview).isEmpty());
    }

    /**
     * setText fires the field's text watchers as typing would, so clear controls and checks react
     * to it.
     */
    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * The row at index must already exist: getChildAt gives null past the last row, and the next
     * line then throws.
     */
    private void dataRow(int index, String key, String value) {
        View row = ((TableLayout) page.findViewById(R.id.data_table_layout)).getChildAt(index);
        ((EditText) row.findViewById(R.id.key_edit_text)).setText(key);
        ((EditText) row.findViewById(R.id.value_edit_text)).setText(value);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
