package com.alibaba.wireless.roc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

/**
 * Opens a ROC Weex page url ("__weex__=true" with a page or position id) in the ROC Weex screen;
 * declines while Weex pages fall back to the web, and for a page degraded to the web ("wx_degrade=true").
 */
public class WeexInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (AliWXConfigManger.getInstance().isDegrade() || !uri.isHierarchical()
                || !"true".equals(uri.getQueryParameter(WXFilter.WH_WX))
                || "true".equals(uri.getQueryParameter(RocAirInterceptor.WX_DEGRADE))) {
            return false;
        }
        if (TextUtils.isEmpty(uri.getQueryParameter(WXFilter.WX_TPL)) && TextUtils.isEmpty(uri.getQueryParameter(WXFilter.WX_PID))) {
            return false;
        }
        intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NTool.parseUrlParam(uri.getQuery(), intent);
        intent.setAction(WXFilter.WX_ACTION);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        context.startActivity(intent);
        return true;
    }

    @Override
    public String getKey() {
        return "weex";
    }

    @Override
    public void setConfig(String config) {
    }
}
