package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.kit.util.Env;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The expression package detail screen, opened from its manifest entry with the account and the
 * package's shop id, shows the package the store's detail request answers: its name, its
 * expressions and a download button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionPkgDetailActivityTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void showsThePackageTheStoreAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.wireless.expression.shop.detail", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"shopId\":\"77\",\"title\":\"熊猫\",\"description\":\"熊猫表情\",\"size\":\"1048576\","
                + "\"downloadUrl\":\"https://cdn.example/77.zip\",\"expressions\":["
                + "{\"pid\":\"1\",\"name\":\"hi\",\"staticPath\":\"file:///sdcard/hi.png\"},"
                + "{\"pid\":\"2\",\"name\":\"bye\",\"staticPath\":\"file:///sdcard/bye.png\"}]}]}}");

        Intent intent = new Intent(app, ExpressionPkgDetailActivity.class)
                .putExtra("EXTRA_USER_CONTEXT_KEY", new Account("2200", "cnalichn2200"))
                .putExtra(ExpressionPkgDetailFragment.EXTRA_SHOP_ID, "77");
        assertEquals(ExpressionPkgDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<ExpressionPkgDetailActivity> controller = Robolectric.buildActivity(ExpressionPkgDetailActivity.class, intent).setup();
        TextView name = null;
        for (int i = 0; i < 100 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            name = controller.get().findViewById(R.id.txt_name);
        }

        assertEquals("熊猫", name.getText().toString());
        GridView grid = controller.get().findViewById(R.id.grid_content);
        assertEquals(2, grid.getAdapter().getCount());
        Button download = controller.get().findViewById(R.id.btn_action);
        assertEquals("下载", download.getText().toString());
        assertTrue(LocalGateway.requests().get(0).getData().contains("77"));
    }
}
