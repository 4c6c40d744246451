/*
 * Title data bound to the layout: coupon selects the coupon or the member icon, and title is
 * exposed under the bind key "name".
 */
package com.alibaba.wireless.favorite.coupon.component.title;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class TitlePOJO implements ComponentData {
    public boolean coupon;
    public String title;

    @UIField(bindKey = "icon")
    public int getIcon() {
        return coupon ? R.drawable.fav2018_icon_coupon : R.drawable.fav2018_icon_member;
    }

    @UIField(bindKey = "name")
    public String getName() {
        return title;
    }
}
