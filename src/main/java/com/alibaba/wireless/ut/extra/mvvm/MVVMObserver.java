/*
 * Event-bus subscriber that MVVMDataAttacher registers on each view model. It turns clicks,
 * list-item clicks, touches and open-URL actions into tracking keys ending in "_MVVM". It commits
 * them as view clicks when trackAllMVVM is on or the config enables the key, and it commits
 * exposure on pull-to-refresh. All handlers run on the posting thread.
 */
package com.alibaba.wireless.ut.extra.mvvm;

import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.TouchEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.viewtracker.api.TrackerManager;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class MVVMObserver {

    public static String MVVM_SUFFIX = "_MVVM";
    /**
     * Static and shared by every observer and by MVVMDataAttacher's tagging; when true, it
     * bypasses the per-key config check in both places.
     */
    public static boolean trackAllMVVM = false;
    private ViewModel viewModel;

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        //下拉刷新时提交曝光
        switch (event.getAction()) {
            case REFRESH:
                TrackerManager.getInstance().commitExposureEventOnRefresh();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ClickEvent event) {
        String args = event.getEvent() + MVVM_SUFFIX;
        // When the click carries no item data, the event is rebuilt with the bound view model's
        // data model so attachers can read paths from it; the key was computed beforehand and
        // stays the same.
        if ((event.getItemData() == null) && viewModel != null && viewModel.getDataModel() != null) {
            event = new ClickEvent(event.getSource(), event.getEvent(),
                    event.getXPath(), event.getPosition(), viewModel.getDataModel());
        }
        commit(args, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ListItemClickEvent event) {
        // List-item keys come from the xpath, not the event name.
        String args = event.getXPath() + MVVM_SUFFIX;
        commit(args, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(TouchEvent event) {
        String args = event.getEvent() + MVVM_SUFFIX;
        commit(args, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(OpenURLActionEvent event) {
        String args = event.getXPath() + "." + event.getEvent() + MVVM_SUFFIX;
        commit(args, event);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void commit(String args, Object object) {
        boolean commitEvent = trackAllMVVM || CommonHelper.isCommitFormConfig(args);
        if (!commitEvent) {
            return;
        }
        // The data is collected for this key and sent with an empty page name.
        Map<String, String> data = DataAttachCenter.getInstance().dataFetchForConfig(object, args, null);
        DataTrack.getInstance().viewClick("", args, data);
    }
}
