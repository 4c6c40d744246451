/*
 * Base for a live room's bottom bar that shows the product count and opens popups for coupons and
 * a supplier QR code. Coupons are fetched asynchronously using the current live data model's video
 * info, and a listener either shows them or shows a toast when the list is empty or there is no
 * network. The supplier QR popup combines the broadcaster's account id with cached extra data. The
 * coupon and QR popups are built on first use and then reused, while reset drops the goods popup
 * that subclasses hold.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public abstract class BaseBottomFrame extends IFrame {
    protected TextView mProductNum;

    /**
     * Cleared by reset, so the next use after a reset must build a new window.
     */
    protected GoodsPopupWindow mGoodsPackagePopupWindow;
    private SupplierQrPopupWindow mSupplierQrPopupWindow;
    private CouponsPopupWindow mCouponsPopupWindow;
    protected boolean isReplay;

    public BaseBottomFrame(Context context, boolean isReplay) {
        super(context, isReplay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(InteractiveEvent args) {
    }

    @Override
    public void reset() {
        // Only the goods popup is dismissed and released here; the coupon and supplier QR windows
        // stay cached across resets.
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }
    }

    protected void updateProductNumber(int count) {
        // Zero and negative counts both display "0", but the tag keeps the raw value, so a count
        // of -3 shows "0" and is tagged -3.
        if (count > 0) {
            mProductNum.setText(count + "");
        } else {
            mProductNum.setText("0");
        }
        mProductNum.setTag(count);
    }

    protected void showCouponsPackage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        String userId = null;
        // Without video info there is no live id to query, so no request is sent and nothing is
        // shown.
        if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
            return;
        }

        V5RequestListener2 listener = new V5RequestListener2<LiveCouponsData>() {
            @Override
            public void onUIDataArrive(Object source, LiveCouponsData data) {
                // A missing model, a null list and an empty list all lead to the same toast as
                // onUINoData.
                if (data.model != null && data.model.couponList != null && data.model.couponList.size() != 0) {
                    // Built once and reused on later taps, and each response replaces the list it
                    // shows.
                    if (mCouponsPopupWindow == null) {
                        mCouponsPopupWindow = new CouponsPopupWindow(mContext);
                    }
                    mCouponsPopupWindow.setCouponsList(data.model.couponList);
                    mCouponsPopupWindow.showPackage();
                } else {
                    ToastUtil.showToast("主播暂时没有分享优惠券");
                }
            }

            @Override
            public void onUINoData() {
                ToastUtil.showToast("主播暂时没有分享优惠券");
            }

            @Override
            public void onUINoNet() {
                ToastUtil.showToast("请检查网络");
            }

            @Override
            public void onUIProgress(Object source, String message, int progress, int total) {

            }
        };
        // Only this video info type has loginId, so any other type sends no request and the user
        // sees no popup or toast.
        if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            String liveId = liveDataModel.mVideoInfo.liveId;
            userId = ((AliLiveDetailData.LiveDetailData)liveDataModel.mVideoInfo).loginId;
            LiveCoreBusiness.getCouponsListFor820(userId, liveId, listener);
        }
    }

    protected void showCybPackage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // The broadcaster supplies the account id, so the method stops when it is missing.
        if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null) {
            return;
        }

        String acountId = liveDataModel.mVideoInfo.broadCaster.accountId;
        AliLiveDetailExtraData data = LiveDataManager.getInstance().getExtraData();
        // If the extra data has not been loaded, nothing is shown.
        if (data != null) {

            showSupplierQr(acountId, data.msQrcode, data.msRedirectUrl);
        }
    }

    private void showSupplierQr(String accountId, String qrcode, String url) {
        // Created lazily and reused; setData overwrites the previous account, QR code and URL
        // before each show.
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        mSupplierQrPopupWindow.setData(accountId, qrcode, url);
        mSupplierQrPopupWindow.show();
    }
}
