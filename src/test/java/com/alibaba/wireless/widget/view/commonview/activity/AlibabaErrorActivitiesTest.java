package com.alibaba.wireless.widget.view.commonview.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlibabaErrorActivitiesTest {

    @Test
    public void errorScreensShowTitleBarAndErrorView() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AlibabaNODataActivity noData = Robolectric.setupActivity(AlibabaNODataActivity.class);
        assertEquals("加载失败", ((TextView) noData.findViewById(R.id.v5_common_title)).getText().toString());
        assertEquals(View.VISIBLE, noData.findViewById(R.id.v5_no_data_ac).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaNONetActivity.class)
                .putExtra(AlibabaNONetActivity.NOT_NET_FINISH, true);
        AlibabaNONetActivity noNet = Robolectric.buildActivity(AlibabaNONetActivity.class, intent).setup().get();
        assertEquals("加载失败", ((TextView) noNet.findViewById(R.id.v5_common_title)).getText().toString());
        assertEquals(View.VISIBLE, noNet.findViewById(R.id.v5_no_net_ac).getVisibility());
    }
}
