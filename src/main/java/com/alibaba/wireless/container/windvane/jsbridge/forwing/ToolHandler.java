/*
 * Utility bridge for web pages. handler dispatches on the action name in params[0] and takes its
 * argument from params[1]: JSON text for most actions, but a raw key for getCacheKey and a
 * millisecond count for shake. Each branch puts its answer into the data map, and the result is
 * then marked successful. execute serves isBuyer through the WindVane callback by sending the
 * string form of a native result.
 */
package com.alibaba.wireless.container.windvane.jsbridge.forwing;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.AliWvToastHandler;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.util.ContactUtil;

import java.util.HashMap;

/**
 * 常用工具接口
 */
public class ToolHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String ... params) {
        // Every call needs params[0]; actions that read an argument need a second element as well.
        String action = params[0];
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        HashMap<String, Object> data = new HashMap<String, Object>();
        nativeResult.setData(data);
        Context ctx = context.getBaseContext();
        // When params[1] is null for an action that needs it, no later branch matches that name,
        // so an empty success result is returned.
        if (action.equals("hasShortcut") && params[1] != null) {
            String title = (String)JSONObject.parseObject(params[1]).getString("title");
            // The flag is stored as the text true or false rather than as a Boolean.
            data.put("hasShortCut",
                Boolean.toString(LauncherUtil.hasShortcutNotToast(context.getBaseContext(), title)));
        } else if (action.equals("createShortcut") && params[1] != null) {
            JSONObject json = JSONObject.parseObject(params[1]);
            String icon = json.getString("icon");
            String title = json.getString("title");
            String originUrl = json.getString("companyurl");
        } else if (action.equals("saveContactInfo") && params[1] != null) {
            JSONObject json = JSONObject.parseObject(params[1]);
            String consigneeName = json.getString("name");
            String consigneephone = json.getString("telno");
            String consigneemobile = json.getString("mobileno");

            // If either number already belongs to a contact, nothing is written and a toast
            // reports it instead.
            if (ContactUtil.isPeopleExist(ctx, consigneephone)
                || ContactUtil.isPeopleExist(ctx, consigneemobile)) {
                AliWvToastHandler toast = new AliWvToastHandler();
                toast.tip(ctx, "该号码已经存在");
            } else {
                ContentValues values = new ContentValues();
                // An empty raw contact is inserted first because the name and number rows written
                // below must point at its ID.
                Uri rawContactUri = ctx.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,
                    values); // 插入一个空的联系人
                // parseId reads the trailing number of the returned URI, so a URI ending in /42
                // gives ID 42.
                long raw_contact_id = ContentUris.parseId(rawContactUri); // 取出联系人的id值
                // Empty fields are skipped, so only the given values are stored; telno and
                // mobileno both go through the mobile-number helper.
                if (!TextUtils.isEmpty(consigneeName)) {
                    ContactUtil.saveContactName(ctx, consigneeName, raw_contact_id); // 联系人的名字 保存到手机联系人
                }
                if (!TextUtils.isEmpty(consigneephone)) {
                    ContactUtil.saveContactMobileNumber(ctx, consigneephone, raw_contact_id); // 联系人电话 保存到手机联系人
                }
                if (!TextUtils.isEmpty(consigneemobile)) {
                    ContactUtil.saveContactMobileNumber(ctx, consigneemobile, raw_contact_id); // 联系人手机 保存到手机联系人
                }
                AliWvToastHandler toast = new AliWvToastHandler();
                toast.tip(ctx, "保存联系人成功");
            }
        } else if (action.equals("getDeviceID")) {
            String id = DeviceIDManager.getInstance().getLocalDeviceID(ctx);
            data.put("deviceid", id);
        } else if (action.equals("getUserID")) {
            data.put("userid", LoginStorage.getInstance().getUserId()); // 返回UserID
        } else if (action.equals("getAppVersion")) {
            // The version string is prefixed with Android_.
            data.put("appversion", "Android_" + AliBaseApplication.getInstance().getV5Version());
        } else if (action.equals("getPhoneType")) {
            data.put("phonetype", AliConfig.getPhoneType());
        } else if (action.equals("getServerTime")) {
            data.put("servertime", String.valueOf(TimeStampManager.getServerTime()));
        } else if (action.equals("getImei")) {
            data.put("imei", AliConfig.getOsImei());
        } else if (action.equals("getCacheKey")) {
            // Unlike most actions, params[1] is used here as the raw cache key, not parsed as
            // JSON.
            data.put("content", AliConfig.getCacheKeyContent(params[1]));
        } else if (action.equals("putCacheKey")) {
            // A JSON parse that yields null reports fail; otherwise each top-level key is stored
            // with its value's string form, so {"a":1} stores key a with "1".
            JSONObject json = JSONObject.parseObject(params[1]); // json对象
            if (json == null) {
                data.put("result", "fail");
            } else {
                for (String key : json.keySet()) {
                    String value = json.getString(key);
                    AliConfig.putCacheKeyContent(key, value);
                }
                data.put("result", "success");
            }
        } else if (action.equals("shake")) {
            // The vibration length defaults to 3000 ms. Text such as 500 gives half a second,
            // while unparsable text like abc is logged and the default is kept.
            long time = 3000;
            String timeTemp = params[1];
            if (!TextUtils.isEmpty(timeTemp)) {
                try {
                    time = Long.parseLong(timeTemp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(time);
        }
        // Success is set for every action name, including ones that match no branch.
        nativeResult.success = true;
        return nativeResult;
    }

    @Override
    public boolean execute(String action, String params,WVCallBackContext wvCallBackContext) {
        if (action.equals("isBuyer")) {
            boolean isBuyer = MyAliTools.isBuyer();
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (isBuyer) {
                map.put("isbuyer", true);
            } else {
                map.put("isbuyer", false);
            }
            AliWvJSNativeResult result = new AliWvJSNativeResult();
            result.setSuccess(true);
            result.data = map;
            // The page receives the result's string form, with isbuyer as a Boolean inside the
            // data map.
            wvCallBackContext.success(result.toString());
        }

        // True is returned for every action name, not only isBuyer.
        return true;
    }
}
