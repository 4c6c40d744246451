/*
 * Fetches coupon lists for the sellers in a cart and hands them to a callback, recording each step
 * with DiagnoseMonitor. requestVolume builds a comma-joined seller id string from the company list
 * and sends one asynchronous VolumeRequest. When the listener receives a VolumeModel, the manager
 * stores its seller-keyed map. Delivery to VolumeCallback is gated: requestVolume closes the gate
 * and enableNotifyCallback opens it. The map is pushed when data arrives or when the gate opens,
 * but only while the gate is open. getCouponModel later reads the stored map to build display
 * models for one seller.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.Volume;
import com.alibaba.wireless.divine_purchase.mtop.model.VolumeData;
import com.alibaba.wireless.divine_purchase.mtop.model.VolumeModel;
import com.alibaba.wireless.divine_purchase.mtop.request.VolumeRequest;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VolumeRequestManger implements DiagnoseKey {

    /**
     * Set once in the constructor, "general" for tabSource 0 and "consign" for any other value,
     * and sent with every request.
     */
    private String cartType;

    private VolumeCallback volumeCallback;

    /**
     * Looked up by seller id in getVolume; requestVolume does not clear it, so it keeps the
     * previous response until a new one arrives.
     */
    private Map<String, List<Volume>> couponInfoMap;

    private VolumeModel volumeModel;

    /**
     * False after each requestVolume and true after enableNotifyCallback; notifyVolumeBack does
     * nothing while it is false.
     */
    private boolean canNotifyCallback;

    private StringBuilder sellerParams;

    /**
     * Clone of the caller's path, used by validateVolume when the response arrives.
     */
    private DPath dPath;

    public VolumeRequestManger(int tabSource, VolumeCallback volumeCallback) {
        cartType = tabSource == 0 ? "general" : "consign";
        this.volumeCallback = volumeCallback;
    }

    public void requestVolume(List<PCompanyModel> companyList, DPath dPath) {
        canNotifyCallback = false;
        // Cancels the path of any earlier request before replacing it; a null argument leaves the
        // old, already cancelled clone in the field.
        DiagnoseMonitor.cancelPath(this.dPath);
        if (dPath != null) {
            this.dPath = dPath.clonePath();
        }
        Properties properties = new DiagnoseProperties();
        // These two phase calls log on the caller's path argument, not on the clone stored in the
        // field.
        DiagnoseMonitor.instance().startPhase(dPath, "phase_coupon", properties);
        // Must run before the next line, because it replaces sellerParams with a new builder; on
        // the first call the field is still null.
        reqSellerIdParams(companyList);
        properties.put("sellerParams", sellerParams.toString());
        DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon", properties);
        // When no seller id was collected, no request is sent and the path is cancelled instead.
        if (!TextUtils.isEmpty(sellerParams.toString())) {
            VolumeRequest request = new VolumeRequest();
            request.cartType = cartType;
            request.sellerIds = sellerParams.toString();
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, VolumeData.class, new VolumeRequestListener());
        } else {
            DiagnoseMonitor.cancelPath(dPath);
        }
    }

    /**
     * Joins the user ids of companies that have a member model, separated by commas, and skips
     * companies without one. The comma is added before the id is checked, so a blank id leaves an
     * empty slot: ids "11", "" and "22" give "11,,22".
     */
    private void reqSellerIdParams(List<PCompanyModel> companyList) {
        sellerParams = new StringBuilder();
        if (companyList != null && companyList.size() > 0) {
            for (PCompanyModel companyModel : companyList) {
                if (companyModel.purchaseMemberModel != null) {
                    if (sellerParams.length() > 0) {
                        sellerParams.append(",");
                    }
                    String userId = companyModel.purchaseMemberModel.userId;
                    if (!TextUtils.isEmpty(userId)) {
                        sellerParams.append(userId);
                    }
                }
            }
        }
    }

    public class VolumeRequestListener extends V5RequestListener {

        @Override
        public void onUIDataArrive(Object apicontext, IMTOPDataObject data) {
            // Only non-null data reaches validateVolume; it is cast to VolumeModel and also kept
            // for getVolumeModel.
            if (data != null) {
                volumeModel = (VolumeModel) data;
                validateVolume(volumeModel);
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String msg, int progress, int total) {

        }
    }

    private void validateVolume(VolumeModel volumeModel) {
        Properties properties = new DiagnoseProperties();
        DiagnoseMonitor.instance().startPhase(dPath, "phase_coupon_store", properties);
        if (volumeModel != null) {
            DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon_store", properties);
            couponInfoMap = volumeModel.model;
            // Notifies before the path is marked successful, so the callback also runs when the
            // map is null.
            notifyVolumeBack();
            if (couponInfoMap == null) {
                properties.put("couponInfoMap is null", "true");
                DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon_store", properties);
                // 本次获取优惠券结束
                DiagnoseMonitor.instance().pathSuccess(dPath);
            }
            // 本次获取优惠券结束
            DiagnoseMonitor.instance().pathSuccess(dPath);
        } else {
            properties.put("volumeModel", "volumeModel is null");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_coupon_store", properties);
        }
    }

    /**
     * Opening the gate pushes the current map at once; if the latest request's response has not
     * arrived, that is the previous map or null.
     */
    public void enableNotifyCallback() {
        canNotifyCallback = true;
        notifyVolumeBack();
    }

    private void notifyVolumeBack() {
        if (volumeCallback != null && canNotifyCallback) {
            volumeCallback.onVolumeBack(couponInfoMap);
        }
    }

    /**
     * Returns null when no map is stored, the seller has no entry, or its list is empty. Otherwise
     * it builds one CouponDisplayInfo per Volume in list order, and couponDesc fills both
     * couponDesc and desc.
     */
    public CouponModel getCouponModel(String sellerId) {
        List<Volume> lVolume = getVolume(sellerId);
        if (lVolume != null && lVolume.size() > 0) {
            CouponModel couponModel = new CouponModel();
            couponModel.setDisType("proApply");
            couponModel.setDisplayTitle("优惠券");
            List<CouponDisplayInfo> lDisplayInfos = new ArrayList<CouponDisplayInfo>();
            couponModel.setDisplayInfo(lDisplayInfos);
            for (Volume volume : lVolume) {
                CouponDisplayInfo couponDisplayInfo = new CouponDisplayInfo();
                couponDisplayInfo.setType(volume.getType());
                couponDisplayInfo.setCouponId(volume.getCouponId());
                couponDisplayInfo.setCouponDesc(volume.getCouponDesc());
                couponDisplayInfo.setCouponName(volume.getCouponName());
                couponDisplayInfo.setValidTime(volume.getValidTime());
                couponDisplayInfo.setUserId(volume.getUserId());
                couponDisplayInfo.setDesc(volume.getCouponDesc());
                couponDisplayInfo.setApplyStatus(volume.isApplyStatus());
                couponDisplayInfo.setCouponType(volume.getCouponType());
                couponDisplayInfo.setCondition(volume.getCondition());
                lDisplayInfos.add(couponDisplayInfo);
            }
            return couponModel;
        }
        return null;
    }

    private List<Volume> getVolume(String sellerId) {
        if (couponInfoMap != null) {
            return couponInfoMap.get(sellerId);
        }
        return null;
    }

    public VolumeModel getVolumeModel() {
        return volumeModel;
    }

    public interface VolumeCallback {
        public void onVolumeBack(Map<String, List<Volume>> couponInfoMap);
    }

}
