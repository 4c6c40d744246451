package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The place search beside the map: an empty keyword asks for one; a keyword runs the POI search,
 * whose server can't be reached here, so the page stays open with no places listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionSearchActivityTest {

    @Test
    public void searchAsksForAKeywordThenSearchesAroundThePlace() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        Intent intent = new Intent(app, PositionSearchActivity.class)
                .putExtra("latitude", 30.27).putExtra("longitude", 120.15);
        PositionSearchActivity page = Robolectric.buildActivity(PositionSearchActivity.class, intent).setup().get();

        page.findViewById(R.id.ww_search_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入搜索关键字", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        ((EditText) page.findViewById(R.id.ww_search_input)).setText("西湖");
        page.findViewById(R.id.ww_search_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
    }
}
