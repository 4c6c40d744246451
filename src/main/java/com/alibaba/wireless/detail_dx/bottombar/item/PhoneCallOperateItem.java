/*
 * Shows the phone-call button and fetches the seller's phone number in the background once the
 * view is built. createItemView keeps the view and sends an mtop request with the seller member
 * id. The reply stores phoneNum and, when the number is empty or "null", posts a restyle that
 * grays the button. A tap opens the dialer only once a usable number has arrived, and every tap is
 * logged with the offer id.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PhoneCallOperateItem extends BaseUIOperateItem {

    private static final String PHONE_CALL_URL = "https://flutter.m.1688.com/?un_flutter=true&transparent=true&flutter_path=imPhonePage&targetNick=";

    /**
     * Written by the request callback and read on tap. It stays null until a successful reply, so
     * earlier taps only log.
     */
    private String phoneNum;
    /**
     * Kept so updateGrayStatus can restyle the button after the asynchronous reply.
     */
    private View itemView;

    public PhoneCallOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public View createItemView(Context context, int realDataIndex, BottomBarModel rootModel, BaseItemModel dataModel, ViewGroup viewGroup, boolean attachToRoot) {
        itemView = super.createItemView(context, realDataIndex, rootModel, dataModel, viewGroup, attachToRoot);
        // A new lookup is sent each time this item's view is created.
        queryPhoneStatus(context, rootModel.sellerMemberId);
        return itemView;
    }

    @Override
    public void onItemClick(View targetView, Context context, BottomBarModel rootModel, BaseItemModel dataModel) {
        // Both checks are needed because String.valueOf turns a missing number into the text
        // "null", which is not empty.
        if (!TextUtils.isEmpty(phoneNum) && !"null".equals(phoneNum)) {
            goDailActivity(context, phoneNum);
        }
        Map<String, String> params = new HashMap<>();
        params.put("offerId", rootModel.offerId);
        UTLog.pageButtonClickExt("hyoffer_call", params);
    }

    private void queryPhoneStatus(Context context, String memberId) {
        MtopApi api = new MtopApi();
        // The widget service is called with a component id and method name; the member id goes
        // inside a JSON string under params.
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "odPhoneNumber:odPhoneNumber");
        api.put("methodName", "execute");
        JSONObject innerParams = new JSONObject();
        innerParams.put("memberId", memberId);
        // The inner object is sent as text, so the member id reaches the service nested as
        // {"memberId": ...}.
        api.put("params", innerParams.toJSONString());
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String event, int status, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed or empty reply leaves phoneNum null and the button unchanged.
                if (netResult.isApiSuccess() && netResult.data != null) {
                    // The reply data is read as a map of fields; a null map stops here without
                    // graying the button.
                    HashMap<String, Object> data = (HashMap<String, Object>) ((MtopResponseData) netResult.data).getData();
                    if (data == null) {
                        return;
                    }
                    // A missing phoneNum key becomes the text "null" here, which the check below
                    // treats like an empty number.
                    phoneNum = String.valueOf(data.get("phoneNum"));
                    if (TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum)) {
                        // The restyle is posted through Handler_ instead of running inside the
                        // network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                updateGrayStatus();
                            }
                        });
                    }
                }
            }
        });
    }

    private void goDailActivity(Context context, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. NEW_TASK lets it start from a context that is not an activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no dialer can start, the error is printed and a toast asks the user to dial
                // by hand.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
                }
            }
    }

    private void updateGrayStatus(){
        // Only a ButtonView is restyled with a gray background, white text and a new icon; any
        // other view is left as is.
        if (itemView instanceof ButtonView) {
            ((ButtonView) itemView).setBackgroundColor(Color.parseColor("#CCCCCC"));
            ((ButtonView) itemView).setTextColor(Color.WHITE);
            ((ButtonView) itemView).setActionIcon("https://gw.alicdn.com/imgextra/i4/O1CN01tK1t731YmIriPqG8G_!!6000000003101-2-tps-50-54.png");
        }
    }
}
