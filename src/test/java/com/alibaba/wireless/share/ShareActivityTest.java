package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mro.init.normal.ShareInitTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The share panel opened by the "com.alibaba.android.share.ShareActivity" action that the web,
 * Weex and live pages send: it lists the default channels from the app's channel file and, when
 * the share API gives no page, tells the user and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new ShareInitTask().execute("main");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listsTheDefaultChannelsAndClosesWithoutASharePage() {
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.example.com/offer/1.html");
        model.setFromWhere("_offer");
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("shareModel", model);
        Intent resolved = new Intent(intent).setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(ShareActivity.class.getName(), resolved.getComponent().getClassName());

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, resolved).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView channels = activity.findViewById(R.id.dynamic_share_recycler_view);
        assertTrue(channels.getAdapter().getItemCount() > 0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("数据异常，请重新尝试~", toast.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
