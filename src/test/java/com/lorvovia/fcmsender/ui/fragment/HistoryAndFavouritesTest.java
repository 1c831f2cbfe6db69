/*
 * Tests the History and Favourites pages. Request lists are stored in Preferences under
 * fcm_requests and fcm_favourite_requests, then MainActivity is launched and rows are driven
 * through their popup menus, dialogs and the list header. Each list is a RecyclerView whose child
 * 0 is a header, so row(page, n) reads child n + 1. Dialog answers and header clicks are followed
 * by idling the main looper, so the resulting updates are applied before the asserts.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.activity.MainActivity;
import com.lorvovia.fcmsender.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import static com.lorvovia.fcmsender.AppDriver.launch;
import static com.lorvovia.fcmsender.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndFavouritesTest {

    @Test
    public void historyKeepsRequestsNewestFirstAcrossRecreationAndRowsShowStatusAndData() throws Exception {
        // A topic answer with a message_id counts as a success under isSuccessful. This request is
        // dated two days back.
        FCMRequest topic = request("/topics/news", "{\"message_id\": 7}", true);
        Preferences.set("fcm_requests", new ArrayList<>(Collections.singletonList(topic)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // success 0 and no message_id make isSuccessful false, so this row must read "Failed".
        FCMRequest token = request("dev1:abc", "{\"success\": 0, \"failure\": 1}", false);
        // The app's bundled key, which the row is expected to show masked.
        token.setServerKey(controller.get().getString(R.string.fcm_server_key));
        token.setData(new LinkedHashMap<>(Collections.singletonMap("colour", "blue")));
        // Added while the activity is running; recreate then checks that the addition was also
        // persisted.
        page(controller.get(), HistoryPageFragment.class).addFCMRequest(token);
        // recreate destroys and rebuilds the activity, so both requests must be read back from
        // Preferences.
        controller.recreate();

        MainActivity activity = controller.get();
        assertEquals(2, page(activity, HistoryPageFragment.class).getFCMRequests().size());
        // Newest first: the request added last sits at position 0.
        View newest = row(page(activity, HistoryPageFragment.class), 0);
        assertEquals("Failed", text(newest, R.id.status_textview));
        assertEquals(activity.getResources().getColor(R.color.accent), ((TextView) newest.findViewById(R.id.status_textview)).getCurrentTextColor());
        assertEquals("Just now", text(newest, R.id.created_date_textview));
        // The bundled key is shown as the masked string, while the user's own key (checked below)
        // is shown as is.
        assertEquals(activity.getString(R.string.masked_fcm_server_key), text(newest, R.id.server_key_textview));
        assertEquals("dev1:abc", text(newest, R.id.to_textview));
        TableLayout data = (TableLayout) newest.findViewById(R.id.data_table_layout);
        // The data table starts with a Key/Value header row, followed by one row per data entry.
        assertEquals(Arrays.asList("Key", "Value", "colour", "blue"), Arrays.asList(cell(data, 0, 0), cell(data, 0, 1), cell(data, 1, 0), cell(data, 1, 1)));

        View older = row(page(activity, HistoryPageFragment.class), 1);
        assertEquals("Success", text(older, R.id.status_textview));
        assertEquals(activity.getResources().getColor(R.color.theme), ((TextView) older.findViewById(R.id.status_textview)).getCurrentTextColor());
        // Dated 172,860,000 ms ago, which is two days plus one minute; the extra minute keeps it
        // past the two-day mark.
        assertEquals("2 days ago", text(older, R.id.created_date_textview));
        assertEquals("AAAA-own-key", text(older, R.id.server_key_textview));
        // A request with no data hides its table.
        assertEquals(View.GONE, older.findViewById(R.id.data_table_layout).getVisibility());
    }

    @Test
    public void favouriteAsksForANameAndRefusesAnEmptyOne() throws Exception {
        MainActivity activity = launchWithHistory();

        menu(row(page(activity, HistoryPageFragment.class), 0), R.id.action_history_favourite);
        // A name of two spaces is refused as empty with a toast, and no favourite is added.
        answer("  ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(page(activity, FavouritePageFragment.class).getFavouriteFCMRequests().isEmpty());

        menu(row(page(activity, HistoryPageFragment.class), 0), R.id.action_history_favourite);
        answer("Morning news", DialogInterface.BUTTON_POSITIVE);

        ArrayList<FCMRequest> favourites = page(activity, FavouritePageFragment.class).getFavouriteFCMRequests();
        assertEquals(1, favourites.size());
        assertEquals("Morning news", favourites.get(0).getName());
        assertEquals("/topics/news", favourites.get(0).getTo());
        // The history entry's name stays null, so the named favourite is a separate object from
        // it.
        assertEquals(null, page(activity, HistoryPageFragment.class).getFCMRequests().get(0).getName());
        View favourite = row(page(activity, FavouritePageFragment.class), 0);
        assertEquals("Morning news", text(favourite, R.id.favourite_name_textview));
        // Favourite rows hide the status row that history rows show.
        assertEquals(View.GONE, favourite.findViewById(R.id.status_table_row).getVisibility());
    }

    @Test
    public void duplicateFromHistoryFillsTheSendPageAndSwitchesToIt() throws Exception {
        MainActivity activity = launchWithHistory();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);

        // Duplicate copies the request's to, title and data into the Send page.
        menu(row(page(activity, HistoryPageFragment.class), 0), R.id.action_history_duplicate);

        // The pager switches from History (3) to Send Notification (1).
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        View send = page(activity, SendNotificationPageFragment.class).getView();
        assertEquals("/topics/news", text(send, R.id.to_edit_text));
        assertEquals("Title", text(send, R.id.title_edit_text));
        TableLayout rows = (TableLayout) send.findViewById(R.id.data_table_layout);
        // The single data entry fills exactly one key/value row.
        assertEquals(1, rows.getChildCount());
        assertEquals("size", text(rows.getChildAt(0), R.id.key_edit_text));
        assertEquals("9", text(rows.getChildAt(0), R.id.value_edit_text));
    }

    @Test
    public void historyDeletesOneAndDeletesAllOnlyOnYes() throws Exception {
        // Both responses are null, so both count as failed; order is a then b.
        Preferences.set("fcm_requests", new ArrayList<>(Arrays.asList(request("/topics/a", null, false), request("/topics/b", null, false))));
        MainActivity activity = launch();
        HistoryPageFragment history = page(activity, HistoryPageFragment.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        // Idling lets the layout pass run, so the heights below are real.
        shadowOf(Looper.getMainLooper()).idle();
        int header = rows(history).getChildAt(0).getHeight();
        // The header has a height of its own, less than the whole page's height.
        assertTrue(header > 0 && header < history.getView().getHeight());
        // in a list that fills the page, the header keeps its own height
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rows(history).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rows(history).getChildAt(0).getLayoutParams().height);
        // Both item rows were laid out, not squeezed to zero by the header.
        assertTrue(row(history, 0).getHeight() > 0 && row(history, 1).getHeight() > 0);

        // Deleting position 0 removes /topics/a, and /topics/b moves up into its place.
        menu(row(history, 0), R.id.action_history_delete);
        assertEquals("/topics/b", text(row(history, 0), R.id.to_textview));
        assertEquals(1, history.getFCMRequests().size());

        // The negative button leaves the list as it was.
        deleteAll(history, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, history.getFCMRequests().size());
        deleteAll(history, DialogInterface.BUTTON_POSITIVE);
        assertTrue(history.getFCMRequests().isEmpty());
        // After delete all, only the header child is left in the list.
        assertEquals(1, rows(history).getChildCount());
    }

    @Test
    public void favouritesDuplicateDeleteAndDeleteAll() throws Exception {
        FCMRequest first = request("/topics/a", null, false);
        first.setName("First");
        Preferences.set("fcm_favourite_requests", new ArrayList<>(Arrays.asList(first, request("/topics/b", null, false))));
        MainActivity activity = launch();
        FavouritePageFragment favourites = page(activity, FavouritePageFragment.class);

        // Duplicating a favourite also fills the Send page and switches to it.
        menu(row(favourites, 0), R.id.action_favourite_duplicate);
        assertEquals("/topics/a", text(page(activity, SendNotificationPageFragment.class).getView(), R.id.to_edit_text));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());

        // The first favourite is deleted, and the second moves up.
        menu(row(favourites, 0), R.id.action_favourite_delete);
        assertEquals(1, favourites.getFavouriteFCMRequests().size());
        assertEquals("/topics/b", text(row(favourites, 0), R.id.to_textview));

        deleteAll(favourites, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, favourites.getFavouriteFCMRequests().size());
        deleteAll(favourites, DialogInterface.BUTTON_POSITIVE);
        assertTrue(favourites.getFavouriteFCMRequests().isEmpty());
    }

    private static MainActivity launchWithHistory() throws Exception {
        // The message_id answer makes this a success. It has a title and one data pair for the
        // duplicate test.
        FCMRequest fcmRequest = request("/topics/news", "{\"message_id\": 7}", false);
        fcmRequest.setTitle("Title");
        fcmRequest.setData(new LinkedHashMap<>(Collections.singletonMap("size", "9")));
        Preferences.set("fcm_requests", new ArrayList<>(Collections.singletonList(fcmRequest)));
        return launch();
    }

    /**
     * Every request uses the user's own key. A null response is stored as null, which isSuccessful
     * treats as failed.
     */
    private static FCMRequest request(String to, String response, boolean twoDaysOld) throws Exception {
        FCMRequest fcmRequest = new FCMRequest();
        fcmRequest.setServerKey("AAAA-own-key");
        fcmRequest.setTo(to);
        // The offset is -2 * 24 * 3600 * 1000 - 60000 = -172,860,000 ms, just over two days back.
        fcmRequest.setCreatedDateTime(twoDaysOld ? Utils.getCurrentDateTimeWithOffsetInString(-2 * 24 * 3600 * 1000 - 60000)
                : Utils.getCurrentDateTimeInString());
        fcmRequest.setResponse(response == null ? null : new JSONObject(response));
        return fcmRequest;
    }

    private static ViewGroup rows(Fragment page) {
        return (ViewGroup) page.getView().findViewById(R.id.recyclerview);
    }

    /** The item at this position, after the list's header. */
    private static View row(Fragment page, int position) {
        // Skips the header at child 0.
        return rows(page).getChildAt(position + 1);
    }

    private static void menu(View row, int itemId) {
        // Tapping the more view opens the row's popup menu; performIdentifierAction runs the item
        // as if it had been tapped.
        row.findViewById(R.id.more_linear_layout).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    private static void answer(String name, int button) {
        // The latest dialog is the favourite-name prompt opened by the menu action.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.favourite_name_edit_text)).setText(name);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteAll(Fragment page, int button) {
        // Child 0 is the header; clicking it asks for confirmation before deleting everything.
        rows(page).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String cell(TableLayout table, int row, int column) {
        // The row and column are indexes into the table's rows and each row's cells, with the
        // header as row 0.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
