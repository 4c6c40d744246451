/*
 * Centered dialog shown after a follow action, showing the coupon granted for following. setData
 * decides the outcome. If the data has coupon info, the coupon views are filled and the dialog
 * shown. Otherwise only a toast appears: the error message if the data has an error, or a plain
 * success message.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 关注送券弹窗
 */
public class FollowGiftPopupWindow extends BasePopupWindow {

    private FollowGiftData followGiftData;
    /**
     * Filled from the coupon info in updateCouponView; couponYuan is shown only beside a discount
     * title.
     */
    private TextView couponYuan,couponTitle,couponDesc,couponvalidtime;

    public FollowGiftPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_follow_gift, null);

        ImageView close = contentView.findViewById(R.id.live_pop_follow_gift_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        couponYuan=contentView.findViewById(R.id.live_pop_follow_gift_coupon_yuan);
        couponTitle=contentView.findViewById(R.id.live_pop_follow_gift_coupon_title);
        couponDesc=contentView.findViewById(R.id.live_pop_follow_gift_coupon_desc);
        couponvalidtime=contentView.findViewById(R.id.live_pop_follow_gift_coupon_validtime);

        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams params, boolean isPopFromRight) {
        // Only the gravity is set; the width and metrics logic of the base class is skipped
        // entirely.
        params.gravity = Gravity.CENTER;
    }

    public void setData(FollowGiftData data){
        followGiftData = data;
        // The coupon branch wins even if the data also reports an error. The error toast uses icon
        // type 2 and the success toast icon type 1.
        if(updateCouponView()){
            show();
        }else if(data.hasError()){
            ToastUtil.showToastWithIcon(data.getErrorMap().errorMsg, 2);
        }else{
            ToastUtil.showToastWithIcon("关注成功", 1);
        }
    }

    private boolean updateCouponView() {
        // Returns false when there is no data or no coupon info; setData then falls back to a
        // toast.
        if (followGiftData == null || followGiftData.getCouponInfo() == null) {
            return false;
        }
        // Hidden first so a reused dialog does not keep the yuan label from an earlier shop
        // coupon.
        couponYuan.setVisibility(View.GONE);
        // SHOP_COUPON with a discount shows that value at 50sp with the yuan label.
        // FREEPOSTAGE_COUPON shows fixed text at 36sp. Other types, or an empty discount, leave
        // the title as it was.
        switch (followGiftData.getCouponInfo().couponType) {
            case "SHOP_COUPON":
                if (!TextUtils.isEmpty(followGiftData.getCouponInfo().discount)) {
                    couponTitle.setTextSize(50);
                    couponTitle.setText(followGiftData.getCouponInfo().discount);
                    couponYuan.setVisibility(View.VISIBLE);
                }
                break;
            case "FREEPOSTAGE_COUPON":
                couponTitle.setTextSize(36);
                couponTitle.setText("包邮券");
                break;
        }

        // The description and validity time are set for every coupon type.
        couponDesc.setText(followGiftData.getCouponInfo().couponDesc);
        couponvalidtime.setText(followGiftData.getCouponInfo().validTime);

        return true;
    }
}
