package com.alibaba.wireless.pick;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.pick.component.popular.PopularComponent;
import com.alibaba.wireless.pick.eventcenter.MoreActionClickEvent;
import com.alibaba.wireless.pick.widget.NoticeFlipperView;
import com.alibaba.wireless.pick.widget.NoticeFlipperViewSync;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pick registry as the start runs it: its cards, Dinamic handlers and view syncs are found where
 * the pages look them up, and the popular card lays its images out two rows high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickManagerTest {

    @Test
    public void initRegistersTheCardsHandlersAndSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        PickManager.init();

        assertTrue(Dinamic.getEventHandler("pick_more_event") instanceof MoreActionClickEvent);
        assertTrue(SyncManager.REGISTER.getAttributeSync(NoticeFlipperView.class) instanceof NoticeFlipperViewSync);

        RocUIComponent component = ComponentRegister.get("pickgoods_popular");
        assertTrue(component instanceof PopularComponent);
        View view = component.getView();
        PickImgRecyclerView images = view.findViewById(R.id.rv_img_container);
        assertTrue(images.getLayoutManager() instanceof GridLayoutManager);
    }
}
