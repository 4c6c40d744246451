/*
 * Bottom popup listing coupons in a horizontal list. Each item click takes one of three routes. A
 * flagged coupon that was already received closes the popup and posts event 5015. A flagged coupon
 * not yet received posts share event 5016, or does nothing. Any other coupon is claimed over the
 * network, then a toast is shown and the click is logged. setCouponsList fills the adapter, and
 * showPackage shows the dialog.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.adapter.CouponsAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CouponsPopupWindow extends BasePopupWindow {

    private CouponsAdapter mCouponsAdapter;
    private RecyclerView mListView;

    public CouponsPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_old_list, null);
        ImageView close = contentView.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView = contentView.findViewById(R.id.live_goods_list);
        // Horizontal orientation, so the coupons scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(linearLayoutManager);

        mCouponsAdapter = new CouponsAdapter();
        mCouponsAdapter.setItemClick(new CouponsAdapter.CouponsItemClick() {
            @Override
            public void itemClick(final LiveCouponsData.Coupons coupons, View view) {
                // is820Coupon selects the share-or-forward route instead of the network claim.
                if (coupons.is820Coupon) {
                    if (coupons.received) {
                        dismiss();
                        // The popup is dismissed first; event 5015 carries no payload.
                        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5015, null));
                    } else {
                        //分享次数<=2次，发消息唤起分享面板，否则点击没反应。
                        if (coupons.sharedCount <= 2) {
                            // Event 5016 carries the coupon's activityCouponUrl. Once sharedCount
                            // reaches 3, the click posts and logs nothing.
                            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5016, coupons.activityCouponUrl));
                            UTLog.pageButtonClickExt("Live_LiveEnterSharePage", UTCoreTypes.getUtArgs());
                        }
                    }
                } else {
                    // Regular coupons are claimed with the coupon's userId, couponId and type; the
                    // toast and logging happen in the result callback.
                    LiveCoreBusiness.getCoupons(coupons.userId, coupons.couponId, coupons.type, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            HashMap<String, String> map = new HashMap<>();
                            // Success needs every level to be present: a non-null result, network
                            // and API success, the response, its data and its model. Any gap takes
                            // the failure branch with status "0".
                            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null && ((LiveGetCouponsResponse) netResult.getData()).getData() != null && ((LiveGetCouponsResponse) netResult.getData()).getData().model != null) {
                                LiveGetCouponsResponse response = (LiveGetCouponsResponse) netResult.getData();
                                ToastUtil.showToast(response.getData().model.message);
                                map.put("CouponStatus", "1");
                            } else {
                                ToastUtil.showToast("领取失败");
                                map.put("CouponStatus", "0");
                            }

                            // The coupon id is logged under both key spellings. UT args are added
                            // last, so they overwrite any of these keys they share.
                            map.put("CouponId", coupons.couponId);
                            map.put("action", "receive_coupon");
                            map.put("couponId", coupons.couponId);
                            map.putAll(UTCoreTypes.getUtArgs());
                            UTLog.pageButtonClickExt("Live_LiveRoomlistCouponClick", map);
                        }

                        @Override
                        public void onProgress(String page, int step, int total) {
                        }
                    });
                }
            }
        });
        mListView.setAdapter(mCouponsAdapter);
        return contentView;
    }

    public void setCouponsList(List<LiveCouponsData.Coupons> couponsList) {
        // A null list is ignored and the current items stay. A non-null list replaces them and
        // refreshes the whole adapter.
        if (couponsList != null) {
            mCouponsAdapter.setAvatarList(couponsList);
            mCouponsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示优惠券弹窗
     */
    public void showPackage() {
        show();
    }
}
