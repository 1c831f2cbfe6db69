/*
 * Stand-in for the Android Support Library's RecyclerView (android.support.v7.widget), which no
 * reachable registry serves. It does not recycle: every item, headers included, is created and bound
 * from the adapter and laid out in a line at its own height, and notifyDataSetChanged binds them all again.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindItems();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemAnimator {
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindItems();
    }

    // Items change at once in this stand-in, without animation.
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    // Every item stays bound in this stand-in.
    public void setItemViewCacheSize(int size) {
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    // Items keep their own height however long the list is: those past the bottom lie below it.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    // Scrolls the least that brings the item into view.
    public void scrollToPosition(int position) {
        if (position < getChildCount()) {
            View item = getChildAt(position);
            scrollTo(0, Math.min(item.getTop(), Math.max(getScrollY(), item.getBottom() - getHeight())));
        }
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        removeAllViews();

        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
