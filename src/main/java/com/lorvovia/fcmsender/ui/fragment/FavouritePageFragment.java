/*
 * Shows the saved favourite requests in a scrolling list and keeps that list in step with the
 * preferences store under the key "fcm_favourite_requests". onCreateView inflates the layout,
 * initializeUI finds the views and inflates the header, and setupUI then loads the stored list and
 * wires the delete-all header, the adapter actions and the RecyclerView; that order matters
 * because setupUI uses the views found first. Every change (add, delete one, delete all) follows
 * one pattern: change the in-memory list, write the whole list back, then call refresh so the
 * adapter redraws. New favourites enter through addFavouriteFCMRequest, which first asks the user
 * for a name, and duplicate taps are passed out to the listener the host sets.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.adapter.FCMRequestAdapter;

import java.util.ArrayList;

public class FavouritePageFragment extends PageFragment {

    /**
     * In-memory favourites, null until setupUI runs; every edit is followed by writing the whole
     * list back with saveFavouriteFCMRequests.
     */
    protected ArrayList<FCMRequest> favouriteFCMRequests;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected FCMRequestAdapter adapter;
    /**
     * Kept so the dialog handlers can pass it to hideKeyboard.
     */
    protected View rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Header row handed to the adapter to sit above the items; it carries the delete-all control.
     */
    protected View headerView;
    protected LinearLayout deleteAllLinearLayout;
    /**
     * Optional; while it is null, duplicate taps from the list are dropped.
     */
    private DuplicateFCMRequestListener duplicateFCMRequestListener;

    /**
     * Lets the host act when the user asks to duplicate a favourite; this fragment only forwards
     * the request.
     */
    public interface DuplicateFCMRequestListener {

        void onDuplicate(FCMRequest fcmRequest);

    }

    public void setDuplicateFCMRequestListener(DuplicateFCMRequestListener duplicateFCMRequestListener) {
        this.duplicateFCMRequestListener = duplicateFCMRequestListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        // initializeUI must run before setupUI, which uses the swipe layout, list and header found
        // here.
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
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Inflated with no parent because the adapter places it; it uses the same header layout as
        // the history page.
        headerView = getLayoutInflater().inflate(R.layout.history_header, null);
        deleteAllLinearLayout = (LinearLayout) headerView.findViewById(R.id.delete_all_linear_layout);
    }

    protected void setupUI() {

        favouriteFCMRequests = getFavouriteFCMRequests();
        if (favouriteFCMRequests == null) {
            favouriteFCMRequests = new ArrayList<FCMRequest>();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.theme, R.color.accent, R.color.theme, R.color.accent);
        // Pull-to-refresh is switched off, so the listener below runs only if the layout is
        // enabled again.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (favouriteFCMRequests == null) {
                    favouriteFCMRequests = new ArrayList<FCMRequest>();
                }
                // Reloads in place: the existing list object is emptied and refilled from storage,
                // then the spinner is stopped.
                favouriteFCMRequests.clear();
                favouriteFCMRequests.addAll(getFavouriteFCMRequests());
                swipeRefreshLayout.setRefreshing(false);
            }

        });

        deleteAllLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing to delete, no confirmation dialog is shown.
                if (favouriteFCMRequests == null || favouriteFCMRequests.size() == 0) {
                    return;
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.delete_all_favourites));
                alert.setMessage(R.string.delete_all_favourites_confirmation);
                alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Every way the dialog closes hides the keyboard; only the Yes button
                        // clears the favourites.
                        hideKeyboard(rootView);
                        clear();
                    }
                });
                alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(rootView);
                    }
                });
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideKeyboard(rootView);
                    }

                });
                alert.show();
            }

        });

        adapter = new FCMRequestAdapter(getActivity(), favouriteFCMRequests);
        // The history page passes false here.
        adapter.setFavouriteSetting(true);
        adapter.addHeaderView(headerView);
        adapter.setFCMActionListener(new FCMRequestAdapter.FCMActionListener() {
            @Override
            public void onDuplicate(FCMRequest fcmRequest) {
                if (fcmRequest != null && duplicateFCMRequestListener != null) {
                    duplicateFCMRequestListener.onDuplicate(fcmRequest);
                }
            }

            @Override
            public void onFavourite(FCMRequest fcmRequest) {

            }

            @Override
            public void onDelete(FCMRequest fcmRequest) {
                // ArrayList.remove drops only the first element equal to fcmRequest; the shortened
                // list is then saved and redrawn before the toast.
                if (fcmRequest != null && favouriteFCMRequests != null) {
                    favouriteFCMRequests.remove(fcmRequest);
                    saveFavouriteFCMRequests();
                    refresh();
                    Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 50 off-screen item views before they are recycled.
        recyclerView.setItemViewCacheSize(50);
    }

    /**
     * Persists the empty list as well as emptying it in memory, so the favourites stay gone after
     * a restart.
     */
    public void clear() {
        if (favouriteFCMRequests != null) {
            favouriteFCMRequests.clear();
        }
        saveFavouriteFCMRequests();
        refresh();
    }

    /**
     * A full notifyDataSetChanged redraws after any kind of change; before setupUI has built the
     * adapter this does nothing.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void saveFavouriteFCMRequests() {
        Preferences.set("fcm_favourite_requests", favouriteFCMRequests);
    }

    public ArrayList<FCMRequest> getFavouriteFCMRequests() {
        // Reads the stored list, giving Preferences.get a fresh empty list as the default.
        return Preferences.get("fcm_favourite_requests", new ArrayList<FCMRequest>());
    }

    /**
     * Null requests are ignored; otherwise the item is added only after the user names it in the
     * dialog.
     */
    public void addFavouriteFCMRequest(FCMRequest fcmRequest) {
        if (fcmRequest != null) {
            showFavouriteNamePopUpAlert(fcmRequest);
        }
    }

    protected void scrollToTop() {
        if (recyclerView != null) {
            // An offset of 0 means the list is already at the top, so no scroll is started.
            if (recyclerView.computeVerticalScrollOffset() != 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * The dialog builder needs an attached activity; without one nothing is shown and nothing is
     * added.
     */
    private void showFavouriteNamePopUpAlert(final FCMRequest selectedFCMRequest) {
        if (getActivity() != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.add_to_favourite));
            final View favouriteNameView = getLayoutInflater().inflate(R.layout.favourite_name, null);
            final EditText input = (EditText) favouriteNameView.findViewById(R.id.favourite_name_edit_text);
            alert.setView(favouriteNameView);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    hideKeyboard(input);
                    // The name is trimmed, so input of only spaces counts as empty and the request
                    // is not added.
                    String favouriteName = input.getText().toString().trim();
                    if (favouriteName.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Name cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedFCMRequest.setName(favouriteName);
                        // Inserted at index 0 so the newest favourite is listed first; the list
                        // exists only once setupUI has run.
                        favouriteFCMRequests.add(0, selectedFCMRequest);
                        saveFavouriteFCMRequests();
                        refresh();
                        Toast.makeText(getActivity(), "Added to Favourites", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    hideKeyboard(input);
                }
            });
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    hideKeyboard(input);
                }
            });
            alert.show();
        }
    }

    private void showMessagePopUpAlert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyboard(rootView);
            }
        });
        alert.show();
    }

}
