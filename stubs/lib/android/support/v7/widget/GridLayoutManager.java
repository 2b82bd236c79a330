/*
 * Stand-in for the Android support library's android.support.v7.widget.GridLayoutManager: holds
 * the column count and span lookup that RecyclerView (the stand-in) lays its rows out by.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** The lookup set, or one column per item when none is. */
    SpanSizeLookup spanSizeLookup() {
        if (spanSizeLookup == null) {
            return new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            };
        }
        return spanSizeLookup;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
