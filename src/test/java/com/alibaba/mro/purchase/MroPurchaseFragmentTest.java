package com.alibaba.mro.purchase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.pager.LazyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroPurchaseFragmentTest {

    @Test
    public void theCartTabShowsThePurchaseList() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the API configs the purchase list's requests are made from
        MtopApiManager.instance().init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // made as the home screen's tab manager makes it
        MroPurchaseFragment fragment = MroPurchaseFragment.newInstance_2();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "cart").commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.getView().isShown());
        // the purchase list pager with its item pages, and the order bar under it
        LazyViewPager pager = fragment.getView().findViewById(R.id.purchase_viewpager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 0);
        assertNotNull(fragment.getView().findViewById(R.id.purchase_btn_submit));
    }
}
