/*
 * Static helpers for a single-selection list of template options, plus a builder that turns a
 * display TemplateModel into the JSON string for a template preview. setSelectedPosition leaves
 * exactly one entry flagged, and the getters return the first flagged entry they find.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplatePreviewModel;

import java.util.List;

public class TemplateOptionUtil {

    public static int getSelectedPosition(List<TemplateOptionModel> data){
        int len = data.size();
        for(int i = 0;i < len;i++){
            TemplateOptionModel model = data.get(i);
            if(model.isSelected()){
                return i;
            }
        }
        // When nothing is selected, including an empty list, this returns 0, so callers fall back
        // to the first position.
        return 0;
    }

    public static TemplateOptionModel getSelectedModel(List<TemplateOptionModel> data){
        int len = data.size();
        for(int i = 0;i < len;i++){
            TemplateOptionModel model = data.get(i);
            if(model.isSelected()){
                return model;
            }
        }
        // Unlike getSelectedPosition, this returns null when nothing is selected.
        return null;
    }

    public static void setSelectedPosition(List<TemplateOptionModel> data, int pos){
        int len = data.size();
        for(int i = 0;i < len;i++){
            TemplateOptionModel model = data.get(i);
            // Every flag is cleared first. An out-of-range pos therefore throws from data.get only
            // after the old selection is gone.
            model.setSelected(false);
        }
        data.get(pos).setSelected(true);
    }

    /**
     * templateId becomes the preview type. With a null displayModel only the type is set, and urls
     * are dropped too. The preview prices come from the suggested prices, not the origin prices.
     */
    public static String getTemplateOptionJson(TemplateModel displayModel, String templateId, List<String> urls){
        TemplatePreviewModel previewModel = new TemplatePreviewModel();
        previewModel.setType(templateId);
        if(displayModel != null){
            previewModel.setDesc1(displayModel.getDesc1());
            previewModel.setDesc2(displayModel.getDesc2());
            previewModel.setShowPrice(displayModel.isShowPrice());
            previewModel.setMinPrice(displayModel.getSuggestMinPrice());
            previewModel.setMaxPrice(displayModel.getSuggestMaxPrice());
            previewModel.setTitle(displayModel.getTitle());
            previewModel.setImgUrls(urls);
        }
        return JSON.toJSONString(previewModel);
    }
}
