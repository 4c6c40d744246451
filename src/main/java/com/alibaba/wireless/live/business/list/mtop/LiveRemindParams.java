/*
 * Request parameters for a live-reminder call, where empty constructor arguments keep the default
 * channel id and an empty url.
 */
package com.alibaba.wireless.live.business.list.mtop;

import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindParams implements IMTOPDataObject{

    public String channelId = "huodongzhongxin";
    public String title = AppUtil.getApplication().getResources().getString(R.string.live_remind_title);
    public String url = "";

    /**
     * Null or empty arguments are ignored, so the field defaults stay in place.
     */
    public LiveRemindParams(String channelId, String url) {
        if (!TextUtils.isEmpty(channelId)) this.channelId = channelId;
        if (!TextUtils.isEmpty(url)) this.url = url;
    }
}
