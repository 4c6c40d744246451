/*
 * Data for one coupon row: plain fields filled from the page data, plus two observable visibility
 * flags that setStatus keeps opposite. It also has two getters that add fixed labels to the
 * condition and time span for binding.
 */
package com.alibaba.wireless.favorite.coupon.component.couponitem;

import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class CouponItemPOJO implements ComponentData {

    public String id;

    public String itemId;
    @UIField
    public String title;
    public String condition;
    public String timeSpan;
    public String type;
    /**
     * Kept private so every change goes through setStatus, which also updates the visibility
     * flags.
     */
    private String status;

    /**
     * 已领取显示
     */
    public OBField<Integer> received = new OBField<>(View.GONE);

    /**
     * 未领取显示
     */
    public OBField<Integer> unreceived = new OBField<>(View.GONE);

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        // Only "received" and "unreceived" change visibility; any other value, including null, is
        // stored but leaves both flags as they were.
        if ("received".equals(status)) {
            received.set(View.VISIBLE);
            unreceived.set(View.GONE);
        } else if ("unreceived".equals(status)) {
            unreceived.set(View.VISIBLE);
            received.set(View.GONE);
        }
    }

    @UIField(bindKey = "conditionText")
    public String getConditionText() {
        // Plain concatenation, so a null condition yields the label followed by "null".
        return "使用条件: " + condition;
    }

    @UIField(bindKey = "timeSpanText")
    public String getTimeSpanText() {
        return "有效时间：" + timeSpan;
    }
}
