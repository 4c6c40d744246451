/*
 * Runs the reminder button on the offer bottom bar. When the view is created, it asks SpikeBO for
 * the current reminder status; if a reminder is already set, it greys the button and relabels it.
 * A click logs a UT event and, unless the notification check returns true, asks SpikeBO to set the
 * reminder. Both a successful call and the already-reminded error grey the button and show a
 * toast. The item registers with EventBus in onCreate and unregisters in onDestroy; between those
 * calls, a matching SkuSetRemindEvent taps the stored button again.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.event.SkuSetRemindEvent;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class RemindOperateItem extends BaseUIOperateItem {

    /**
     * The view returned by createItemView, kept so the async callbacks and the event handler can
     * rebind or click it later.
     */
    private View container;
    /**
     * Created in queryStatus; doSetRemind does nothing while this is still null.
     */
    private SpikeBO spikeBO;
    private String offerId;

    public RemindOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets onEventMainThread receive SkuSetRemindEvent; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createItemView(Context context, int index, BottomBarModel componentData, BaseItemModel itemModel, ViewGroup parent, boolean isBottomBar) {
        container = super.createItemView(context, index, componentData, itemModel, parent, isBottomBar);
        // itemModel must be a ButtonItemModel here, because the cast throws for any other model
        // type.
        queryStatus(container, componentData, (ButtonItemModel) itemModel);
        return container;
    }

    /**
     * 查询抢购或开卖提醒状态
     * @param container
     * @param componentData
     * @param item
     */
    private void queryStatus(final View container, BottomBarModel componentData, final ButtonItemModel item) {
        if (componentData != null && item != null) {
            offerId = componentData.offerId;
            // Long.parseLong throws if offerId is null or not numeric. offerId is assigned first,
            // so it is already set even then.
            spikeBO = new SpikeBO(Long.parseLong(componentData.offerId), componentData.activityId, componentData.sceneKey, true);
            // onFail is empty, so on a failed query the button keeps the label it was bound with.
            spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
                @Override
                public void onFail(SpikeBO bo, int code) {
                }

                @Override
                public void onDone(SpikeBO bo) {
                    // The item model is mutated in place, so any later bindData of the same model
                    // also shows the greyed "reminder set" state.
                    if (bo.isRemind()) {
                        item.name = "已设置提醒";
                        item.subName = "";
                        item.isGrey = true;

                        if (container instanceof ButtonView) {
                            ((ButtonView) container).bindData(item);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        if (offerDetailData != null && offerDetailData.getTempModel() != null) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("offerId", offerDetailData.getTempModel().getOfferId());
            UTLog.pageButtonClickExt("remind_btn_click", params);
        }
        // The && short-circuits, so a context that is not an Activity yields false and the
        // reminder request still goes out.
        boolean isEnableNotification = context instanceof Activity && OpenNotificationHelper.checkNotificationStatusNoLimitation((Activity) context);
        if (!isEnableNotification) {
            doSetRemind((ButtonItemModel) itemModel);
        }
    }

    /**
     * 设置抢购提醒
     * @param item
     */
    private void doSetRemind(final ButtonItemModel item) {
        if (spikeBO != null) {
            spikeBO.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onFail(SpikeBO bo, int code) {
                    // 说明已经请求过提醒
                    if (code == SpikeBO.ALREAD_ERROR) {
                        setRemind();
                    }
                }

                @Override
                public void onDone(SpikeBO bo) {
                    if (bo.isRemind()) {
                        setRemind();
                    }
                }

                // Shared by the success path and the already-reminded path. Without a created view
                // nothing changes and no toast is shown.
                private void setRemind() {
                    if (container != null) {
                        item.name = "已设置提醒";
                        item.subName = "";
                        item.isGrey = true;

                        if (container instanceof ButtonView) {
                            ((ButtonView) container).bindData(item);
                        }
                        ToastUtil.showToast("您已设置开抢提醒，可在消息中心查看");
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(SkuSetRemindEvent event) {
        // Matching uses contains, so any business key that includes this offerId re-triggers the
        // click; offerId stays null until queryStatus ran, so no click happens before then.
        if (container != null && offerId != null && !TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey().contains(offerId)) {
            container.performClick();
        }
    }

    @Override
    protected int bgColor() {
        // Opaque orange in ARGB; the base class returns 0 for both colours.
        return 0xFFFF7B34;
    }

    @Override
    protected int textColor() {
        return 0xFFFFFFFF;
    }
}
