/*
 * Draws grid dividers as gaps between RecyclerView items filled with one color. getItemOffsets
 * gives every item dividerSize of space on its right and bottom. With includeEdge, the first
 * column also gets a left gap and the first row a top gap, which closes the outer frame. onDraw
 * paints each child's rectangle enlarged by those same offsets underneath the items, so only the
 * gaps show the color.
 */
package com.peltelix.drugmanager.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ---* @Description:网格分割线，dividerSize 像素宽；includeEdge 时也画外框
 * ---*@PackAge:com.peltelix.drugmanager.tools
 */
public class MainGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint = new Paint();
    private boolean includeEdge;

    public MainGridItemDecoration(Context context, int dividerSize, int colorRes) {
        this.dividerSize = dividerSize;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a GridLayoutManager, otherwise this cast throws. Column and row are
        // worked out from the position alone, which assumes each item spans one cell.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // A view leaving the adapter reports NO_POSITION (-1), and such a view gets no edge
        // offsets.
        boolean edge = includeEdge && position >= 0;
        // With spanCount 3 and includeEdge, position 0 gets left and top gaps, position 2 only
        // top, and position 4 neither; every position always gets right and bottom.
        outRect.set(edge && position % spanCount == 0 ? dividerSize : 0, edge && position < spanCount ? dividerSize : 0,
                dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The offsets are recomputed per child with the same method, so the painted area
            // matches exactly the space the layout left.
            getItemOffsets(offsets, child, parent, state);
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top,
                    child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
        }
    }
}
