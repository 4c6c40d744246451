/*
 * A RelativeLayout overlay for one search offer card, holding a feedback button and a label. It
 * gives itself the id that the bind handler looks up, and it starts hidden. setData stores the
 * offer and card data in its FeedbackModel. A button click asks the server for feedback causes for
 * that offer, turns the nested JSON into outline models, stores them in the model and opens
 * FeedbackWindowManager's outline dialog. onCancel restores the label afterwards.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.aksearch.feedback.dialog.DialogListener;
import com.alibaba.wireless.search.aksearch.feedback.dialog.FeedbackWindowManager;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponseData;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.List;

public class SearchOfferFeedbackView extends RelativeLayout implements View.OnClickListener, DialogListener {

    private View mBtnFeedback;
    private TextView mTvFeedback;

    /**
     * One model per view, holding the bound offer, card data and parsed selections; it is handed
     * to FeedbackWindowManager when the dialog opens.
     */
    private FeedbackModel mFeedbackModel = new FeedbackModel();

    /**
     * Every constructor ends in init, so the view is set up the same way whether it is created in
     * code or inflated.
     */
    public SearchOfferFeedbackView(Context context) {
        super(context);
        init();
    }

    public SearchOfferFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchOfferFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ak_layout_feedback_offer, this);
        mBtnFeedback = findViewById(R.id.btn_feedback);
        mBtnFeedback.setOnClickListener(this);

        mTvFeedback = findViewById(R.id.tv_feedback);

        // This id must match the bind handler's findViewById; without it the handler would add a
        // new overlay on every event.
        setId(R.id.offer_feedback_view);

        // Starts hidden; the bind handler sets visibility from FeedbackManager.IS_SHOW_FEEDBACK.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback) {
            loadData();
        }
    }

    /**
     * Called on every bind and overwrites the previous offer and card data, so a click always uses
     * the latest binding.
     */
    public void setData(OfferPOJO offerPOJO, DinamicComponentData dinamicComponentData) {
        mFeedbackModel.setOfferPOJO(offerPOJO);
        mFeedbackModel.setDinamicComponentData(dinamicComponentData);
    }


    /**
     * Despite its name, this sets the button's top and left margins, converted from dip to pixels,
     * and only when its params are RelativeLayout ones.
     */
    public void setPadding(float paddingTop, float paddingLeft) {
        if (mBtnFeedback.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBtnFeedback.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dipToPixel(paddingTop);
            layoutParams.leftMargin = DisplayUtil.dipToPixel(paddingLeft);
        }
    }



    /**
     * A click does nothing unless an offer with a non-empty id is bound and the current tab has a
     * filter model.
     */
    private void loadData() {
        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode());

        if (mFeedbackModel.getOfferPOJO() == null || TextUtils.isEmpty(mFeedbackModel.getOfferPOJO().offerId)||filterModel==null) {
            return;
        }
        GetFeedbackSelectionRequest request = new GetFeedbackSelectionRequest(filterModel.appName, FeedbackManager.getScenario());
        request.setProvince(filterModel.province);
        request.setCity(filterModel.city);
        request.setQuery(filterModel.keywords);
        request.setOfferId(mFeedbackModel.getOfferPOJO().offerId);
        // The response goes to callBack, which builds the cause tree and opens the dialog.
        new AliApiProxy().asyncApiCall(request, GetFeedbackSelectionResponse.class, callBack);

    }


    /**
     * Each cause string is a JSON array of objects. Each object with a "key" becomes an outline
     * entry, and the strings in its "children" array become that entry's items. For example
     * '[{"key":"A","children":["x","y"]}]' gives one outline "A" with items "x" and "y". Objects
     * without a key are skipped, and a missing or empty children array leaves the item list unset.
     */
    private V5RequestListener<GetFeedbackSelectionResponseData> callBack = new V5RequestListener<GetFeedbackSelectionResponseData>() {

        @Override
        public void onUIProgress(Object source, String key, int progress, int total) {

        }

        @Override
        public void onUIDataArrive(Object source, GetFeedbackSelectionResponseData data) {
            if (data==null) {
                return;
            }
            ArrayList<FeedbackOutlineModel> models = new ArrayList<FeedbackOutlineModel>();
            List<String> causes= data.getFeedbackCauses();
            // Null causes are treated as an empty list, so the dialog still opens, with no
            // outlines.
            if (causes == null) {
                causes = new ArrayList<String>();
            }
            for (String str : causes) {
                JSONArray causeArray = JSON.parseArray(str);
                // Cause strings that parse to null are skipped.
                if (causeArray == null) {
                    continue;
                }
                for (int i=0; i < causeArray.size(); i++) {
                    JSONObject level1Object = causeArray.getJSONObject(i);
                    if (level1Object.containsKey("key")) {
                        FeedbackOutlineModel outlineModel = new FeedbackOutlineModel();
                        outlineModel.setItemTitle(level1Object.getString("key"));
                        if (level1Object.containsKey("children")&& (level1Object.get("children") instanceof JSONArray)) {
                            JSONArray children = level1Object.getJSONArray("children");
                            if (children.size() > 0) {
                                ArrayList<FeedbackOutlineItemModel> feedbackOutlineItemModels = new ArrayList<FeedbackOutlineItemModel>(children.size());
                                int j = 0;
                                for (; j < children.size(); j++) {
                                    FeedbackOutlineItemModel feedbackOutlineItemModel = new FeedbackOutlineItemModel();
                                    String title = children.getString(j);
                                    feedbackOutlineItemModel.setItemTitle(title);
                                    feedbackOutlineItemModels.add(feedbackOutlineItemModel);
                                }
                                outlineModel.setItemList(feedbackOutlineItemModels);
                            }
                        }
                        models.add(outlineModel);
                    }
                }
            }
            if (mFeedbackModel!=null) {
                mFeedbackModel.setFeedbackSelectionModels(models);
            }
            // The dialog is anchored on the root view, and this view is passed as its listener so
            // that onCancel can restore the label.
            FeedbackWindowManager feedbackWindowManager = new FeedbackWindowManager(getRootView(), getContext(), mFeedbackModel, SearchOfferFeedbackView.this);
            feedbackWindowManager.showOutlineDialog();

            // The label shows the in-progress text while the dialog is open.
            mTvFeedback.setText("反馈中");
        }
    };

    /**
     * Restores the label's default text when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
        mTvFeedback.setText("反馈问题");
    }

}
