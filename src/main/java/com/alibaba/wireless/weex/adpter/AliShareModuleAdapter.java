/*
 * Turns a JSON share request from a page into a ShareModel and opens the app's share activity with
 * it. Each known key is copied when present, and a default is used otherwise: mostly empty
 * strings, a fixed fallback text for content, "weex" as the source, "imgtext" for typeQr and token
 * use switched on. Malformed JSON is reported back through the callback and a short toast.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliShareModuleAdapter implements IShareModuleAdapter {

    @Override
    public void doShare(Context context, String info, JSCallback callback) {
        JSONObject json;
        try {
            // Throws JSONException for text that is not a JSON object, which sends control to the
            // failure branch.
            json = new JSONObject(info);
            ShareModel shareModel = new ShareModel();
            String title = "";
            if (json.has("title")) {
                title = json.getString("title");
            }
            shareModel.setShareTitle(title);
            String url = "";
            if (json.has("url")) {
                url = json.getString("url");
            }
            shareModel.setShareUrl(url);
            String pic = "";
            if (json.has("picUrl")) {
                pic = json.getString("picUrl");
            }
            shareModel.setSharePicUrl(pic);
            String content = "";
            if (json.has("content")) {
                content = json.getString("content");
            }
            // An empty or missing content falls back to the fixed message, so the shared text is
            // never blank.
            if (TextUtils.isEmpty(content)) {
                content = "我分享给你了一个1688页面，快来看看吧";
            }
            shareModel.setShareContent(content);
            String web = "";
            if (json.has("webUrl")) {
                web = json.getString("webUrl");
            }
            shareModel.setWebUrl(web);
            String fromWhere = "weex";
            // The source is read from the key formWhere; when that key is absent it stays weex.
            if (json.has("formWhere")) {
                fromWhere = json.getString("formWhere");
            }
            shareModel.setFromWhere(fromWhere);
            String companyName = "";
            if (json.has("companyName")) {
                companyName = json.getString("companyName");
            }
            shareModel.setCompanyName(companyName);
            String leftButtonname = "";
            if (json.has("leftButtonName")) {
                leftButtonname = json.getString("leftButtonName");
            }
            shareModel.setLeftButtonName(leftButtonname);
            String rightButtonName = "";
            if (json.has("rightButtonName")) {
                rightButtonName = json.getString("rightButtonName");
            }
            shareModel.setRightButtonName(rightButtonName);
            String address = "";
            if (json.has("address")) {
                address = json.getString("address");
            }
            shareModel.setShareAddress(address);
            String template = "";
            if (json.has("template")) {
                template = json.getString("template");
            }
            shareModel.setShareTemplate(template);
            String typeQr = "imgtext";
            if (json.has("typeQr")) {
                typeQr = json.getString("typeQr");
            }
            shareModel.setTypeQr(typeQr);
            boolean isUseToken = true;
            if (json.has("isUseToken")) {
                // getBoolean accepts a boolean or the strings true and false; any other value
                // throws and ends in the failure branch.
                isUseToken = json.getBoolean("isUseToken");
            }
            shareModel.setUseToken(isUseToken);

            // The implicit action is limited to this app's own package. NEW_TASK is set because
            // the context passed in may not be an Activity.
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (JSONException e1) {
            // json解析错误，汇报给前端
            Map<String, String> shareFailedResult = new HashMap<String, String>();
            shareFailedResult.put("result", "failure");
            if (null != callback) {
                callback.invoke(shareFailedResult);
            }
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

}
