package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The offer QR page shows the offer's title and shares the offer link, carrying its share key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareQrActivityTest {

    @Test
    public void shareSendsTheOfferLinkWithItsKey() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        Intent intent = new Intent(app, ShareQrActivity.class).putExtra("offer_id", "5521")
                .putExtra("sk", "k9").putExtra("title", "不锈钢螺栓").putExtra("companyName", "五金厂");

        ShareQrActivity page = Robolectric.buildActivity(ShareQrActivity.class, intent).setup().get();
        assertEquals("不锈钢螺栓", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.btn_share).performClick();

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alibaba.android.share.ShareActivity", share.getAction());
        ShareModel model = (ShareModel) share.getSerializableExtra("shareModel");
        assertEquals("http://detail.m.1688.com/page/index.html?offerId=5521&rpg-cnt=share.offerDetail&sk=k9", model.getShareUrl());
        assertEquals("五金厂", model.getShareContent());
    }
}
