/*
 * Fixed tile for recording a new video, built for data type 1, with no bound fields and its own
 * layout.
 */
package com.alibaba.wireless.pick.publish.videopicker.item;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;

public class TakeVideoVM extends VideoItemVM {

    public TakeVideoVM(VideoItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {

    }

    @Override
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.video_picker_item_fixed_first;
    }
}
