/*
 * Handles the more-actions button on a pick feed card. A click converts the card's JSON into a
 * PickItemPOJO, logs it and opens V7PickActionActivity with the card's actions and feedId. The
 * same instance registers itself on the default EventBus during the click and waits for a
 * PickActionEvent with a matching feedId. It then deletes, shields or unfollows through
 * PickActionBO and removes the card's UI component on success. The pending card (mData) and the
 * DinamicContext used for removal are instance fields, and each click overwrites them.
 */
package com.alibaba.wireless.pick.eventcenter;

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

public class MoreActionClickEvent  extends PickBaseEvent{
    /**
     * Card of the last click. It is set before the null check, so a click with no data clears it,
     * and later PickActionEvents then match nothing.
     */
    private PickItemPOJO mData;
    /**
     * Kept untyped and checked with instanceof in removeComponent, because the framework passes
     * the context as a plain Object.
     */
    private  Object dinamicContext ;
    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // Registration is guarded because the same handler can be clicked many times. It is undone
        // in onEvent(PickActionEvent) only after an event with a matching feedId arrives.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        this.dinamicContext = dinamicContext;


        try {
            // Round-trips through a JSON string to map the card data onto PickItemPOJO fields. Any
            // parse or startActivity failure is swallowed by the empty catch.
            PickItemPOJO pojo = JSON.parseObject(JSON.toJSONString(data),PickItemPOJO.class);

            onMoreActionClick(pojo, view.getContext());
        } catch (Exception e) {
        }
    }
    public  void onMoreActionClick(PickItemPOJO data, Context context) {

        mData =  data;

        if (data == null || data.actions == null)return;

        UTLog.pageButtonClickExt("tiaohuo_card_management", getUtArgs(data));

        Intent intent = new Intent(context, V7PickActionActivity.class);
        // Android rejects startActivity from a non-Activity context unless the new-task flag is
        // set, and the view's context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actions", (Serializable) data.actions);
        intent.putExtra("feedId", data.feedId);
        context.startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickActionEvent event) {
        long feedId = event.getFeedId();
        String action = event.getAction();
        // Events for other cards are ignored and leave this handler registered. For example, after
        // clicking card 42, an event with feedId 42 and action deleteFeeds calls deleteFeed, while
        // one with feedId 7 does nothing.
        if (mData!=null && feedId == mData.feedId) {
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
            // Any matching event unregisters the handler, even one whose action is none of the
            // three above.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void revokeFollow(PickItemPOJO data) {
        String followArgs = data.followArgs;
        // Without follow arguments nothing is sent and no toast is shown.
        if (TextUtils.isEmpty(followArgs)) {
            return;
        }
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

    private void shieldFeed(PickItemPOJO data) {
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

    private void deleteFeed(PickItemPOJO data) {
        // deleteFeed takes a list of ids; this sends only the one card, e.g. [42].
        List<Long> ids = new ArrayList<Long>(1);
        ids.add(data.feedId);
        PickActionBO.getInstance().deleteFeed(ids, new PickActionBO.Callback() {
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

    private void removeComponent() {
        // Uses the context saved by the latest click. When the component is attached inside
        // another one, the outer component is removed; otherwise the component removes itself.
        if (dinamicContext instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) this.dinamicContext;
            if (dinamicContext.getUiComponent() != null) {
                if (dinamicContext.getUiComponent().getAttachedUIComponent() != null) {
                    dinamicContext.getUiComponent().getAttachedUIComponent().removeSelf();
                } else {
                    dinamicContext.getUiComponent().removeSelf();
                };
            }
        }
    }
}
