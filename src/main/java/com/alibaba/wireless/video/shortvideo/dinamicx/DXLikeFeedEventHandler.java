/*
 * Toggles a like on a short-video feed. handleEvent stores the current like state, feed id and
 * author login id from the event arguments in fields, then calls the base class, whose onEvent
 * reaches likeFeed for logged-in users. likeFeed asks FeedRepository to like or unlike and, on
 * success, adjusts favorCnt, favorCntStr and hasFavored in the card's data and rebinds it. The
 * fields carry state from handleEvent to onEvent, so the two must run in that order on one
 * instance, and each later event overwrites them.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLikeFeedEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_LIKE_FEED = 1572053083073198770L;

    /**
     * Like state as the template reports it at tap time: true means the feed is already liked, so
     * this tap unlikes it.
     */
    private boolean hadPraiseDone;
    private String feedId;
    private String authorLoginId;
    private DinamicContext context;

    @Override
    protected void onEvent(final View rootView, final JSONObject originData, final Object dinamicContext) {
        // Not logged in starts login and drops the tap.
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                likeFeed(rootView, originData, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    private void likeFeed(final View rootView, final JSONObject originData, final Object dinamicContext) {
        final JSONObject data = originData.getJSONObject("data");
        // An empty feedId or authorLoginId from the arguments stops here with an error log, before
        // any request.
        if (data == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }
        // The request asks for the opposite of the current state. The two branches differ only in
        // tracking name, count direction and new hasFavored value.
        if (!hadPraiseDone) {
            FeedRepository.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("short_video_like_feed", getUtArgs(data));
                    // A missing favorCnt counts as 0. Example: "12" becomes 13 after a like.
                    int favorCnt = data.getIntValue("favorCnt");
                    favorCnt += 1;
                    // favorCntStr is replaced only when it is all digits, so formatted text such
                    // as "1.2w" stays as shown while favorCnt still changes.
                    if (TextUtils.isDigitsOnly(data.getString("favorCntStr"))) {
                        data.put("favorCntStr", String.valueOf(favorCnt));
                    }
                    data.put("favorCnt", favorCnt);
                    data.put("hasFavored", true);
                    // data is already the object under "data", so this stores the same reference
                    // again before rebinding.
                    originData.put("data", data);
                    updateData(rootView, originData, dinamicContext);
                }

                @Override
                public void onFail() {
                    // Failure only shows a toast; the count and like state stay unchanged.
                    ToastUtil.showToast("点赞失败");
                }
            });
        } else {
            FeedRepository.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("short_video_dislike_feed", getUtArgs(data));
                    int favorCnt = data.getIntValue("favorCnt");
                    // Example: favorCnt 12 becomes 11; a missing favorCnt reads as 0 and becomes
                    // -1.
                    favorCnt -= 1;
                    if (TextUtils.isDigitsOnly(data.getString("favorCntStr"))) {
                        data.put("favorCntStr", String.valueOf(favorCnt));
                    }
                    data.put("favorCnt", favorCnt);
                    data.put("hasFavored", false);
                    originData.put("data", data);
                    updateData(rootView, originData, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
        }
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] arg, DXRuntimeContext dxRuntimeContext) {
        // The first argument is the like state as a String or Boolean; any other type, including
        // null, counts as not liked. The second and third arguments must be Strings.
        if (arg != null) {
            if (arg[0] instanceof String) {
                hadPraiseDone = Boolean.parseBoolean((String) arg[0]);
            } else if (arg[0] instanceof Boolean) {
                hadPraiseDone = (Boolean) arg[0];
            } else {
                hadPraiseDone = false;
            }
            feedId = (String) arg[1];
            authorLoginId = (String) arg[2];
        }
        // The base class then reads the runtime context and calls onEvent, which relies on the
        // fields set above.
        super.handleEvent(dxEvent, arg, dxRuntimeContext);
    }
}
