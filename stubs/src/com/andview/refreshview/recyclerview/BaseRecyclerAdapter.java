package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the XRefreshView library's RecyclerView adapter
 * (com.andview.refreshview.recyclerview): subclasses supply the data rows through the
 * three-argument onCreateViewHolder / onBindViewHolder, getAdapterItemCount and
 * getAdapterItemViewType. When a custom load-more view is set and there is at least one data row,
 * one more row is added at the end holding that view; its holder comes from getViewHolder.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** View type of the footer row, apart from any type the app's adapters return. */
    private static final int TYPE_LOAD_MORE_FOOTER = -0x2F00F;

    private View customLoadMoreView;

    /** Builds a holder around the given view; used for the load-more footer row. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** Number of data rows, without the footer. */
    public abstract int getAdapterItemCount();

    /** View type of the data row at position. */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /** Sets the view shown in the load-more row at the end of the list. */
    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    /** Removes the item at position from list (the adapter's own data) and updates the rows. */
    public void remove(List<?> list, int position) {
        if (position >= 0 && position < list.size()) {
            boolean hadFooter = hasFooterRow();
            list.remove(position);
            if (hadFooter && !hasFooterRow()) {
                // The last data row went, and the footer row with it.
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    /** Empties list (the adapter's own data) and updates the rows. */
    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }

    /** Whether position is the load-more footer row. */
    public boolean isFooter(int position) {
        return hasFooterRow() && position == getAdapterItemCount();
    }

    private boolean hasFooterRow() {
        return customLoadMoreView != null && getAdapterItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooterRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_LOAD_MORE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOAD_MORE_FOOTER) {
            return onCreateViewHolder(parent, viewType, true);
        }
        // The footer view is put into this slot when the row is bound, so it can move to a newer
        // slot if the list ever makes a second one.
        FrameLayout slot = new FrameLayout(parent.getContext());
        slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        VH holder = getViewHolder(slot);
        // Item listeners a holder constructor puts on its row do not apply to the footer.
        slot.setOnClickListener(null);
        slot.setOnLongClickListener(null);
        slot.setClickable(false);
        slot.setLongClickable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isFooter(position)) {
            placeFooter((ViewGroup) holder.itemView);
        } else {
            onBindViewHolder(holder, position, true);
        }
    }

    private void placeFooter(ViewGroup slot) {
        View footer = customLoadMoreView;
        if (footer.getParent() == slot) {
            return;
        }
        if (footer.getParent() instanceof ViewGroup) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        slot.removeAllViews();
        slot.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
