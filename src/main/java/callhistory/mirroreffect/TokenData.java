/*
 * Builds a horizontal, finger-scrolled list on AdapterView. Whenever the adapter is set or its
 * data changes, every item view is created anew and added as a child, so a child's index equals
 * its adapter position. Measuring lets each child keep its own width. Layout places the children
 * side by side, shifted left by a scroll offset. Touch handling changes that offset while dragging
 * and turns a tap into an item click.
 */
package callhistory.mirroreffect;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** Holds the app's list views. */
public class TokenData {

    /**
     * Lays its adapter's item views out in one row that a finger scrolls sideways, and reports a tap
     * on an item to its item click listener.
     */
    public static class HorizontalListView extends AdapterView<ListAdapter> {

        private ListAdapter adapter;
        private int scrollOffset;
        private int maxOffset;
        private float downX, lastX;
        private boolean dragging;
        private final int touchSlop;
        /**
         * Rebuilds the children on any change or invalidation, so the row never shows stale items.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                reset();
            }

            @Override
            public void onInvalidated() {
                reset();
            }
        };

        public HorizontalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public ListAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Unregisters from the old adapter so its changes stop rebuilding this view.
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
            reset();
        }

        @Override
        public View getSelectedView() {
            return null;
        }

        @Override
        public void setSelection(int position) {
        }

        /**
         * Builds one child per item with no view reuse and moves the row back to its start. Items
         * without layout params fill the height and wrap their width.
         */
        private void reset() {
            removeAllViewsInLayout();
            scrollOffset = 0;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams params = child.getLayoutParams();
                // Width is measured unspecified, so each item takes the width it asks for. Height
                // is exact for MATCH_PARENT items and otherwise at most the list's inner height.
                child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                        params.height == LayoutParams.MATCH_PARENT
                                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                                : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, params.height));
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int x = getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(x - scrollOffset, getPaddingTop(), x - scrollOffset + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
            // Largest offset is content width plus padding minus view width, never negative. Five
            // 100-pixel items with no padding in a 300-pixel view give 500 - 300 = 200.
            maxOffset = Math.max(0, x + getPaddingRight() - (right - left));
            // Pulls back an offset left over from before the content shrank.
            scrollOffset = Math.min(scrollOffset, maxOffset);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A touch becomes a drag once it strays past the touch slop from where it went
                    // down. It stays a drag until the next down, so no click follows.
                    dragging |= Math.abs(event.getX() - downX) > touchSlop;
                    if (dragging) {
                        // Moving the finger left raises the offset and shows later items, and the
                        // offset is kept between 0 and maxOffset. lastX starts at the down point,
                        // so the first step includes the slop already crossed.
                        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + (int) (lastX - event.getX())));
                        lastX = event.getX();
                        requestLayout();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int position = pointToPosition((int) event.getX(), (int) event.getY());
                    if (!dragging && position != INVALID_POSITION) {
                        // The child index works as the adapter position because reset adds every
                        // item in order.
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                    break;
            }
            return true;
        }

        /** The item under the point, or INVALID_POSITION. */
        private int pointToPosition(int x, int y) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    return i;
                }
            }
            return INVALID_POSITION;
        }
    }
}
