/*
 * Shows one marketing template option as an icon plus a name, with both switching on the option's
 * selected state. initViews finds the image and text views and marks the holder non-recyclable.
 * setTemplateOptionModel then loads the icon through the ImageService from ServiceManager and sets
 * the text color and name.
 */
package com.alibaba.wireless.share.micro.share.marketing.vh.template;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.CustomStyleCenter;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

/**
 * 营销模板选项
 */

public class TemplateOptionViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private AlibabaImageView mOptionIv;

    private TextView mOptionTv;

    public TemplateOptionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        mOptionIv = (AlibabaImageView) convertView.findViewById(R.id.template_option_item_img);
        mOptionTv = (TextView) convertView.findViewById(R.id.template_option_item_tv);
        // RecyclerView will not reuse this holder for another position, so each option keeps its
        // own views.
        setIsRecyclable(false);
    }

    public void setTemplateOptionModel(TemplateOptionModel templateOptionModel) {
        if (templateOptionModel == null) {
            return;
        }
        // The selected state picks which of the model's two icons is bound into the image view.
        ServiceManager.get(ImageService.class).bindImage(mOptionIv, templateOptionModel.isSelected() ? templateOptionModel.getSelectedIcon() : templateOptionModel.getUnSelectedIcon());
        // Selected options use profitZeroTextColor from the CustomStyleCenter singleton, and
        // others use grey #999999. That field must be a string Color.parseColor accepts.
        mOptionTv.setTextColor(Color.parseColor(templateOptionModel.isSelected() ? CustomStyleCenter.getInstance().profitZeroTextColor : "#999999"));
        mOptionTv.setText(templateOptionModel.getTemplateName());
    }
}
