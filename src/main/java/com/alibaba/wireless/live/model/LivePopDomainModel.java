package com.alibaba.wireless.live.model;

import com.alibaba.wireless.live.LivePopModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

/** Hands the live pop-up's data to its layout as a LivePopPOJO. */
public class LivePopDomainModel extends BaseModelSupport {

    @Override
    public Object transferData(Object data) {
        LivePopPOJO pojo = new LivePopPOJO();
        if (data instanceof LivePopModel && ((LivePopModel) data).popUpData != null) {
            pojo.title = ((LivePopModel) data).popUpData.title;
            pojo.linkUrl = ((LivePopModel) data).popUpData.linkUrl;
        }
        return pojo;
    }
}
