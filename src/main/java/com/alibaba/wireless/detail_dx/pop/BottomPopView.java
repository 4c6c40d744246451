/*
 * Base class for a bottom pop-up panel that starts hidden and inflates a layout chosen by the
 * subclass as its single child.
 */
package com.alibaba.wireless.detail_dx.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public abstract class BottomPopView extends LinearLayout {
    /**
     * Obtained by casting the context, so these views must be created with an
     * OfferDetailActivityDX context or construction throws ClassCastException.
     */
    protected OfferDetailActivityDX mActivity;

    public BottomPopView(Context context) {
        super(context);
        // initView runs inside the constructor, so an override runs before the subclass's field
        // initializers; getLayoutId must not depend on subclass state.
        initView();
    }

    public BottomPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView(){
        mActivity = (OfferDetailActivityDX)getContext();
        setVisibility(GONE);
        // Inflated with attachToRoot false and then added, so the layout's root parameters apply
        // and findViewById can find its views.
        View mMainView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this,false);
        addView(mMainView);
    }

    protected abstract int getLayoutId();

    protected abstract void setData(DXOfferDetailData params);
}
