/*
 * Draws a timeline node sized from its width: a filled circle with a smaller circle of a second
 * color inside. When showLine is set, it also draws a vertical line from the circle's center to
 * the bottom edge. Each setter triggers a redraw, and the colors stay 0, fully transparent, until
 * they are set.
 */
package com.caltetra.wfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴节点：color 的圆，内有 color_small 的小圆；showLine 时向下画 line_size 宽的线连到下一行
 */
public class ChainfigureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int color_small;
    private int line_size;
    private boolean showLine;

    public ChainfigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColor_small(int color_small) {
        this.color_small = color_small;
        invalidate();
    }

    public void setLine_size(int line_size) {
        this.line_size = line_size;
        invalidate();
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float radius = getWidth() / 3f;
        // The radius is a third of the width, so a view 30 px wide draws a 10 px circle centered
        // 10 px below the top padding, with an inner radius of 5.
        float cy = radius + getPaddingTop();
        paint.setColor(color);
        if (showLine) {
            // line_size is taken in dp: at density 2, a value of 1 becomes a 2 px stroke.
            paint.setStrokeWidth(line_size * getResources().getDisplayMetrics().density);
            // Drawn before the circles, so they cover its top end.
            canvas.drawLine(cx, cy, cx, getHeight(), paint);
        }
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color_small);
        canvas.drawCircle(cx, cy, radius / 2, paint);
    }
}
