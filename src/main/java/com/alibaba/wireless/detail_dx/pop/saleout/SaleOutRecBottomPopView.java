/*
 * A bottom panel for a sold-out offer that combines a recommendation list with a quick
 * favourite-tag picker. setData keeps the offer id from the temp model and fills the
 * RecommendView. The adjust area collapses and expands the recommendation area through showRecView
 * and hideRecView, and isAdjust records the current state. setFavListData builds the tag chips,
 * adding one final "other tags" entry, and shows the favourite layout. A tag click either opens
 * the tag-editing screen or saves the chosen tag through FavBOV2, then hides the tags. tagClick
 * depends on offerId, so setData must have succeeded before any tag is tapped.
 */
package com.alibaba.wireless.detail_dx.pop.saleout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;
import com.alibaba.wireless.detail_dx.pop.fav.AutoTagView;
import com.alibaba.wireless.detail_dx.pop.fav.FavModel;
import com.alibaba.wireless.detail_dx.pop.fav.FavViewBuilder;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleOutRecBottomPopView extends BottomPopView {

    private ScrollView scrollView;
    /**
     * 残背景
     */
    private View bgView;

    /**
     * 推荐view
     */
    private RecommendView mRecView;

    private ImageView mAdjustIcon;

    private View mAdjustView;
    /**
     * Starts false, which means expanded; true means the adjust area has collapsed the
     * recommendation layout.
     */
    private boolean isAdjust;

    private String offerId;

    private AutoTagView tagView;

    private View favLayout;

    private View mRecLayout;

    public SaleOutRecBottomPopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cht_detail_bottom_saleout_rec_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        /**
         * 残背景
         */
        bgView = (findViewById(R.id.bg));
        // This listener does nothing, but it makes the background clickable, so taps on the dimmed
        // area are consumed here instead of reaching the views behind it.
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        scrollView = findViewById(R.id.scroll_view);

        mRecLayout = findViewById(R.id.rec_layout);
        mRecView = findViewById(R.id.rec_view);

        tagView = findViewById(R.id.tag_view);

        favLayout = findViewById(R.id.fav_layout);

        mAdjustIcon = findViewById(R.id.adjust_icon);

        mAdjustView = findViewById(R.id.adjust_layout);
        mAdjustIcon = findViewById(R.id.adjust_icon);
        // Toggle trace: isAdjust starts false, so the first tap calls hideRecView and sets it to
        // true. The second tap calls showRecView and sets it back to false.
        mAdjustView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdjust) {
                    showRecView();
                } else {
                    hideRecView();
                }
                isAdjust = !isAdjust;
            }
        });

    }

    /**
     * Expanded state: the activity's pop icon is hidden, the recommendation layout and background
     * are shown, and the adjust icon switches to the close image.
     */
    private void showRecView() {
        mActivity.setPopIconVisibility(false);
        mRecLayout.setVisibility(VISIBLE);
        mAdjustIcon.setImageResource(R.drawable.pop_close_icon);
        bgView.setVisibility(VISIBLE);
    }

    /**
     * Collapsing also hides the favourite-tag layout, so the tags disappear together with the
     * recommendations.
     */
    private void hideRecView() {
        mActivity.setPopIconVisibility(true);
        mRecLayout.setVisibility(GONE);
        mAdjustIcon.setImageResource(R.drawable.pop_adjust_icon);
        favLayout.setVisibility(GONE);
        bgView.setVisibility(GONE);
    }

    @Override
    public void setData(DXOfferDetailData data) {
        // With no data or no temp model, the method returns without showing the panel, and offerId
        // keeps whatever value it had before.
        if(data == null){
            return;
        }
        if(data.getTempModel() == null){
            return;
        }
        // Stored for tagClick, which passes it to the tag screen or parses it as a long.
        this.offerId = data.getTempModel().getOfferId();
        mRecView.setOfferData(data);
        setVisibility(VISIBLE);
    }

    public void setFavListData(List<JSONObject> favListData) {
        if(favListData == null){
            return;
        }
        // The capacity is one more than the input size to leave room for the trailing "other tags"
        // entry.
        List<FavModel> models = new ArrayList<>(favListData.size() + 1);
        for (JSONObject o : favListData) {
            FavModel favModel = new FavModel();
            // Type 0 marks an existing tag named by "filterName"; tagClick saves these directly.
            favModel.setType(0);
            favModel.setTag(o.getString("filterName"));
            models.add(favModel);
        }
        FavModel favModel = new FavModel();
        favModel.setTag("其他标签");
        // Type 1 marks the single extra entry; tagClick opens the tag-editing screen for it
        // instead of saving a tag.
        favModel.setType(1);
        models.add(favModel);
        tagView.setViewBuilder(new FavViewBuilder());
        tagView.setWord(models);
        tagView.setTagClickListener(new AutoTagView.OnTagClickListener() {
            @Override
            public void onTagClick(int index, FavModel model) {
                tagClick(model);
            }
        });
        tagView.setOnMeasureListener(new AutoTagView.OnMeasureListener() {
            @Override
            public void afterMeasure(int lineCount) {
                // When the tags wrap to more than two lines, the scrollbar stays permanently
                // visible (fading is disabled) to hint that the list scrolls. Otherwise it is
                // hidden.
                if(lineCount > 2){
                    scrollView.setScrollbarFadingEnabled(false);
                    scrollView.setVerticalScrollBarEnabled(true);
                }else{
                    scrollView.setVerticalScrollBarEnabled(false);
                }
            }
        });
        favLayout.setVisibility(VISIBLE);
        // When the recommendations were collapsed by the adjust toggle, they are re-expanded here
        // so the newly filled tags appear with them.
        if(isAdjust){
            showRecView();
        }
    }

    private void tagClick(FavModel favModel) {
        // The intent is limited to this app's package and carries offerId. The result arrives
        // under request code 4096 in the hosting activity. The cast requires this view's context
        // to be an Activity, otherwise a ClassCastException is thrown.
        if(favModel.getType() == 1){
            UTLog.pageButtonClick("Fav_FastAddCustomTag_AddNewTag");
            Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("offerId", offerId);
            ((Activity)getContext()).startActivityForResult(intent, 4096);
        }else{
            UTLog.pageButtonClick("Fav_FastAddCustomTag_SelectCustomTag");
            // Long.parseLong throws NumberFormatException if offerId is null or not numeric, for
            // example when setData never succeeded. An offerId of "123" becomes 123L.
            new FavBOV2(Long.parseLong(offerId)).editTags(favModel.getTag(), new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult netResult) {
                    ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", ToastUtil.ICON_CORRECT);
                }

                @Override
                public void onFail(String code, String message) {
                    ToastUtil.showToastWithIcon(message, ToastUtil.ICON_WARN);
                }
            });
        }
        // The tag layout is hidden as soon as the action starts, without waiting for the activity
        // result or the network callback.
        favLayout.setVisibility(GONE);
    }
}
