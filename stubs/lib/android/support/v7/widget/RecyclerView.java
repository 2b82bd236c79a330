/*
 * Stand-in for the Android support library's android.support.v7.widget.RecyclerView: a plain
 * framework ScrollView holding a vertical LinearLayout of rows. Every item gets a fresh holder from
 * the adapter, its position, and a bind; rows take getSpanCount() columns of a GridLayoutManager
 * (one column without it) and each item as many columns as the span lookup says. No recycling, no
 * animations; notify* lays everything out again. Item touch listeners see each touch event before
 * the rows do.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item views sit in nested LinearLayouts inside the scroll view. Items are laid out even when no
 * layout manager is set, in one column, whereas the library lays out nothing until a layout
 * manager is attached.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout content;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layOut();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        layOut();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    /** A listener that takes the event keeps it from the rows and the scrolling. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every event goes to onInterceptTouchEvent. The library's listener also has onTouchEvent
        // and onRequestDisallowInterceptTouchEvent, and after an intercept it sends the rest of
        // the gesture to onTouchEvent.
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** The item view at the point, in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            View row = (View) child.getParent();
            float left = content.getLeft() + row.getLeft() + child.getLeft() - getScrollX();
            float top = content.getTop() + row.getTop() + child.getTop() - getScrollY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of a laid-out item view, or -1. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    @Override
    protected void onScrollChanged(int l, int top, int oldl, int oldt) {
        super.onScrollChanged(l, top, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, top - oldt);
        }
    }

    /** Drops every row and builds them again from the adapter. */
    private void layOut() {
        content.removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        GridLayoutManager grid = layoutManager instanceof GridLayoutManager
                ? (GridLayoutManager) layoutManager : null;
        int spanCount = grid != null ? Math.max(1, grid.getSpanCount()) : 1;
        LinearLayout row = null;
        int used = 0;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int span = grid != null ? grid.spanSizeLookup().getSpanSize(position) : 1;
            // A span wider than the row is clamped to the span count here, and one below 1 is
            // raised to 1. The library's GridLayoutManager throws for a span larger than its span
            // count.
            span = Math.max(1, Math.min(span, spanCount));
            if (row == null || used + span > spanCount) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                content.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            View itemView = createAndBind(adapter, position);
            row.addView(itemView, rowParams(itemView.getLayoutParams(), span));
            used += span;
        }
    }

    private <VH extends ViewHolder> View createAndBind(Adapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        ((ViewHolder) holder).position = position;
        holders.add(holder);
        adapter.onBindViewHolder(holder, position);
        ViewParent parent = holder.itemView.getParent();
        if (parent instanceof ViewGroup) {
            // e.g. a header view handed out again after a re-layout
            ((ViewGroup) parent).removeView(holder.itemView);
        }
        return holder.itemView;
    }

    /** Width by weight (one per column), the item's own height and margins. */
    private static LinearLayout.LayoutParams rowParams(ViewGroup.LayoutParams own, int span) {
        int height = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, span);
        if (own instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) own;
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin,
                    margins.bottomMargin);
        }
        return params;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.layOut();
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            return false;
        }
    }

    /**
     * Only onScrolled exists here; the library's listener also has onScrollStateChanged.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
