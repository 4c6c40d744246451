/*
 * Toggles the favourite state of the offer in the event data and redraws the bottom bar to match.
 * The data is mapped to MiniOfferDataModel to find the "favor" icon button and the offer id.
 * FavBOV2 then deletes or adds the favourite according to its isFav. On success, the icon's
 * selected flag flips and a tracking event and toast are emitted. The changed bottomBar is then
 * written back into the raw event JSON, and the component is rebound through a posted runnable. A
 * full favourites store instead prompts a dialog that can open the favourites page.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class FavorEventHandler extends AbsDinamicEventHandler{
    @Override
    public void handleEvent(final View view, String eventName, Object eventParams, final Object data, final Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        MiniOfferDataModel dataModel = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class);
        final MiniOffer offerModel = dataModel.offerModel;
        IconItemModel iconItem = null;
        // The loop does not stop at a match, so when several icons have type "favor" the last one
        // is used.
        for (final IconItemModel item : offerModel.bottomBar.iconBtnItems) {
            if ("favor".equals(item.type)) {
                iconItem = item;
            }
        }
        final IconItemModel finalIconItem = iconItem;
        final String finalOfferId = offerModel.bottomBar.offerId;
        // The bottom bar's offer id must be numeric text, or Long.parseLong throws before any
        // request is made.
        FavBOV2 bov = new FavBOV2(Long.parseLong(finalOfferId));
        FavBOV2.ResonseCallbackV2 callback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult netResult) {
                HashMap<String, String> args = new HashMap<>();
                args.put("offerId", finalOfferId);
                // The tracking name and toast follow the flag's value before the flip. True logs
                // "bar_favorite_cancel" and sets it false; false logs "bar_favorite" and sets it
                // true.
                if (finalIconItem.selected) {
                    finalIconItem.selected = false;
                    UTLog.pageButtonClickExt("bar_favorite_cancel", args);
                    ToastUtil.showToastWithIcon("取消收藏成功", ToastUtil.ICON_CORRECT);
                } else {
                    finalIconItem.selected = true;
                    UTLog.pageButtonClickExt("bar_favorite", args);
                    ToastUtil.showToastWithIcon("收藏成功", ToastUtil.ICON_CORRECT);
                }

                // The model's bottomBar, now with the flipped flag, is serialised back into the
                // original data's "offerModel" object. This lets the redraw show the new state.
                // "offerModel" in data must be a JSONObject.
                JSONObject json = ((JSONObject) data).getJSONObject("offerModel");
                json.put("bottomBar", JSON.parseObject(JSON.toJSONString(offerModel.bottomBar)));
                ((JSONObject) data).put("offerModel", json);
                updateData(view, ((JSONObject) data), dinamicContext);
            }

            @Override
            public void onFail(String errCode, String errDescription) {
                // Only "STORAGE_HAS_FULL" gets the dialog; every other failure code shows the
                // warning toast.
                if ("STORAGE_HAS_FULL".equals(errCode)) {
                    CustomDialog.DialogCallback callback = new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            // The positive button opens the fixed favourites page through Nav,
                            // with no context passed.
                            Nav.from(null).to(Uri.parse("http://favorites.example/index.html"));
                        }
                    };
                    Activity activity = findActivity(view.getContext());
                    // With no activity to host the dialog, the same warning toast as other
                    // failures is shown.
                    if (activity == null) {
                        ToastUtil.showToastWithIcon("收藏失败", ToastUtil.ICON_WARN);
                        return;
                    }
                    CustomDialog.showDialogWithTitle(activity, "收藏失败",
                            "收藏夹已达到上限", "取消", "去清理", callback).setIcon(R.drawable.dialog_icon_warn);
                } else {
                    ToastUtil.showToastWithIcon("收藏失败", ToastUtil.ICON_WARN);
                }
            }
        };
        if(!RemoteLogin.isSessionValid()){
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {
                @Override
                public void onCall() {
                }
            });
        }
        // isFav picks the request direction, and the same callback handles both outcomes.
        if(bov.isFav()){
            bov.delFavV2(callback);
        }else{
            bov.addFavV2(callback);
        }

    }

    /**
     * Peels ContextWrapper layers until an Activity appears. Any context that is not a wrapper,
     * including null, ends the loop and returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Rebinding is posted through Handler_ rather than run inside the network callback. Nothing
     * happens unless the view is non-null and dinamicContext is a DinamicContext whose UI
     * component has a render.
     */
    protected void updateData(final View view , final JSONObject data , final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (view != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    DinamicUIComponent uiComponent = ((DinamicContext) dinamicContext).getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData newData = new DinamicComponentData();
                        // A new DinamicComponentData receives the top-level entries of data, and
                        // bindData redraws the component from it.
                        newData.putAll(data);
                        uiComponent.bindData(newData);
                    }
                }
            }
        });
    }
}
