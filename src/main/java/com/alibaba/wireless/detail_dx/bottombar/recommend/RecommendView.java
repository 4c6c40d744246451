/*
 * Shows a horizontal strip of recommended offers under the bottom bar. Construction inflates the
 * layout, finds its RecyclerView and attaches a RecommendAdapter with a fixed right gap per item.
 * setOfferData then reads ids from the offer's temp model and requests recommendations. On success
 * it posts the offer list of the first recommendation model to the adapter; failures leave the
 * strip unchanged.
 */
package com.alibaba.wireless.detail_dx.bottombar.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.detail_dx.bottombar.recommend.adapter.RecommendAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class RecommendView extends FrameLayout{

    /**
     * Created once in initView and kept for the view's lifetime; the network callback in
     * setOfferData feeds data into it.
     */
    private RecommendAdapter mAdapter;

    public RecommendView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot false and added explicitly, so the following findViewById
        // searches this view's subtree and needs recommend_rv to exist in that layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cht_cht_detail_bottom_recommend_layout, this, false);
        addView(view);

        RecyclerView recyclerView = findViewById(R.id.recommend_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecommendAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last, gets a right offset of 10dp converted to pixels.
                outRect.right = DisplayUtil.dipToPixel(10);
            }
        });
    }

    /**
     * data must be non-null because getTempModel is called on it directly; a null temp model stops
     * here without any request. Each call starts a new request and none is cancelled, so whichever
     * successful response posts last sets the list.
     */
    public void setOfferData(DXOfferDetailData data){
        DXTempModel tempModel = data.getTempModel();
        if(tempModel == null){
            return;
        }
        String offerId = tempModel.getOfferId();
        String postCategoryId = tempModel.getPostCategoryId();
        String sellerMemberId = tempModel.getSellerMemberId();
        String selectedScene = tempModel.getSelectedScene();
        OfferDataFetch.reqChtRecommemd(offerId, sellerMemberId, postCategoryId, "3.0", selectedScene, new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer recommendData) {
                // Returns early on a null response or a null or empty marketRecModel.
                if(recommendData == null || recommendData.marketRecModel == null || recommendData.marketRecModel.isEmpty()){
                    return;
                }
                // Only the first RecModel is shown; any further entries in marketRecModel are
                // ignored.
                RecModel recModel = recommendData.marketRecModel.get(0);
                if(recModel != null){
                    // The adapter update runs from a Runnable posted through Handler_ rather than
                    // directly inside the network callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null offer list is accepted, because the adapter's getItemCount
                            // reports 0 for a null list.
                            mAdapter.setData(recModel.getOfferList());
                        }
                    });
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

}
