/*
 * Draws grey divider lines over a grid after its children are drawn. The column count is the view
 * width divided by the first child's width. Each child then gets a right line, a bottom line or
 * both, depending on its column and whether it sits in an unfilled last row.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserCenterGridView extends GridView {
    public MKUserCenterGridView(Context context) {
        super(context);
    }

    public MKUserCenterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MKUserCenterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View firstChild = getChildAt(0);
        // With a width of 900 and children 300 wide, this gives 3 columns.
        int columnCount = getWidth() / firstChild.getWidth();
        int childCount = getChildCount();
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getContext().getResources().getColor(MKResourceUtil.getColor("mk_backgound_grey")));
        for (int j = 0; j < childCount; j++) {
            View child = getChildAt(j);
            int position = j + 1;
            // With 3 columns and 7 children, positions 3 and 6 sit in the last column and get only
            // a bottom line. The partial row starts after 7 - 7 % 3 = 6, so position 7 gets only a
            // right line. Positions 1, 2, 4 and 5 get both lines.
            if (position % columnCount == 0) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            } else if (position > childCount - childCount % columnCount) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            } else {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);

            }
        }
        // 最后一行不满时补齐空白格的竖线
        if (childCount % columnCount != 0) {
            // In that 7-child case emptyCount is 3 - 1 = 2. Vertical lines go at the last child's
            // right edge and one child-width further, spanning the last child's top to bottom.
            int emptyCount = columnCount - childCount % columnCount;
            for (int m = 0; m < emptyCount; m++) {
                View lastChild = getChildAt(childCount - 1);
                canvas.drawLine(lastChild.getRight() + m * lastChild.getWidth(), lastChild.getTop(), lastChild.getRight() + m * lastChild.getWidth(), lastChild.getBottom(), linePaint);
            }
        }

    }
}
