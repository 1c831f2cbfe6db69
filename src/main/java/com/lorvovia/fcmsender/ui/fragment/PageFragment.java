package com.lorvovia.fcmsender.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A page of the main screen's tabs, with its title.
 */
public abstract class PageFragment extends Fragment {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Called when the back button is pressed on this page.
     *
     * @return True if this page handled it.
     */
    public abstract boolean onBackPressed();

    /**
     * Called when this page is selected.
     */
    public void onPageSelected() {}

    /**
     * Called when this page's tab is selected again.
     */
    public void onPageReselected() {}

    /**
     * Shows this page's data again.
     */
    public void refresh() {}

    /**
     * Hide keyboard
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
