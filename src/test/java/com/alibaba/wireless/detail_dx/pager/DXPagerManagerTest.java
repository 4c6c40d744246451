package com.alibaba.wireless.detail_dx.pager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The offer detail's pager list against the top bar's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXPagerManagerTest {

    private static Pager<Object> pager(final String key) {
        return new Pager<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public View getMainView() {
                return null;
            }

            @Override
            public String getKey() {
                return key;
            }
        };
    }

    @Test
    public void removePagerKeepsThePagersTheNavbarStillLists() {
        Pager<Object> product = pager("product");
        DXPagerManager manager = new DXPagerManager(new ArrayList<Pager>(Arrays.asList(product, pager("shop"))));
        TopNavbar navbar = new TopNavbar();
        navbar.setKey("product");

        manager.removePager(Collections.singletonList(navbar));

        assertEquals(Collections.singletonList(product), manager.getPagerList());
    }
}
