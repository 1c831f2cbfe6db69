/*
 * Lays out a RecyclerView as three consecutive sections: fixed header views, content items
 * supplied by a subclass, then fixed footer views. getItemViewType gives each header and footer
 * row a negative type equal to minus its adapter position plus one, and onCreateViewHolder decodes
 * that type back into an index into headerViews or footerViews. Non-negative types go to the
 * content hooks. Subclasses override getContentItemCount, getContentItemViewType,
 * onCreateContentViewHolder and onBindContentViewHolder, and those hooks always receive positions
 * counted from the first content item.
 */
package com.lorvovia.fcmsender.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A custom recycler view adapter with the ability to add header and footer views.
 */
public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer views in display order; each view is handed to a holder as is, so it
     * appears at its list index within its section.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Content view types must be zero or more, since onCreateViewHolder treats every negative type
     * as a header or footer position.
     */
    public int getContentItemViewType(int position) {
        return 1;
    }

    /**
     * Number of content items between headers and footers; the base returns 0, so without an
     * override only headers and footers show.
     */
    public int getContentItemCount() {
        return 0;
    }

    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // do nothing
    }

    /**
     * Called only for non-negative view types; the base returns null, so a subclass that reports
     * content must override it.
     */
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Section origins are recomputed from the current counts on each call, e.g. 2 headers and
        // 3 content items give origins 0, 2 and 5.
        int headerItemOrigin = 0;
        int contentItemOrigin = headerItemOrigin + getHeaderItemCount();
        int footerItemOrigin = contentItemOrigin + getContentItemCount();
        RecyclerView.ViewHolder holder = null;

        if (viewType >= 0) {
            holder = onCreateContentViewHolder(parent, viewType);
        } else {
            // Negative view types encode the adapter position of a header or footer
            int index = Math.abs(viewType) - 1;
            // An index below the content origin means a header. With 2 headers and 3 items, type
            // -6 gives index 5, which is a footer at footerViews index 5 - 5 = 0.
            if (index < contentItemOrigin) {
                View headerView = headerViews.get(index - headerItemOrigin);
                // Stretch the view to the list width and wrap its height, replacing whatever
                // layout params it had.
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new HeaderViewHolder(headerView);
            } else {
                View footerView = footerViews.get(index - footerItemOrigin);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new FooterViewHolder(footerView);
            }
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int headerItemOrigin = 0;
        int contentItemOrigin = headerItemOrigin + getHeaderItemCount();
        int footerItemOrigin = contentItemOrigin + getContentItemCount();

        if (position < contentItemOrigin) {
            // Positions 0 and 1 give -1 and -2; adding one keeps position 0 away from type 0,
            // which a content item could use.
            return (position + 1) * -1;
        }

        // Footers use the same encoding, e.g. the first footer after 2 headers and 3 items is
        // position 5 and type -6.
        if (position >= footerItemOrigin && position < footerItemOrigin + getFooterItemCount()) {
            return (position + 1) * -1;
        }

        // Anything else is content; its position is rebased so the subclass sees 0 for the first
        // content item.
        return getContentItemViewType(position - contentItemOrigin);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views carry their own content, so there is nothing to bind for them.
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) {
            return;
        }

        int headerItemOrigin = 0;
        int contentItemOrigin = headerItemOrigin + getHeaderItemCount();
        int footerItemOrigin = contentItemOrigin + getContentItemCount();

        // Convert to a content index before delegating, e.g. position 3 with 2 headers binds
        // content item 1.
        if (position >= contentItemOrigin && position < footerItemOrigin) {
            onBindContentViewHolder(holder, position - contentItemOrigin);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    /**
     * Finds the footer with equals and adds the header and content counts, e.g. the second footer
     * after 2 headers and 3 items returns 6; returns -1 if it is not in the list.
     */
    public int getFooterPosition(View footer) {
        int headerItemOrigin = 0;
        int contentItemOrigin = headerItemOrigin + getHeaderItemCount();
        int footerItemOrigin = contentItemOrigin + getContentItemCount();

        for (int index = 0; index < footerViews.size(); index ++) {
            if (footerViews.get(index).equals(footer)) {
                return footerItemOrigin + index;
            }
        }

        return -1;
    }

    /**
     * Header positions start at 0, so the list index is the adapter position; returns -1 when the
     * view is absent.
     */
    public int getHeaderPosition(View header) {
        int headerItemOrigin = 0;

        for (int index = 0; index < headerViews.size(); index ++) {
            if (headerViews.get(index).equals(header)) {
                return headerItemOrigin + index;
            }
        }

        return -1;
    }

    public void addHeaderView(View header) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.add(header);
    }

    /**
     * The position is clamped into the list: 0 or less inserts first, an index inside the list
     * inserts there, and anything from the size upward appends, e.g. position 5 on two headers
     * appends at index 2.
     */
    public void addHeaderView(View header, int position) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        if (position <= 0) {
            headerViews.add(0, header);
            return;
        }
        if (position < headerViews.size()) {
            headerViews.add(position, header);
            return;
        }

        headerViews.add(header);
    }

    public void removeHeaderView(View header) {
        if (headerViews == null) {
            return;
        }
        headerViews.remove(header);
    }

    /**
     * Out-of-range positions are ignored rather than throwing.
     */
    public void removeHeaderView(int position) {
        if (position >= 0 && position < headerViews.size()) {
            headerViews.remove(position);
        }
    }

    public void addFooterView(View footer) {
        if (footerViews == null) {
            footerViews = new ArrayList<>();
        }
        footerViews.add(footer);
    }

    /**
     * Same clamping as addHeaderView(View, int), applied to the footer list.
     */
    public void addFooterView(View footer, int position) {
        if (footerViews == null) {
            footerViews = new ArrayList<>();
        }
        if (position <= 0) {
            footerViews.add(0, footer);
            return;
        }
        if (position < footerViews.size()) {
            footerViews.add(position, footer);
            return;
        }

        footerViews.add(footer);
    }

    public void removeFooterView(View footer) {
        if (footerViews == null) {
            return;
        }
        footerViews.remove(footer);
    }

    public void removeFooterView(int position) {
        if (position >= 0 && position < footerViews.size()) {
            footerViews.remove(position);
        }
    }

    public int getHeaderItemCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    public int getFooterItemCount() {
        return footerViews == null ? 0 : footerViews.size();
    }

    /**
     * Marker holder type; onBindViewHolder recognises it with instanceof and skips binding, as it
     * does for FooterViewHolder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }
}
