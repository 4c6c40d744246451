/*
 * Decides which cached marketing activities to open for a named place in the app, and navigates to
 * their links. Activities come from the marketing info singleton, and each activity's conditions
 * are tested in order. A condition passes when it is active, falls inside its time window on
 * server time, and its scene pattern matches the place. Conditions that need a server check send
 * an asynchronous request and navigate only from its callback, so navigation can happen after
 * triggerActivity has returned.
 */
package com.alibaba.wireless.v5.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.nav.IMarketingTrigger;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;
import com.alibaba.wireless.v5.marketing.data.ConditionInfo;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponse;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponseData;
import com.alibaba.wireless.v5.marketing.request.MartketingRequestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketingTriggerService implements IMarketingTrigger {
    private static MarketingTriggerService instance;
    private MarketingTriggerService(){}
    public static MarketingTriggerService instance(){
        if (instance==null){
            instance=new MarketingTriggerService();
        }
        return instance;
    }

    @Override
    public void triggerActivity(String place) {
        triggerActivity(AppUtil.getApplication(),place);
    }

    @Override
    public void triggerActivity(Context context,String place) {
        //获取缓存的所有营销信息
        List<ActivityInfo> activityInfoList=MarketingInfoService.instance().getActivityInfo();
        if(activityInfoList==null){
            return ;
        }
        // Every activity is checked, so one call can open more than one activity; the break only
        // stops the remaining conditions of the current activity.
        for(final ActivityInfo info:activityInfoList){
            //判断每个每个条件停留时间、需求、场景
            for(ConditionInfo sceneInfo:info.getConditions()){
                boolean result=checkCondition(info,sceneInfo,place);
                //强制统一Condition,如果满足任一Condition则终止迭代
                if(result){
                    goToActivity(info,place);
                    break;
                }
            }
        }
    }

    private boolean checkCondition(final ActivityInfo activityInfo, final ConditionInfo sceneInfo, final String place){

        long currentTimestamp = TimeStampManager.getServerTime();
        if(false==sceneInfo.isActive()){
            return false;
        }
        //时间判断
        if(!(sceneInfo.getStartTime()<=currentTimestamp&&sceneInfo.getEndTime()>=currentTimestamp)){
            return false;
        }
        //场景匹配
        if(!matchScene(place,sceneInfo.getScene())){
            return false;
        }
        // Returning false here keeps the caller looping over this activity's other conditions.
        // Navigation for this condition waits for the server reply, and only a reply whose data
        // reports a true result opens the activity.
        if(sceneInfo.isNeedApi()){
            //请求接口
            MartketingRequestApi.triggerByNet(activityInfo.getId(), sceneInfo.getId(), generatPersonInfo(place), new NetDataListener() {
                @Override
                public void onProgress(String msg, int index, int count) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    if(result==null){
                        return;
                    }else{
                        GetTriggerResponse response = (GetTriggerResponse)result.getData();
                        if(response==null)return;
                        GetTriggerResponseData dataResponse = response.getData();
                        if(dataResponse != null && dataResponse.isResult()){
                            goToActivity(activityInfo,place);
                        }
                    }
                }
            });
            return false;
        }
        return true;
    }
    private void goToActivity(final ActivityInfo activityInfo, final String place){
        if(activityInfo==null || TextUtils.isEmpty(activityInfo.getLink())){
            return;
        }
        Uri uri = Uri.parse(disposeUrl(activityInfo,place));
        Nav.from(null).to(uri);
    }
    private String disposeUrl(final ActivityInfo activityInfo, final String place){
        // Appends the activity id and the place as query parameters: link act/page with id 5 and
        // place home gives act/page?activityId=5&_place_=home, and a link that already has a query
        // gets & instead of ?.
        String str=activityInfo.getLink();
        long activityId=activityInfo.getId();
        if(str.contains("?")){
            return str+"&activityId="+activityId+"&_place_="+place;
        }else{
            return str+"?activityId="+activityId+"&_place_="+place;
        }
    }
    /**
     * Sends the place and the city of the last known location with the server check.
     */
    private Map<String,Object> generatPersonInfo(final String place){
        LocateInfo locateInfo= LocateManager.getLastLocation();
        Map<String,Object> map = new HashMap<>();
        map.put("place",place);
        map.put("city",locateInfo.getCity());
        return map;
    }

    /**
     * The configured scene is a regular expression that must match the whole place string: scene
     * home.* matches homePage, while scene home does not.
     */
    private boolean matchScene(final String current,final String setted){
        Pattern pattern=Pattern.compile(setted);
        Matcher matcher=pattern.matcher(current);
        if(matcher.matches()){
            return true;
        }else{
            return false;
        }
    }
}
