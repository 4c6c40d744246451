/*
 * Bottom panel for putting the current offer under a favourites tag. setData records the offer id
 * and passes the offer to a recommendation view. setFavListData builds the tag chips, shows the
 * panel and hides the activity's pop icon. Picking an existing tag sends an edit request and shows
 * a toast with the result, while the trailing add-tag chip opens another screen with the offer id;
 * either choice hides the panel. The close button and the background both hide the panel and show
 * the icon again.
 */
package com.alibaba.wireless.detail_dx.pop.fav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavBottomPopView extends BottomPopView {
    private ScrollView scrollView;
    private RecommendView mRecView;
    private AutoTagView tagView;
    /**
     * Set only by setData and read in tagClick, so setData with a temp model must run before a tag
     * is picked.
     */
    private String offerId;

    public FavBottomPopView(Context context) {
        super(context);
    }

    public FavBottomPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FavBottomPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Must run first: it inflates and adds the layout that the lookups below search.
        super.initView();

        scrollView = findViewById(R.id.scroll_view);

        mRecView = findViewById(R.id.rec_view);
        tagView = findViewById(R.id.tag_view);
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
    protected int getLayoutId() {
        return R.layout.cht_detail_bottom_fav_pop;
    }

    @Override
    public void setData(DXOfferDetailData params) {
        // A null params or null temp model leaves offerId and the recommendation view unchanged.
        if(params == null){
            return;
        }
        if(params.getTempModel()==null){
            return;
        }
        offerId = params.getTempModel().getOfferId();
        mRecView.setOfferData(params);
    }

    public void setFavListData(@Nullable List<JSONObject> favList) {
        // A null list leaves the panel as it was. An empty list still shows the panel, holding
        // only the add-tag chip.
        if (favList == null) {
            return;
        }

        // Sized one larger than the list to hold the trailing add-tag chip.
        List<FavModel> tags = new ArrayList<>(favList.size() + 1);
        for (JSONObject fav : favList) {
            FavModel model = new FavModel();
            // Type 0 marks an existing tag and type 1 the add-tag chip; FavViewBuilder and
            // tagClick both branch on this value.
            model.setType(0);
            model.setTag(fav.getString("filterName"));
            tags.add(model);
        }
        FavModel model = new FavModel();
        model.setTag("其他标签");
        model.setType(1);
        tags.add(model);
        // The builder must be set before setWord, which builds the chips at once. The click and
        // measure listeners can come after, because they are read only on click and during
        // measure.
        tagView.setViewBuilder(new FavViewBuilder());
        tagView.setWord(tags);
        tagView.setTagClickListener(new AutoTagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, FavModel model) {
                tagClick(model);
            }
        });
        tagView.setOnMeasureListener(new AutoTagView.OnMeasureListener() {
            @Override
            public void afterMeasure(int lines) {
                // With three or more rows the scroll bar is enabled and kept from fading; with one
                // or two rows it is turned off.
                if(lines>2){
                    scrollView.setScrollbarFadingEnabled(false);
                    scrollView.setVerticalScrollBarEnabled(true);
                } else {
                    scrollView.setVerticalScrollBarEnabled(false);
                }
            }
        });
        setVisibility(VISIBLE);
        mActivity.setPopIconVisibility(false);
    }

    private void tagClick(FavModel model) {
        if (model.getType() == 1) {
            UTLog.pageButtonClick("Fav_FastAddCustomTag_AddNewTag");
            // An implicit intent limited to this app's package, carrying the offer id; the result
            // goes to the hosting activity under request code 1 << 12.
            Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("offerId",offerId);
            ((Activity) getContext()).startActivityForResult(intent, 1 << 12);
        } else {
            UTLog.pageButtonClick("Fav_FastAddCustomTag_SelectCustomTag");
            // offerId must be a numeric string; parseLong throws NumberFormatException otherwise,
            // including when setData never ran.
            FavBOV2 bo = new FavBOV2(Long.parseLong(offerId));
            bo.editTags(model.getTag(), new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult responseModel) {
                    ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", ToastUtil.ICON_CORRECT);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    ToastUtil.showToastWithIcon(errorMsg, ToastUtil.ICON_WARN);
                }
            });
        }
        // Runs as soon as the request or intent is sent, without waiting for a result, and does
        // not show the activity's pop icon again.
        setVisibility(GONE);
    }
}
