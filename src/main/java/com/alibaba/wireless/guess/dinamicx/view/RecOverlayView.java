/*
 * Frame that inflates the recommendation popup layout into itself and draws a layer background
 * behind it. It hides itself whenever it leaves the window, so a view that is attached again
 * starts hidden.
 */
package com.alibaba.wireless.guess.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class RecOverlayView extends FrameLayout {
    public RecOverlayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout is attached directly to this frame, so the popup buttons that
        // BSRViewCreator looks up are its descendants.
        LayoutInflater.from(context).inflate(R.layout.rec_offer_pop, this);
        this.setBackgroundResource(R.drawable.rec_item_layer_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.setVisibility(GONE);
    }
}
