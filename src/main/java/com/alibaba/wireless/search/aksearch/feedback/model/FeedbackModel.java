/*
 * Holds the state of one feedback form: the offer, its component data, the cause groups with their
 * selection flags, the typed reason and the screenshot choice. hasSelectedCauses tells whether the
 * user gave any reason at all. getFormattedSelectedCauses turns the picked groups and their picked
 * items into a JSON array string with fastjson. The list passed to setFeedbackSelectionModels is
 * stored as the same reference, so selection changes made elsewhere show up here.
 */
package com.alibaba.wireless.search.aksearch.feedback.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

import java.util.ArrayList;

public class FeedbackModel {

    // 商品详情
    private OfferPOJO offerPOJO;

    // 组件数据
    private DinamicComponentData dinamicComponentData;

    // 标签
    private ArrayList<FeedbackOutlineModel> feedbackSelectionModels = new ArrayList<>();

    // 输入的反馈原因
    private String feedbackInputCauses = "";

    // 是否上传截图，默认true
    private boolean isUploadScreenshot = true;


    public OfferPOJO getOfferPOJO() {
        return offerPOJO;
    }

    public void setOfferPOJO(OfferPOJO offerPOJO) {
        this.offerPOJO = offerPOJO;
    }

    public DinamicComponentData getDinamicComponentData() {
        return dinamicComponentData;
    }

    public void setDinamicComponentData(DinamicComponentData dinamicComponentData) {
        this.dinamicComponentData = dinamicComponentData;
    }

    public ArrayList<FeedbackOutlineModel> getFeedbackSelectionModels() {
        return feedbackSelectionModels;
    }

    public void setFeedbackSelectionModels(ArrayList<FeedbackOutlineModel> feedbackSelectionModels) {
        this.feedbackSelectionModels = feedbackSelectionModels;
    }

    public String getFeedbackInputCauses() {
        return feedbackInputCauses;
    }

    public void setFeedbackInputCauses(String feedbackInputCauses) {
        this.feedbackInputCauses = feedbackInputCauses;
    }

    /**
     * 是否至少选择了标签，或输入有文本
     *
     **/
    public boolean hasSelectedCauses() {
        // Typed text alone is enough; TextUtils.isEmpty treats null and "" as no text, but a
        // space-only entry still counts.
        if(!TextUtils.isEmpty(feedbackInputCauses)){
            return true;
        }else{
            // Only the group-level flag is checked here; selected items inside an unselected group
            // do not count.
            for(FeedbackOutlineModel feedbackOutlineModel:feedbackSelectionModels){
                if(feedbackOutlineModel.getIsSelect()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将选中的标签拼成JSON字符串
     *
     **/
    public String getFormattedSelectedCauses(){
        // A null list gives an empty string rather than "[]".
        if(feedbackSelectionModels==null){
            return "";
        }
        // Example: group A selected with item x selected and y not, group B unselected, gives an
        // array holding one object with key A and children [x].
        JSONArray causes = new JSONArray();
        for (FeedbackOutlineModel feedbackOutlineModel : feedbackSelectionModels) {
            if (feedbackOutlineModel.getIsSelect()) {
                // 添加key
                JSONObject key =  new JSONObject();
                key.put("key",feedbackOutlineModel.getItemTitle());
                // 添加标签
                JSONArray children = new JSONArray();
                // The children array is attached before it is filled; being the same object, the
                // items added below still appear in the output, and a selected group with no
                // selected items gets an empty children array.
                key.put("children",children);
                if(feedbackOutlineModel.getItemList()!=null&&feedbackOutlineModel.getItemList().size()>0){
                    for(FeedbackOutlineItemModel feedbackOutlineItemModel : feedbackOutlineModel.getItemList()){
                        if(feedbackOutlineItemModel.isSelect()){
                            children.add(feedbackOutlineItemModel.getItemTitle());
                        }
                    }
                }
                // 添加到总数组
                causes.add(key);
            }
        }
        // Unselected groups add nothing, so a non-null list with nothing selected yields "[]".
        return causes.toString();
    }

    public boolean isUploadScreenshot() {
        return isUploadScreenshot;
    }

    public void setUploadScreenshot(boolean uploadScreenshot) {
        isUploadScreenshot = uploadScreenshot;
    }

}
