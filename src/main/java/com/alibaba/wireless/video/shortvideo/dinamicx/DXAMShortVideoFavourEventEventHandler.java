/*
 * Toggles the like on a short video from a template event. A logged-in user gets a like or unlike
 * request through FeedRepository; anyone else is sent to login. The current state, the feed id and
 * the author login id come from args 0 to 2 and are stored in fields. likeFeed then reads the
 * favour object under data in the bound data and, on success, updates its count and hasFavored and
 * re-renders through UpdateDataUtils. Because the args go into fields, each call overwrites the
 * values left by the previous one.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXAMShortVideoFavourEventEventHandler extends DXAbsEventHandler {
   public static final long DX_EVENT_AMSHORTVIDEOFAVOUREVENT = 6196311013145687585l;
    /**
     * Current like state from the event: true means already liked, so the next request is an
     * unlike.
     */
    private boolean hadPraiseDone;
    private String feedId;
    private String authorLoginId;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if(args == null){
            return;
        }

        if(AliMemberHelper.getService().isLogin()){
            // The state can arrive as a String, parsed so that "true" in any letter case means
            // liked, or as a Boolean. Any other type counts as not liked.
            if(args[0] instanceof String){
                hadPraiseDone = Boolean.parseBoolean((String) args[0]);
            }else if(args[0] instanceof Boolean){
                hadPraiseDone = (Boolean) args[0];
            }else{
                hadPraiseDone = false;
            }
            feedId = (String) args[1];
            authorLoginId = (String) args[2];

            likeFeed(context.getData(), context);
        }else {
            AliMemberHelper.getService().login(true);
        }
    }

    private void likeFeed(JSONObject orgdata, DXRuntimeContext dinamicContext) {
        JSONObject data = orgdata.getJSONObject("data");
        JSONObject favour = data.getJSONObject("favour");
        // Returns without sending a request when favour is null or either id is null or empty.
        if (favour == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return ;
        }

        // Not yet liked sends a like and adds one to the count; already liked sends an unlike and
        // subtracts one.
        if (false == hadPraiseDone) {
            FeedRepository.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("short_video_like_feed",getUtArgs(favour));
                    // favorCnt is stored as a string; a missing one counts as 0. For example, "10"
                    // becomes "11".
                    int num = favour.getIntValue("favorCnt")+1;
                    // favorCntStr is overwritten only when it is all digits, so a label that is
                    // not a number stays as it was while favorCnt still changes.
                    String s = favour.getString("favorCntStr");
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                        favour.put("favorCntStr", String.valueOf(num));
                    }
                    favour.put("favorCnt", String.valueOf(num));
                    favour.put("hasFavored", true);
                    data.put("favour", favour);
                    orgdata.put("data", data);
                    UpdateDataUtils.updateData(orgdata, (DinamicContext) dinamicContext.getDxUserContext());
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("点赞失败");
                }
            });
        } else {
            FeedRepository.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("short_video_dislike_feed",getUtArgs(favour));
                    // The unlike path subtracts one; for example, "10" becomes "9".
                    int num = favour.getIntValue("favorCnt")-1;
                    String s = favour.getString("favorCntStr");
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                        favour.put("favorCntStr", String.valueOf(num));
                    }
                    favour.put("favorCnt", String.valueOf(num));
                    favour.put("hasFavored", false);
                    data.put("favour", favour);
                    orgdata.put("data", data);
                    UpdateDataUtils.updateData(orgdata, (DinamicContext) dinamicContext.getDxUserContext());
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
        }
    }


    /**
     * Reads feedId, scm and clickDataArgs directly from the favour object; a missing key puts a
     * null value.
     */
    protected HashMap<String,String> getUtArgs(JSONObject object){
        HashMap<String,String> map = new HashMap<>();
        if(object != null){
            map.put("feedId",object.getString("feedId"));
            map.put("scm",object.getString("scm"));
            map.put("clickDataArgs",object.getString("clickDataArgs"));
        }
        return map;
    }
}
