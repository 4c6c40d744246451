/*
 * Handles the card's more button and the action chosen afterwards. onEvent converts the card JSON
 * into a PickItemPOJO, remembers it and launches V7PickActionActivity with its actions and feed
 * id. The chosen action arrives later as a PickActionEvent on the EventBus.
 * onEvent(PickActionEvent) acts on it only when its feed id matches the remembered item, then runs
 * delete, shield or revoke-follow and unregisters. Each successful request removes the card
 * through the DinamicContext saved at click time.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.V7PickActionActivity;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.event.PickActionEvent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DXPickMoreEventHandler
 * Description: Feed 更多 事件处理
 */
public class DXPickMoreEventHandler extends DXPickBaseEventHandler {
    /**
     * Item from the latest click; the bus event is matched against its feedId.
     */
    private PickItemPOJO mData;
    /**
     * Context from the latest click, used by removeComponent when a request succeeds.
     */
    private Object dinamicContext;
    public static final long DX_EVENT_PICK_MORE_EVENT = 6559540511581118793L ;
    /**
     * Registers at construction so the handler can receive the result of its first launched
     * action.
     */
    public DXPickMoreEventHandler() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onEvent(View view, JSONObject data, Object context) {
        dinamicContext = context;
        // Registration is restored here because a handled action unregisters the handler.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The JSON round trip maps the card data onto PickItemPOJO fields. Any exception from the
        // conversion or the launch is caught and ignored.
        try {
            onMoreActionClick(JSON.parseObject(JSON.toJSONString(data), PickItemPOJO.class), view.getContext());
        } catch (Exception e) {

        }
    }

    /**
     * 更多点击
     */
    public void onMoreActionClick(PickItemPOJO data, Context context) {
        mData = data;
        // A card without actions opens nothing, but the item is still remembered for matching.
        if (mData == null || mData.actions == null) {
            return;
        }
        UTLog.pageButtonClickExt("tiaohuo_card_management", getUtArgs(data));
        Intent intent = new Intent(context, V7PickActionActivity.class);
        // The new-task flag lets the activity start from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//弹框
        intent.putExtra("actions", (Serializable) data.actions);
        intent.putExtra("feedId", data.feedId);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. An event for a different feed is ignored and leaves the handler
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickActionEvent event) {
        long feedId = event.getFeedId();
        String action = event.getAction();
        if (mData != null && feedId == mData.feedId) {
            if ("deleteFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_delete_feed", getUtArgs(mData));
                deleteFeed(mData);
            } else if ("shieldFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_Shield_feed", getUtArgs(mData));
                shieldFeed(mData);
            } else if ("revokeFollowAccount".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_revoke_follow", getUtArgs(mData));
                revokeFollow(mData);
            }
            // Unregistering happens for any matching event, even one with an unrecognised action,
            // and before the request finishes.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * 取消关注-删除Feed
     */
    private void revokeFollow(PickItemPOJO data) {
        // An empty followArgs sends nothing and shows no message.
        String followArgs = data.followArgs;
        if (!TextUtils.isEmpty(followArgs)) {
            PickActionBO.getInstance().commonCancleFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    removeComponent();
                    ToastUtil.showToast("取消关注");
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消失败");
                }
            });
        }
    }

    /**
     * 屏蔽-删除Feed
     */
    private void shieldFeed(PickItemPOJO data) {
        // shieldArgs is passed as stored, with no emptiness check.
        PickActionBO.getInstance().shieldFeed(data.shieldArgs, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                removeComponent();
                ToastUtil.showToast("屏蔽成功");
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("屏蔽失败");
            }
        });
    }

    /**
     * 删除-删除Feed
     */
    private void deleteFeed(PickItemPOJO data) {
        // deleteFeed takes a list, here one element holding just this card's feed id.
        List<Long> list = new ArrayList<>(1);
        list.add(data.feedId);

        PickActionBO.getInstance().deleteFeed(list, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                removeComponent();
                ToastUtil.showToast("删除成功");
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("删除失败");
            }
        });
    }

    //删除当前卡片
    private void removeComponent() {
        // Removes the attached parent component when there is one, otherwise the component itself.
        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            final DinamicContext dinamicContext2 = (DinamicContext) dinamicContext;
            if (dinamicContext2.getUiComponent() != null) {
                if (dinamicContext2.getUiComponent().getAttachedUIComponent() != null) {
                    dinamicContext2.getUiComponent().getAttachedUIComponent().removeSelf();
                } else {
                    dinamicContext2.getUiComponent().removeSelf();
                }
            }
        }
    }
}
