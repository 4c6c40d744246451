/*
 * Header bar for the photo picker with two layouts in one view. Send mode shows a back button and
 * a category selector; normal mode shows a cancel button and a title. initUIMode registers one
 * listener on the three buttons and toggles which pair is visible. The category selector can show
 * a fold arrow, an unfold arrow, or no arrow and no click response.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

/**
 * Photo picker header View
 */
public class PhotoPickerHeader extends AlibabaInflateView {

    private ImageView btnBackSend;
    private TextView btnCategorySend;
    private TextView btnCancelNormal;
    private TextView titleNormal;

    public PhotoPickerHeader(Context context) {
        this(context, null);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ac_photopick_header;
    }

    /**
     * Child fields are null until this runs, so the other methods must be called after inflation.
     */
    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        btnBackSend = findViewById(R.id.btn_back_send);
        btnCategorySend = findViewById(R.id.btn_category_send);
        btnCancelNormal = findViewById(R.id.btn_cancel_normal);
        titleNormal = findViewById(R.id.title_normal);
    }


    /**
     * The title gets no listener. The hidden buttons keep the listener, but gone views receive no
     * taps.
     */
    public void initUIMode(OnClickListener listener, boolean mIsSendMode) {
        // register listener call back
        btnBackSend.setOnClickListener(listener);
        btnCategorySend.setOnClickListener(listener);
        btnCancelNormal.setOnClickListener(listener);
        // init UI from mode
        btnBackSend.setVisibility(mIsSendMode ? View.VISIBLE : View.GONE);
        btnCategorySend.setVisibility(mIsSendMode ? View.VISIBLE : View.GONE);
        btnCancelNormal.setVisibility(mIsSendMode ? View.GONE : View.VISIBLE);
        titleNormal.setVisibility(mIsSendMode ? View.GONE : View.VISIBLE);
    }


    /**
     * true shows the fold icon and false shows the unfold icon, placed to the right of the
     * category text.
     */
    public void showCategoryDrawableFold(boolean show) {
        Drawable drawable;
        if (show) {
            drawable = getResources().getDrawable(R.drawable.ic_fold);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_unfold);
        }
        // setCompoundDrawables draws only within a drawable's bounds, so they are set to the
        // icon's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCategorySend.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Removes the arrow and stops the selector taking clicks. A later setOnClickListener call, as
     * in initUIMode, makes it clickable again.
     */
    public void showNoCategoryDrawableFold() {
        btnCategorySend.setCompoundDrawables(null, null, null, null);
        btnCategorySend.setClickable(false);
    }

    public void updateCategory(String category) {
        btnCategorySend.setText(category);
    }

    public ImageView getBtnBackSend() {
        return btnBackSend;
    }

    public TextView getBtnCancelNormal() {
        return btnCancelNormal;
    }

    public TextView getBtnCategorySend() {
        return btnCategorySend;
    }

    public TextView getTitleNormal() {
        return titleNormal;
    }
}
