/*
 * Draws a 1px gray dashed line across the view's top edge, in software, and serves as the
 * separator between popup menu entries.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * WNIndexDepartLineView (分隔线)
 */
public class WNIndexDepartLineView extends View {
    // 描边的宽度
    private final int STROKE_WIDTH = 1;
    // 分割线的颜色
    private final int DEPART_LINE_COLOR = 0xffc5c5c5;

    public WNIndexDepartLineView(Context context) {
        super(context);
        // 绘制虚线 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(DEPART_LINE_COLOR);
        paint.setStrokeWidth(STROKE_WIDTH);
        // Each dash is 8px drawn and 5px skipped, repeating. The phase of STROKE_WIDTH shifts
        // where the pattern starts by 1px.
        float[] intervals = {8,5,8,5};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, STROKE_WIDTH);
        paint.setPathEffect(dashPathEffect);
        // The line is drawn at y=0 and spans the full canvas width, so any height given in the
        // layout params only reserves space.
        canvas.drawLine(0, 0 , canvas.getWidth() , 0, paint);
    }
}
