package com.alibaba.wireless.divine_purchase.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseMainActivityTest {

    @Test
    public void thePurchasePageHoldsThePurchaseList() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        MtopApiManager.instance().init(app);
        PurchaseMainActivity activity = Robolectric.buildActivity(PurchaseMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        boolean hasList = false;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            hasList |= f instanceof PurchaseMainFragment;
        }
        assertTrue(hasList);
        assertNotNull(activity.findViewById(R.id.purchase_viewpager));
    }
}
