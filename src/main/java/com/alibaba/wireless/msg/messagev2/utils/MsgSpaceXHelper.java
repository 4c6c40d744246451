/*
 * Assigns this install to push-opening plan A or plan B and keeps the choice in
 * SharePreferenceHelper under MSG_AB_PLAN. getMsgABInfo returns the stored plan when there is one.
 * Otherwise it reads a threshold from SpaceX config, draws a random number and stores the
 * resulting plan. updateMsgABInfo ignores the stored value and draws again whenever config is
 * available, overwriting the earlier plan.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;

import java.util.Random;

public class MsgSpaceXHelper {


    private static final String Push_AB_BizGroup = "com.alibaba.mobile.common.configcenter.channelDefine";
    private static final String Push_AB_BizGroup_Key = "open_push_style";
    public static final String MSG_AB_PLAN = "Push_Open_AB_Plan";
    public static final String MSG_PLAN_A = "Push_Open_planA";
    public static final String MSG_PLAN_B = "Push_Open_planB";

    public static String getMsgABInfo(Context context) {
        if (SharePreferenceHelper.getValueWithKey(context, MSG_AB_PLAN,
                null) != null) {
            return (String) SharePreferenceHelper.getValueWithKey(context, MSG_AB_PLAN,
                    null);
        }
        SpacexServiceSupport support = SpacexServiceSupport.instance();
        JSONObject jsonObject = (JSONObject) support.getData(Push_AB_BizGroup, Push_AB_BizGroup_Key);
        // Plan A is the fallback; when SpaceX returns nothing it is returned without being stored,
        // so the next call tries the config again.
        String abInfo = MSG_PLAN_A;
        if (jsonObject != null) {
            int percent = 0;
            if (jsonObject.containsKey("pushOpenStylePercent")) {
                percent = jsonObject.getInteger("pushOpenStylePercent");
            }
            Random random = new Random();
            // randInt lies in 0..999, and plan B is chosen when it is at most percent, so B has a
            // (percent + 1) in 1000 chance. A percent of 0 still picks B 1 time in 1000, and 100
            // picks it 101 times in 1000.
            int randInt = random.nextInt(1000);
            if (randInt <= percent) {
                abInfo = MSG_PLAN_B;
            }

            SharePreferenceHelper.putValueWithKey(context, MSG_AB_PLAN, abInfo);
            Log.d("MsgSpaceXHelper", "SpaceX AB方案数据设置成功: " + abInfo);
        } else {
            Log.d("MsgSpaceXHelper", "SpaceX 数据获取失败");
        }
        return abInfo;
    }

    public static void updateMsgABInfo(Context context) {
        SpacexServiceSupport support = SpacexServiceSupport.instance();
        JSONObject jsonObject = (JSONObject) support.getData(Push_AB_BizGroup, Push_AB_BizGroup_Key);
        String abInfo;
        if (jsonObject != null) {
            int percent = 0;
            if (jsonObject.containsKey("pushOpenStylePercent")) {
                percent = jsonObject.getInteger("pushOpenStylePercent");
            }
            Random random = new Random();
            int randInt = random.nextInt(1000);
            // Same draw as in getMsgABInfo; when there is no config, nothing is stored and the
            // earlier plan stays.
            if (randInt <= percent) {
                abInfo = MSG_PLAN_B;
            } else {
                abInfo = MSG_PLAN_A;
            }
            SharePreferenceHelper.putValueWithKey(context, MSG_AB_PLAN, abInfo);

            Log.d("MsgSpaceXHelper", "SpaceX AB方案数据设置成功: " + abInfo);
        }
    }


}
