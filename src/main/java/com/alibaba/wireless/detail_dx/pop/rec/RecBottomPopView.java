/*
 * A bottom pop-up that shows product recommendations for an offer. setData hands the offer to the
 * embedded RecommendView, shows the pop-up and hides the activity's pop icon. Tapping the close
 * button or the dimmed background reverses that: the pop-up is hidden and the icon comes back.
 * mActivity is inherited from BottomPopView.
 */
package com.alibaba.wireless.detail_dx.pop.rec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;

public class RecBottomPopView extends BottomPopView {

    /**
     * 推荐view
     */
    private RecommendView mRecView;

    public RecBottomPopView(Context context) {
        super(context);
    }

    public RecBottomPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cht_detail_bottom_rec_pop_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        // setData uses mRecView without a null check, so this lookup has to run before any setData
        // call.
        mRecView = findViewById(R.id.rec_view);

        // The close button and the background share the same behaviour, undoing exactly what
        // setData does to visibility and the activity's pop icon.
        findViewById(R.id.fav_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                mActivity.setPopIconVisibility(true);
            }
        });
        findViewById(R.id.bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                mActivity.setPopIconVisibility(true);
            }
        });
    }

    @Override
    public void setData(DXOfferDetailData data) {
        mRecView.setOfferData(data);
        setVisibility(VISIBLE);
        mActivity.setPopIconVisibility(false);
    }
}
