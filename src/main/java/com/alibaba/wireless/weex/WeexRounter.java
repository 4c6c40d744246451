/*
 * Chooses the presenter and view for a page from the __url__ argument that WeexActivity writes
 * into the fragment's arguments. Both methods apply the same test as the toRoc routes in
 * RocAirInterceptor: wh_weex=true with a cms_id, or __weex__=true with a __pageId__, selects the
 * Roc pair, and everything else gets the Air pair. The two methods must stay in step so a
 * presenter is never paired with the other kind of view.
 */
package com.alibaba.wireless.weex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirPresenter;
import com.alibaba.wireless.weex.bundle.air.AirWeexView;
import com.alibaba.wireless.weex.bundle.roc.RocPresenter;
import com.alibaba.wireless.weex.bundle.roc.RocWeexView;

public class WeexRounter {

    private WeexRounter() {

    }

    public static IWeexPresenter getPresenter(Bundle bundle, Activity activity, IWeexView view, IWeexDegrade degrade){
        // Uri.parse fails on a null string, so the bundle must carry __url__, as WeexActivity.copy
        // sets it.
        Uri url = Uri.parse(bundle.getString("__url__"));
        if("true".equals(url.getQueryParameter(RocAirInterceptor.TB_WH_WX)) && !TextUtils.isEmpty(url.getQueryParameter(RocAirInterceptor.WX_CMSID))){
            return new RocPresenter(activity, view, degrade);
        }else if("true".equals(url.getQueryParameter(RocAirInterceptor.WH_WX)) && !TextUtils.isEmpty(url.getQueryParameter(RocAirInterceptor.WX_PID))){
            return new RocPresenter(activity, view, degrade);
        }
        return new AirPresenter(activity, view, degrade);
    }

    public static IWeexView getView(Bundle bundle, Context context, IWeexView.OnViewCallback viewCallback){
        Uri url = Uri.parse(bundle.getString("__url__"));
        if("true".equals(url.getQueryParameter(RocAirInterceptor.TB_WH_WX)) && !TextUtils.isEmpty(url.getQueryParameter(RocAirInterceptor.WX_CMSID))){
            return new RocWeexView(context, viewCallback);
        }else if("true".equals(url.getQueryParameter(RocAirInterceptor.WH_WX)) && !TextUtils.isEmpty(url.getQueryParameter(RocAirInterceptor.WX_PID))){
            return new RocWeexView(context, viewCallback);
        }
        return new AirWeexView(context, viewCallback);
    }
}
