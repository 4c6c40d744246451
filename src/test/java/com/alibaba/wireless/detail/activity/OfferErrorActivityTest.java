package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultButtonModel;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The offer error page shows the server's reason and its buttons; a link button opens its link and
 * any other button type does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferErrorActivityTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    private static OfferResultButtonModel button(String text, String type, String link) {
        OfferResultButtonModel button = new OfferResultButtonModel();
        button.setBtnContent(text);
        button.setBtnType(type);
        button.setBtnLink(link);
        return button;
    }

    @Test
    public void theReasonAndItsLinkButtonAreShown() {
        AtomicReference<Uri> opened = NavnReset.catchHost("similar.shop.example");
        OfferFilterTypeModel model = new OfferFilterTypeModel();
        model.setFilterContent("该商品已下架");
        model.setBtnModelList(Arrays.asList(button("返回", "back", "https://home.shop.example/"),
                button("看相似", "href", "https://similar.shop.example/list?offerId=5521")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferErrorActivity.class)
                .putExtra(OfferErrorActivity.EXTRA_FILTER_TYPE, model);

        OfferErrorActivity page = Robolectric.buildActivity(OfferErrorActivity.class, intent).setup().get();

        assertEquals("该商品已下架", ((TextView) page.findViewById(R.id.message)).getText().toString());
        TextView second = page.findViewById(R.id.button_2);
        assertEquals(View.VISIBLE, second.getVisibility());
        page.findViewById(R.id.button).performClick();
        assertNull(opened.get());
        second.performClick();
        assertEquals("https://similar.shop.example/list?offerId=5521", opened.get().toString());
    }
}
