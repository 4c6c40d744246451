/*
 * View geometry and text-sizing helpers: two of them compare one view's right edge with another
 * view's left edge to detect or measure overlap, and one shrinks a TextView's paint text size
 * until a string fits a width.
 */
package com.alibaba.wireless.detail.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class WidgetUtil {
    /**
     * view的碰撞检测，主要是判断view的右bounds是否越过了另外一个view的左bounds，如果越过了，
     * 说明会发生碰撞
     */
    public static boolean isViewCollision(View firstView, View secondView){
        // Touching edges (right equal to left) count as a collision; a null view gives false.
        boolean hasCollision = false;
        if(firstView != null
                && secondView != null
                && (firstView.getRight()>=secondView.getLeft())){
            hasCollision = true;
        }

        return hasCollision;
    }

    /**
     * 自适应字体大小
     */
    public static void autoSizeTextView(TextView textView, String text, int width){
        if(textView == null){
            return;
        }

        if(TextUtils.isEmpty(text)){
            return;
        }

        // Steps down by 2 from the current size and sets the view's own paint directly. Starting
        // at 15 it tries 15, 13 and so on down to 1; if nothing fits, the last size tried stays.
        int textSize = 2;// 测量的步长
        Paint p = textView.getPaint();
        for (int i = (int) p.getTextSize(); i >= 1; i-=textSize) {
            p.setTextSize(i);
            if(p.measureText(text)<=width){
                break;
            }
        }
    }

    /**
     * Example: right 120 and left 100 give 20, a 20-pixel overlap; a null view gives -1.
     */
    public static int getViewCollision(View leftView, View rightView){
        int collision = -1;
        if(leftView != null && rightView != null){
            collision = leftView.getRight() - rightView.getLeft();
        }
        return collision;
    }
}
