/*
 * View model for one tile in the picker grid. Normal videos are built through
 * build(VideoPickerVM). That fills the cover URL and links check to the parent's checkedPosition,
 * so check marks follow the single selection. Subclasses for the fixed tiles override only the
 * layout and leave the fields empty.
 */
package com.alibaba.wireless.pick.publish.videopicker.item;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.pick.publish.videopicker.VideoPickerVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;

public class VideoItemVM extends AItemVM<VideoItemData> {

    public static final int VIDEO_ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int VIDEO_ITEM_VIEW_TYPE_TAKE = 1;
    public static final int VIDEO_ITEM_VIEW_TYPE_LOCAL = 2;

    @UIField(bindKey = "imgUrl")
    public String coverUrl;
    public OBField<Boolean> check = new OBField();
    /**
     * Set only by the two-argument constructor; items made with the one-argument constructor keep
     * 0.
     */
    public int position;
    public int itemViewType;

    public VideoItemVM(VideoItemData data) {
        super(data);
    }

    public VideoItemVM(VideoItemData data, int position) {
        super(data);
        this.position = position;
    }

    @Override
    public void buildObservableFields() {
        coverUrl = getData().getCoverUrl();
    }

    public void build(VideoPickerVM vm) {
        buildObservableFields();
        check.linkField(vm.checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                // Recomputed whenever checkedPosition changes, so the old item turns false and the
                // new one turns true.
                return vm.checkedPosition.get() == position;
            }
        });
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.video_picker_local_item;
    }
}
