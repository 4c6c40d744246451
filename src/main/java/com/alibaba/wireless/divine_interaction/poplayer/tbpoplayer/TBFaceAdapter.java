/*
 * Supplies PopLayer with app services. A navigation interceptor turns URLs starting with
 * "poplayer" into local POP broadcasts, and a factory builds webview or weex pop views by type
 * name. It also supplies the current time, the app version and a background executor. Pop check
 * and crowd check requests pass straight to the Mtop and Crowd helper singletons, so their
 * behaviour and return values are those helpers'. Registration happens through
 * registerNavPreprocessor and registerTrackViewTypes, which PopLayer calls on the adapter.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IPopLayerViewFactoryAdapter;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop.CrowdPopCheckHelper;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop.MtopPopCheckHelper;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWeexView;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TBFaceAdapter implements IFaceAdapter {

    /**
     * Static, so the flag is shared by all instances and read by getCurrentTimeStamp.
     */
    private static boolean mIsTBGlobalTesting;

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        // register navUrl Processor
        Navn from = Navn.from();
        PopLayerHooker popLayerHooker = new PopLayerHooker();
        // The interceptor registers under its own key, "popLayerHooker".
        from.registeInterceptor(popLayerHooker.getKey(),popLayerHooker);
    }

    @Override
    public void prepareCrowdPopCheckRequest(PopRequest popRequest) {}

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {

        List<String> typeList = new ArrayList<String>();
        typeList.add("webview");
        typeList.add("weex");

        popLayer.registerViewType(new IPopLayerViewFactoryAdapter() {
            @Override
            public PopLayerBaseView generatePopLayerViewByType(Context context, String type) {
                try {
                    if (TextUtils.isEmpty(type)) {
                        return null;
                    }

                    switch (type) {
                        case "webview":
                            return new PopLayerWebView(context);

                        case "weex":
                            return new PopLayerWeexView(context);

                        default:
                            return null;
                    }
                } catch (Throwable exception) {
                    PopLayerLog.dealException("IPopLayerViewAdapter.generatePopLayerViewByType.error.", exception);
                    return null;
                }
            }
        }, typeList, "webview");
    }

    @Override
    public void navToUrl(Context context, String url) {
        Navn.from(context).to(Uri.parse(url));
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // Debug builds use the device clock unless global testing is on. Release builds, and debug
        // builds under global testing, use server time.
        if (PopLayerLog.DEBUG && !mIsTBGlobalTesting) {
            return System.currentTimeMillis();
        }

        return TimeStampManager.getServerTime();
    }

    @Override
    public String getCurAppVersion(Context context) {

        return AppUtil.getVersionName();
    }

    @Override
    public void preparePopCheckRequest(PopRequest popRequest) {
        MtopPopCheckHelper.instance().preparePopCheckRequest(popRequest);
    }

    @Override
    @RequiresApi(api = 5)
    public boolean startPopCheckRequest(PopRequest popRequest, IUserCheckRequestListener listener) {

        return MtopPopCheckHelper.instance().startPopCheckRequest(popRequest, listener);
    }

    @Override
    @RequiresApi(api = 5)
    public boolean cancelPopCheckRequest(PopRequest popRequest) {

        return MtopPopCheckHelper.instance().cancelPopCheckRequest(popRequest);
    }

    @Override
    public boolean startCrowdPopCheckRequest(PopRequest popRequest, ICrowdCheckRequestListener iCrowdCheckRequestListener) {
        return CrowdPopCheckHelper.instance().startCrowdPopCheckRequest(popRequest,iCrowdCheckRequestListener);
    }

    @Override
    public boolean cancelCrowdPopCheckRequest(PopRequest popRequest) {
        return CrowdPopCheckHelper.instance().cancelCrowdPopCheckRequest(popRequest);
    }

    @Override
    public boolean doneConstraintMockRequest() {

        return MtopPopCheckHelper.instance().doneConstraintMockRequest();
    }

    @Override
    public boolean runNewRunnable(Runnable runnable) {

        // A null runnable is skipped, but true is still returned.
        if (runnable != null) {
            Coordinator.execute(runnable);
        }
        return true;
    }

    private static class PopLayerHooker implements Interceptor {

        @Override
        public boolean intercept(Context context, Uri uri, Intent intent) {
            try {

                String uriNavUrl = intent.getDataString();

                PopLayerLog.LogiTrack("triggerEvent", "", "BroadcastTrigger.PopLayerHooker.url={%s}", uriNavUrl);

                if (uriNavUrl == null) {
                    return false;
                }


                //仅仅处理poplayer开头的uri，其他不处理
                if (!uriNavUrl.startsWith("poplayer")) {
                    return false;
                }

                Intent popIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                // The full URL is sent as both the event and its parameter, tagged with "navUrl"
                // as the trigger source.
                popIntent.putExtra("event", uriNavUrl);
                popIntent.putExtra("param", uriNavUrl);
                popIntent.putExtra("triggetSrouce", "navUrl");

                LocalBroadcastManager.getInstance(context).sendBroadcast(popIntent);


                PopLayerLog.LogiTrack("triggerEvent", "", "BroadcastTrigger.PopLayerHooker.hook.success");

                Map<String, String> params = new HashMap<>();
                params.put("notificationEvent", "urlNav");

                UserTrackManager.instance().trackAction("triggerEvent", "", null, params);


                return true;
            } catch (Throwable exception) {
                Log.e("TBPoplayer", "PopLayerHooker.hook.error");
                return false;
            }
        }

        @Override
        public String getKey() {
            return "popLayerHooker";
        }

        @Override
        public void setConfig(String config) {

        }
    }

    /**
     * Writes the shared static flag, which affects every instance's time source.
     */
    private void setIsTBGlobalTesting(boolean isTBGlobalTesting) {
        TBFaceAdapter.mIsTBGlobalTesting = isTBGlobalTesting;
    }
}
