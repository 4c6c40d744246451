/*
 * Fetches the live pop-up data for one offer off the main thread and hands it to a pop-up view.
 * doInBackground sends a synchronous mtop request with the offer id and parses the nested data
 * object into a LivePopModel. onPostExecute then passes a model that has pop-up data to the view,
 * if the view still exists.
 */
package com.alibaba.wireless.live;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.lang.ref.WeakReference;

public class LivePopUpAsyncTask extends AsyncTask<String,Void,LivePopModel> {

    /**
     * Held weakly so a pending task does not keep the view alive; if the view has been collected,
     * the result is dropped.
     */
    private WeakReference<ILivePopView> livePopViewWeakReference;

    public interface ILivePopView{
        void showPopUpView(LivePopModel livePopModel);
    }

    /**
     *
     * @param livePopView 供LivePopView使用
     */
    public LivePopUpAsyncTask(ILivePopView livePopView){
        livePopViewWeakReference = new WeakReference<>(livePopView);
    }
    @Override
    protected LivePopModel doInBackground(String... strings) {
        // The offer id is the first argument; a missing or empty id skips the request.
        if (strings == null || TextUtils.isEmpty(strings[0])){
            return null;
        }
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "OdLivePopUpDataService:OdLivePopUpDataService");
        api.put("methodName", "execute");
        // The service arguments are sent as a JSON string; for example, offer id 123 becomes
        // params {"offerId":"123"}.
        JSONObject params = new JSONObject();
        params.put("offerId",strings[0]);
        api.put("params", params.toJSONString());
        NetResult result = ServiceManager.get(NetService.class).syncConnect(new NetRequest(api, JSONObject.class));
        // A failed call, a missing response body or a missing data field yields null, which
        // onPostExecute ignores.
        if (result != null && result.isApiSuccess() && result.getData() != null) {
            JSONObject data = (JSONObject) result.getData();
            JSONObject contentData = data.getJSONObject("data");
            if (contentData == null){
                return null;
            }else{
                return JSONObject.parseObject(contentData.toJSONString(),LivePopModel.class);
            }
        }else{
            return null;
        }
    }

    @Override
    protected void onPostExecute(LivePopModel livePopModel) {
        super.onPostExecute(livePopModel);
        if (livePopModel == null){
            return;
        }
        if (livePopModel.popUpData == null){
            return;
        }
        if (livePopViewWeakReference != null){
            ILivePopView iLivePopView = livePopViewWeakReference.get();
            if (iLivePopView != null){
                iLivePopView.showPopUpView(livePopModel);
            }
        }
    }
}
