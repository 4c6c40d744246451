package com.alibaba.wireless.pick.component.nofollowheader;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The header shown to a buyer who follows no seller yet: its title and subtitle.
 */
public class NoFollowHeaderPOJO implements ComponentData {
    @UIField
    public String title;

    @UIField
    public String subTitle;
}
