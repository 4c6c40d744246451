/*
 * Turns the model's video list into item view models and tracks a single selection as a list index
 * in checkedPosition, where -1 means none. The enable field is derived from that index. The
 * constructor starts the model on page 1 with 20 items and a 14 day limit. loadMore and refresh
 * move the page and then reload.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.videopicker.item.LocalVideoVM;
import com.alibaba.wireless.pick.publish.videopicker.item.TakeVideoVM;
import com.alibaba.wireless.pick.publish.videopicker.item.VideoItemVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerVM extends ABaseVM<VideoListData, VideoModel> {
    @UIField
    public List<VideoItemVM> list;
    public OBField<Boolean> enable = new OBField();
    public OBField<Integer> checkedPosition = new OBField();
    @UIField
    public String wormTip;
    private int mType;

    public VideoPickerVM(@NonNull int type) {
        checkedPosition.set(-1);
        enable.linkField(checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                // enable is true exactly when some position is checked.
                return checkedPosition.get() != -1;
            }
        });

        if (type == 1) {
            wormTip = "挑货只可以发10秒以内的视频";
        } else {
            wormTip = "最近14天在挑货发布过的短视频";
        }

        mType = type;

        setModel(new VideoModel(type, 1, 20, 14));
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        if (getModel().getData() != null && getModel().getData().getVideoList() != null) {
            list = new ArrayList<VideoItemVM>();
            // The list is rebuilt from index 0 each time, so positions count the placeholders. On
            // cloud page 1 the first real video has position 2.
            for (int t = 0, len = getModel().getData().getVideoList().size(); t < len; ++t) {
                list.add(item2ItemVM(t, getModel().getData().getVideoList().get(t)));
            }
        }
    }

    private VideoItemVM item2ItemVM(int position, VideoItemData data) {
        VideoItemVM item = null;
        if (data.getDataType() == 1) {
            item = new TakeVideoVM(data);
            item.itemViewType = VideoItemVM.VIDEO_ITEM_VIEW_TYPE_TAKE;
        } else if (data.getDataType() == 2) {
            item = new LocalVideoVM(data);
            item.itemViewType = VideoItemVM.VIDEO_ITEM_VIEW_TYPE_LOCAL;
        } else {
            item = new VideoItemVM(data, position);
            item.itemViewType = VideoItemVM.VIDEO_ITEM_VIEW_TYPE_NORMAL;
            // Only normal items call build, so only they get a cover URL and a check flag linked
            // to the selection.
            item.build(this);
        }
        return item;
    }

    public void setCheckedItem(@androidx.annotation.NonNull VideoItemVM vm) {
        // Toggles the selection: with position 3 checked, tapping 3 sets -1, while tapping 5 moves
        // the selection to 5.
        checkedPosition.set(vm.position == checkedPosition.get() ? -1 : vm.position);
    }

    public void loadMore() {
        getModel().setCurrentPage(getModel().getCurrentPage() + 1);
        loadData();
    }

    public void refresh() {
        getModel().setCurrentPage(1);
        // The selection is cleared because the positions of the reloaded list need not match the
        // old items.
        checkedPosition.set(-1);
        loadData();
    }

    @androidx.annotation.NonNull
    public VideoItemVM getCheckedItem() {
        int position = checkedPosition.get();
        return list.get(position);
    }
}
