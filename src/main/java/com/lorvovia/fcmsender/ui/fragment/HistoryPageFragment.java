/*
 * Shows the past requests stored under the key "fcm_requests", newest first. onCreateView inflates
 * the layout, initializeUI finds the views and inflates the header, and setupUI loads the stored
 * list and wires the delete-all header, the adapter actions and the RecyclerView. Each change to
 * the list is followed by writing the whole list back and calling refresh so the adapter redraws.
 * Duplicate and favourite taps on an item are not handled here but forwarded to listeners the host
 * sets, and new entries arrive through addFCMRequest.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.adapter.FCMRequestAdapter;

import java.util.ArrayList;

public class HistoryPageFragment extends PageFragment {

    /**
     * In-memory history, null until setupUI runs; addFCMRequest and the delete handlers work on
     * this list.
     */
    protected ArrayList<FCMRequest> fcmRequests;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected FCMRequestAdapter adapter;
    protected View rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View headerView;
    protected LinearLayout deleteAllLinearLayout;
    private DuplicateFCMRequestListener duplicateFCMRequestListener;
    /**
     * Both listeners are optional; while one is null, that action from the list is dropped.
     */
    private FavouriteFCMRequestListener favouriteFCMRequestListener;

    /**
     * Lets the host take a history item and make it a favourite; this fragment only forwards it.
     */
    public interface FavouriteFCMRequestListener {

        void onFavourite(FCMRequest fcmRequest);

    }

    public interface DuplicateFCMRequestListener {

        void onDuplicate(FCMRequest fcmRequest);

    }

    public void setDuplicateFCMRequestListener(DuplicateFCMRequestListener duplicateFCMRequestListener) {
        this.duplicateFCMRequestListener = duplicateFCMRequestListener;
    }

    public void setFavouriteFCMRequestListener(FavouriteFCMRequestListener favouriteFCMRequestListener) {
        this.favouriteFCMRequestListener = favouriteFCMRequestListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // initializeUI must run before setupUI, which uses the views and header found here.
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
        // Inflated without a parent because the adapter adds it above the items.
        headerView = getLayoutInflater().inflate(R.layout.history_header, null);
        deleteAllLinearLayout = (LinearLayout) headerView.findViewById(R.id.delete_all_linear_layout);
    }

    protected void setupUI() {

        fcmRequests = getFCMRequests();
        if (fcmRequests == null) {
            fcmRequests = new ArrayList<FCMRequest>();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.theme, R.color.accent, R.color.theme, R.color.accent);
        // Pull-to-refresh is switched off, so the listener below runs only if the layout is
        // enabled again.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (fcmRequests == null) {
                    fcmRequests = new ArrayList<FCMRequest>();
                }
                // Reloads in place by emptying and refilling the same list object from storage.
                fcmRequests.clear();
                fcmRequests.addAll(getFCMRequests());
                swipeRefreshLayout.setRefreshing(false);
            }

        });

        deleteAllLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty history skips the confirmation dialog.
                if (fcmRequests == null || fcmRequests.size() == 0) {
                    return;
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.delete_all_history));
                alert.setMessage(R.string.delete_all_history_confirmation);
                alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Every way the dialog closes hides the keyboard; only Yes clears the
                        // history.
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

        adapter = new FCMRequestAdapter(getActivity(), fcmRequests);
        // The favourites page passes true here.
        adapter.setFavouriteSetting(false);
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
                if (fcmRequest != null && favouriteFCMRequestListener != null) {
                    favouriteFCMRequestListener.onFavourite(fcmRequest);
                }
            }

            @Override
            public void onDelete(FCMRequest fcmRequest) {
                if (fcmRequest != null && fcmRequests != null) {
                    // Removes only the first element equal to fcmRequest, then saves, redraws and
                    // shows the toast.
                    fcmRequests.remove(fcmRequest);
                    saveFCMRequests();
                    refresh();
                    Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(50);
    }

    /**
     * Persists the emptied list too, so the history stays empty after a restart.
     */
    public void clear() {
        if (fcmRequests != null) {
            fcmRequests.clear();
        }
        saveFCMRequests();
        refresh();
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void saveFCMRequests() {
        Preferences.set("fcm_requests", fcmRequests);
    }

    public ArrayList<FCMRequest> getFCMRequests() {
        // Reads the stored list, giving Preferences.get a fresh empty list as the default.
        return Preferences.get("fcm_requests", new ArrayList<FCMRequest>());
    }

    /**
     * Null is ignored. Each request goes to index 0, so after adding A then B the list reads [B,
     * A]; fcmRequests must already exist, which holds only after setupUI.
     */
    public void addFCMRequest(FCMRequest fcmRequest) {
        if (fcmRequest != null) {
            fcmRequests.add(0, fcmRequest);
            saveFCMRequests();
            refresh();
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

}
