/*
 * Toggles a like on a feed card. handleEvent stores the current liked flag, the feed id and the
 * author login id from the event arguments. The base class then calls onEvent, which needs a login
 * and calls likeFeed. likeFeed sends a like when the flag is false and an unlike when it is true.
 * On success it updates praiseCount, praiseCountText and hadPraiseDone in the card JSON and
 * rebinds the card.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * @ClassName: DXPickLikeFeedEventHandler
 * Description: Feed点赞
 */
public class DXPickLikeFeedEventHandler extends DXPickBaseEventHandler {
    /**
     * Liked state from the first argument. It decides both the request direction and which success
     * branch runs.
     */
    private boolean hadPraiseDone;// 是否已经点赞
    private String feedId;
    private String authorLoginId;
    private DinamicContext context;
    public static final long DX_EVENT_DISCOVERY_FEED_LIKE = 3788438618496136162L;

    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                likeFeed(view, data, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 点赞 取消点赞
     */
    private void likeFeed(final View view, final JSONObject object, final Object dinamicContext) {
        // Both ids come from handleEvent; if either is empty, the tap is only logged.
        if (object == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            String errorTag = "LikeFeedEvent";
            Log.e(errorTag, "feedId/authorLoginId 数据为空");
            return;
        }

        if (!hadPraiseDone) {
            // The first argument is the requested new state, so true here means like.
            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_like", getUtArgs(object));
                    String likeCountText;
                    int likeCount = 0;
                    // praiseCount may be text or a number; any other type, or a missing value,
                    // counts as 0. A non-numeric string makes Integer.valueOf throw
                    // NumberFormatException.
                    if (object.get("praiseCount") instanceof String) {
                        likeCount = Integer.valueOf((String) object.get("praiseCount"));
                    } else if (object.get("praiseCount") instanceof Integer) {
                        likeCount = (int) object.get("praiseCount");
                    }
                    // Example: praiseCount "12" gives text "13" and stores "13". praiseCount 999
                    // gives text "999+" and stores "1000".
                    if (likeCount >= 999) {
                        likeCountText = "999+";
                    } else {
                        likeCountText = String.valueOf(likeCount + 1);
                    }
                    // The count is always written back as a string, whatever type it was read as.
                    likeCount++;
                    object.put("hadPraiseDone", true);
                    object.put("praiseCountText", likeCountText);
                    object.put("praiseCount", String.valueOf(likeCount));
                    updateData(view, object, dinamicContext);

                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("点赞失败");
                }
            });
        } else {

            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_unlike", getUtArgs(object));
                    String likeCountText;
                    int likeCount = 0;
                    if (object.get("praiseCount") instanceof String) {
                        likeCount = Integer.valueOf((String) object.get("praiseCount"));
                    } else if (object.get("praiseCount") instanceof Integer) {
                        likeCount = (int) object.get("praiseCount");
                    }
                    // Example: "5" becomes text "4". "1" becomes 0, shown as the label 赞 instead
                    // of a number. "1001" becomes 1000, shown as "999+".
                    likeCount--;
                    if (likeCount > 999) {
                        likeCountText = "999+";
                    } else if (likeCount == 0) {
                        likeCountText = "赞";
                    } else {
                        likeCountText = String.valueOf(likeCount);
                    }
                    object.put("hadPraiseDone", false);
                    object.put("praiseCountText", likeCountText);
                    object.put("praiseCount", String.valueOf(likeCount));
                    updateData(view, object, dinamicContext);

                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
        }


    }

    /**
     * Arguments are expected as liked flag, feed id and author login id. The flag accepts a
     * Boolean or its string form, and anything else counts as not liked.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null) {
            // Example: "true" or Boolean.TRUE set the flag, while "yes" parses to false.
            if (args[0] instanceof String) {
                this.hadPraiseDone = Boolean.parseBoolean((String) args[0]);
            } else if (args[0] instanceof Boolean) {
                this.hadPraiseDone = (Boolean) args[0];
            } else {
                this.hadPraiseDone = false;
            }

            this.feedId = (String) args[1];
            this.authorLoginId = (String) args[2];
        }
        super.handleEvent(event, args, context);
    }
}
