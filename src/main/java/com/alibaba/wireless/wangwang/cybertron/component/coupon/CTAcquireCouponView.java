package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;

public class CTAcquireCouponView extends AcquireCouponView {
    public String sellerId;

    public CTAcquireCouponView(Context context) {
        super(context);
    }

    public CTAcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }

        MtopAcquireCouponInfoResponseData model = JSON.parseObject(data.getData(), MtopAcquireCouponInfoResponseData.class);
        if (model != null && model.getResult() != null && model.getResult().getCoupon() != null) {
            setCouponInfoModel(model.getResult().getCoupon());
            bindDatas();

            setOnAcauireCouponListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(sellerId)) {
                        return;
                    }

                    RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {
                        @Override
                        public void onUIDataArrive(Object handle, MtopAcquireCouponResponseData response) {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // 普通提示
                                    // 隐藏优惠卷，只是隐藏，没有删除
                                    setVisibility(View.GONE);
                                    ToastUtil.showToast("领取成功");
                                } else {
                                    // {unusual:验证，usual:正常}
                                    String errorType = response.getErrorType();
                                    if (!TextUtils.isEmpty(errorType)) {
                                        if ("usual".equals(errorType)) {
                                            // 普通提示，并隐藏优惠券
                                            setVisibility(View.GONE);
                                            ToastUtil.showToast("领取失败" + response.getErrorMsg());
                                        } else if ("unusual".equals(errorType)) {
                                            ToastUtil.showToast("领取失败");
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast("领取失败");
                            }
                        }

                        @Override
                        public void onUIProgress(Object handle, String address, int type, int number) {

                        }
                    });
                }
            });

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
