package com.alibaba.wireless.pick.view.constructor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * Dinamic "AMLikeStarButton": a star with the like count beside it, filled and orange once liked.
 */
public class AMLikeStarButtonConstructor extends DinamicViewAdvancedConstructor {
    private static final int LIKED_COLOR = Color.parseColor("#FF5900");
    private static final int UNLIKED_COLOR = Color.parseColor("#666666");

    @Override
    public View initializeView(String viewType, Context viewContext, AttributeSet viewAttrs) {
        TextView view = new TextView(viewContext, viewAttrs);
        view.setGravity(Gravity.CENTER);
        view.setText("\u2606");
        return view;
    }

    @DinamicAttr(attrSet = {"hLiked", "hLikeCount"})
    public void setLiked(TextView view, String liked, String likeCount) {
        boolean isLiked = Boolean.parseBoolean(liked);
        String star = isLiked ? "\u2605" : "\u2606";
        view.setText(likeCount == null || likeCount.isEmpty() ? star : star + " " + likeCount);
        view.setTextColor(isLiked ? LIKED_COLOR : UNLIKED_COLOR);
    }
}
