/*
 * Handles a tap on a low-price reminder card's cancel button by asking for confirmation in a
 * dialog and then asking the server to cancel the subscription. handleEvent runs first and takes
 * the offer id from the first event parameter. It then hands off to the base class, which calls
 * onEvent with the view's JSON data. onEvent requires login, captures the DinamicContext and its
 * hosting Activity, then shows the dialog. On a successful server result the card's component is
 * removed, a RefreshLowerListEvent is posted and the notice number is refreshed; the offerId,
 * context and activity fields carry state between these calls in that order.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeDialog;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeNumberManager;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.RefreshLowerListEvent;
import com.alibaba.wireless.favorite.offer.mtop.CancelSubResponseData;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CancelSubscribeEvent extends FavBaseEvent {

    /**
     * Set only when the page's base context is an Activity; otherwise it keeps whatever value it
     * held before, which then goes to the dialog.
     */
    private Activity activity;

    private DinamicContext context;

    private String offerId;
    private static final String ENSURE_CANCEL_TEXT = "您确认取消商品的同款低价\n提醒订阅吗？";


    @Override
    protected void onEvent(View view, JSONObject fields, Object dinamicContext) {
        super.onEvent(view, fields, dinamicContext);
        // When not logged in, this starts login and drops the tap, so the user must tap again
        // after signing in.
        if (!AliMemberHelper.getService().isLogin()) {
            AliMemberHelper.getService().login(true);
            return;
        }

        // Any other context type means nothing happens, not even the dialog.
        if (dinamicContext instanceof DinamicContext) {
            context = (DinamicContext) dinamicContext;
            // The casts assume the component's mContext is a ComponentContext; any exception
            // thrown here is caught and swallowed by FavBaseEvent.handleEvent.
            if (((ComponentContext)context.getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                activity = (Activity) ((ComponentContext)context.getUiComponent().mContext).getPageContext().getBaseContext();
            }
            cancelSub();
        }



    }

    private void cancelSub() {
        // Click and exposure tracking fire before the dialog appears, so they are logged even if
        // the user backs out.
        FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_CardBtn_Cancel");
        UTLog.viewExpose("Popup_CancelSameParagraphLowerPriceRemind");
        // The left button confirms the cancel; the right button only logs the dismissal.
        NoticeDialog.ShowDialogWith2Btn(activity, ENSURE_CANCEL_TEXT, "确认取消", "再想想", new NoticeDialog.CallbackFor2() {
            @Override
            public void onleftClick() {
                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_CancelSameParagraphLowerPriceRemind_OkBtn");

                // Uses the offerId stored by handleEvent; if the first parameter was not a String,
                // this is the value left from an earlier event or null.
                FavoriteBO.asyncCancelSub(offerId, new NetDataListener() {
                    @Override
                    public void onProgress(String memo, int percentage, int statusCode) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A response without CancelSubResponseData, or with a null data or
                        // rstModel, shows no toast at all; only the result flag chooses between
                        // the success and failure toasts.
                        if (netResult.getData() == null || !(netResult.getData() instanceof CancelSubResponseData)) {
                            return;
                        }
                        CancelSubResponseData cancelSubResponseData = (CancelSubResponseData)netResult.getData();
                        if (cancelSubResponseData.data != null && cancelSubResponseData.data.rstModel != null) {
                            if (cancelSubResponseData.data.rstModel.result) {
                                ToastUtil.show(AppUtil.getApplication(), "取消订阅成功");
                                // On success the card is removed locally, the list is told to
                                // refresh through EventBus, and the notice number is updated.
                                removeComponent();
                                EventBus.getDefault().post(new RefreshLowerListEvent());
                                NoticeNumberManager.notifyNoticeNumber();
                            } else {
                                ToastUtil.show(AppUtil.getApplication(), "取消订阅失败");
                            }
                        }

                    }
                });

            }

            @Override
            public void onRightClick() {
                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_CancelSameParagraphLowerPriceRemind_NoBtn");

            }
        });

    }

    @Override
    public void handleEvent(View view, String eventType, Object eventParam, Object uiComponent, Object dinamicContext) {
        // Only a String in the first slot sets offerId; any other parameter shape leaves the
        // previous value in place.
        if (eventParam instanceof List) {
            List<Object> params = (List<Object>) eventParam;
            if (params.get(0) instanceof String) {
                offerId = (String) params.get(0);
            }
        }
        // The base dispatch, which leads to onEvent, runs after offerId is set, so the dialog
        // callback sees the new id.
        super.handleEvent(view, eventType, eventParam, uiComponent, dinamicContext);


    }

    /**
     * Posts a rebind of data into the DinamicContext's root view onto Handler_'s queue; it does
     * nothing unless component is a DinamicContext.
     */
    private void updateData(final Object data, final Object component) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (component != null && component instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) component).getRootView(), data, component);
                }
            }
        });
    }


    /**
     * Removes the attached UI component when there is one, in preference to the component itself.
     */
    private void removeComponent() {
        if (context instanceof DinamicContext && context.getUiComponent() != null) {
            if (context.getUiComponent().getAttachedUIComponent() != null) {
                context.getUiComponent().getAttachedUIComponent().removeSelf();
            } else {
                context.getUiComponent().removeSelf();
            }

        }
    }
}
