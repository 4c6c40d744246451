/*
 * Wraps one CouponModel and copies its five text values into observable fields for binding.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

public class CouponViewModel extends BaseViewModel<CouponModel> {
    private OBField<String> couponName = new OBField<String>();
    private OBField<String> couponDesc = new OBField<String>();
    private OBField<String> couponType = new OBField<String>();
    private OBField<String> validTime = new OBField<String>();
    private OBField<String> condition = new OBField<String>();

    public CouponViewModel(CouponModel data) {
        super(data);
        // build runs here, not in the super constructor, because the OBField initializers only run
        // after super returns. By this point they are non-null when updateModel sets them.
        build(data);
    }

    @Override
    protected void updateModel() {
        super.updateModel();

        CouponModel couponModel = getModel();

        // A null model leaves every field at its initial, unset state.
        if (couponModel == null) {
            return;
        }

        couponName.set(couponModel.getCouponName());
        couponDesc.set(couponModel.getCouponDesc());
        couponType.set(couponModel.getCouponType());
        validTime.set(couponModel.getValidTime());
        condition.set(couponModel.getCondition());
    }
}
