/*
 * Header data: setCompany stores the company and pushes "<company> >" into the observable name,
 * which the layout shows.
 */
package com.alibaba.wireless.favorite.coupon.component.header;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;

public class HeaderPOJO implements ComponentData{
    public OBField<String> name = new OBField<>("");
    public String sellerMemberId;

    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
        String nameStr = company + " >";
        // A null or empty company leaves name at its previous value, which starts as the empty
        // string.
        if(!TextUtils.isEmpty(company)){
            name.set(nameStr);
        }
    }
}
