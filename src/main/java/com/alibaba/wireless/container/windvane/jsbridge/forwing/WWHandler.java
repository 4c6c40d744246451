package com.alibaba.wireless.container.windvane.jsbridge.forwing;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;
import com.alibaba.wireless.windvane.net.WWMtopRequest;
import com.alibaba.wireless.windvane.net.WWMtopResponse;
import com.alibaba.wireless.windvane.net.WWStatusCheckResult;

import java.util.HashMap;
import java.util.Map;

/**
 * JS bridge plugin for the wangwang pages: handler() serves the AliWv interface, and execute()
 * serves WindVane actions.
 */
public class WWHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext wvContext, String... params) {
        AliWvJSNativeResult result = new AliWvJSNativeResult();

        Map<String,Object> data = new HashMap<String,Object>();
        result.setData(data);

        // params[0] selects the function. For "openWW", params[1] holds the JSON argument.
        String funcName = params[0];

        if(funcName.equals("isLogin")){
            String sid = LoginStorage.getInstance().getSid();
            // Only presence matters here: an empty sid still reports "true". The value is the
            // string "true" or "false", not a boolean.
            String loginStatus = String.valueOf(sid != null);
            data.put("loginstatus", loginStatus);
        }else if(funcName.equals("openWW")){
            if(params[1] != null){
                JSONObject json = JSONObject.parseObject(params[1]);
                String id = json.getString("id");//卖家账户id
                String siteID = json.getString("siteID");//站点ID,默认为1688站点cnalichn
                String clientID = json.getString("clientID");//客户端ID
                String offerPicUrl = json.getString("offerPicUrl");//商品图片链接
                String offerTitle = json.getString("offerTitle");//商品标题
                String offerPrice = json.getString("offerPrice");//商品价格
                String offerVolume = json.getString("offerVolume");//商品销量
                String offerId = json.getString("offerId");//商品ID
                String referrer = json.getString("referrer");//来源页
                // id, clientid and referrer are appended even when absent. Only the offer fields
                // are skipped when empty.
                Uri.Builder url = Uri.parse("http://wangwang.m.1688.com/index.htm").buildUpon()
                        .appendQueryParameter("id", id)
                        .appendQueryParameter("siteid", TextUtils.isEmpty(siteID)?"cnalichn":siteID)
                        .appendQueryParameter("clientid", clientID)
                        .appendQueryParameter("referrer", referrer);
                if(!TextUtils.isEmpty(offerPicUrl)){
                    url.appendQueryParameter("offerPicUrl", offerPicUrl);
                }
                if(!TextUtils.isEmpty(offerTitle)){
                	url.appendQueryParameter("offerTitle", offerTitle);
                }
                if(!TextUtils.isEmpty(offerPrice)){
                	url.appendQueryParameter("offerPrice", offerPrice);
                }
                if(!TextUtils.isEmpty(offerVolume)){
                	url.appendQueryParameter("offerVolume", offerVolume);
                }
                if(!TextUtils.isEmpty(offerId)){
                	url.appendQueryParameter("offerId", offerId);
                }
                Nav.from(wvContext.getBaseContext()).to(url.build());
            }
        }

        // Reported as success for every funcName, including unknown ones and openWW with a null
        // argument.
        result.success = true;
        return result;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if(action.equals("isUserLogin")){
            if(params!=null){
                JSONObject json = JSONObject.parseObject(params);

                WWMtopRequest request = new WWMtopRequest();
                request.setUid(json.getString("id"));
                request.setSite(json.getString("siteID"));

                // Blocks the calling thread until the network call returns.
                NetResult result = ServiceManager.get(NetService.class).syncConnect(new NetRequest(request, WWMtopResponse.class));

                AliWvJSNativeResult callbackRes = new AliWvJSNativeResult();
                Map<String,Object> jsonData = new HashMap<String,Object>();
                callbackRes.data=jsonData;
                // success=true is serialized in both the success and error callbacks. The callback
                // kind is what tells JS apart.
                callbackRes.setSuccess(true);

                if(result != null){
                    WWMtopResponse response = (WWMtopResponse)result.getData();

                    if(response!=null){
                        WWStatusCheckResult obj = response.getData();
                        // Result 1 means logged in and 0 means not, passed through as a string.
                        String resultNum = String.valueOf(obj.getResult());//1为登陆，0为未登陆
                        jsonData.put("loginstatus", resultNum+"");
                    }else{
                        jsonData.put("loginstatus", "0");
                    }
                    // A null response still calls success, with loginstatus "0". Only a null
                    // NetResult goes to error.
                    callbackContext.success(callbackRes.toString());
                }else{
                    jsonData.put("loginstatus", "0");
                    callbackContext.error(callbackRes.toString());
                }
            }

        }else if(action.equals("sendMessage")){
            if(params!=null){
                try {
                    JSONObject json = JSONObject.parseObject(params);
                    String message = json.getString("message");//消息需要按照规则拼装
                    String clientID = json.getString("clientID");//客户端ID，各个页面需要一个唯一值做区别
                    String siteID = json.getString("siteID");//站点ID
                    String id = json.getString("id");//接受信息的账号；
                    // businessID is the action name itself, i.e. "sendMessage".
                    Uri url = Uri.parse("http://wangwang.m.1688.com/index.htm").buildUpon()
                            .appendQueryParameter("id", id)
                            .appendQueryParameter("siteid", siteID)
                            .appendQueryParameter("clientid", clientID)
                            .appendQueryParameter("businessID", action)
                            .appendQueryParameter("message", message)
                            .build();
                    Nav.from(null).to(url);
                } catch (Exception e){
                    ToastUtil.showToast("失败");
                }
            }
        }else if("messageBrief".equals(action)){
            doMessageBrief(params, callbackContext);
        }else if("getUnreadCount".equals(action)) {
          IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
          // With no IWW service registered, no callback is sent at all.
          if(iww != null) {
            int unreadCount = iww.getNoRedPointNum();
            int redPointNum = iww.getRedPointNum();
            // If the non-red-point count is zero or negative, the red point count is reported
            // instead.
            if(unreadCount <= 0) {
              unreadCount = redPointNum;
            }
            HashMap map = new HashMap<String, Object>();
            map.put("UnreadCount", unreadCount);
            JSAPIUtil.callbackSucess(callbackContext, map);
          }
        }
        // Always returns true, so unknown actions are still treated as handled.
        return true;
    }

    private void doMessageBrief(final String params, final WVCallBackContext callbackContext){

    }
}
