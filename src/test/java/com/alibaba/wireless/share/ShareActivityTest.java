package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.mro.init.normal.ShareInitTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.jsbridge.AliLongTextHandler;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.DynamicShareWebView;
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

import java.util.ArrayList;
import java.util.List;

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
        if (!"mro_dynamic_share.json".equals(ShareConfig.SHARE_CHANNEL_FILE_NAME)) {
            // the init job keeps its name for the process: a second test's task would throw
            new ShareInitTask().execute("main");
        }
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

    @Test
    public void theSharePageSetsTheChannelsThroughItsBridges() {
        LocalGateway.put("mtop.alibaba.dynamicshare.share", "1.0",
                "{\"data\":{\"templateUrl\":\"https://m.example.com/share/t.html\"}}");
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.example.com/offer/1.html");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareModel", model)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView channels = activity.findViewById(R.id.dynamic_share_recycler_view);
        assertEquals(3, channels.getAdapter().getItemCount());

        DynamicShareWebView page = activity.findViewById(R.id.dynamic_share_web_view);
        String path = sendLongText(page, "{\\\"settings\\\":[{\\\"channelName\\\":\\\"copyurl\\\"}]}");
        assertTrue(WVJsBridge.getInstance().callMethod(page.getEntryManager(), page,
                "hybrid://AliShareInfo:2/setShareInfo?{\"data\":\"" + path + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, channels.getAdapter().getItemCount());
    }

    @Test
    public void aSetShareInfoWithoutParametersSetsTheDefaultChannels() {
        LocalGateway.put("mtop.alibaba.dynamicshare.share", "1.0",
                "{\"data\":{\"templateUrl\":\"https://m.example.com/share/t.html\"}}");
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.example.com/offer/1.html");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareModel", model)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView channels = activity.findViewById(R.id.dynamic_share_recycler_view);
        assertEquals(3, channels.getAdapter().getItemCount());

        DynamicShareWebView page = activity.findViewById(R.id.dynamic_share_web_view);
        WVJsBridge.getInstance().callMethod(page.getEntryManager(), page, "hybrid://AliShareInfo:2/setShareInfo?");
        shadowOf(Looper.getMainLooper()).idle();

        // of the eight default channels, copy link and message need no app
        assertEquals(2, channels.getAdapter().getItemCount());
    }

    @Test
    public void aSecondLongTextHoldsOnlyItsOwnText() {
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.example.com/offer/1.html");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareModel", model)).setup().get();
        DynamicShareWebView page = activity.findViewById(R.id.dynamic_share_web_view);

        assertEquals("first", AliLongTextHandler.getPath(sendLongText(page, "first")));
        assertEquals("second", AliLongTextHandler.getPath(sendLongText(page, "second")));
    }

    @Test
    public void aModelWithAPictureReachesThePanelThroughTheIntentsParcel() {
        LocalGateway.put("mtop.alibaba.dynamicshare.share", "1.0",
                "{\"data\":{\"templateUrl\":\"https://m.example.com/share/t.html\"}}");
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.example.com/offer/1.html");
        model.setSharePic(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareModel", model);
        // the system parcels the intent on its way to the new screen
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, delivered).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithAToastWithoutAShareModel() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("数据异常，请重新尝试~", toast.getText().toString());
        assertTrue(activity.isFinishing());
    }

    /** Hands the page's text to AliLongText in one piece and returns the path it answers. */
    private static String sendLongText(DynamicShareWebView page, String data) {
        List<String> answers = new ArrayList<>();
        WVCallMethodContext text = new WVCallMethodContext();
        text.webview = page;
        text.objectName = "AliLongText";
        text.methodName = "addData";
        text.token = "1";
        text.params = "{\"data\":\"" + data + "\",\"over\":true}";
        WVJsBridge.getInstance().exCallMethod(page.getEntryManager(), text, null, answers::add);
        return JSON.parseObject(answers.get(0)).getString("path");
    }

    @Test
    public void aLocalPictureThatCannotBeUploadedIsSharedAsTheDefaultPicture() throws InterruptedException {
        ShareModel model = new ShareModel();
        model.setNativeUrl(true);
        // no upload server here: the upload fails
        model.setSharePicUrl(RuntimeEnvironment.getApplication().getCacheDir() + "/offer.jpg");
        for (int i = 0; i < 1500 && model.getSharePicUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShareConfig.defaultPicUrl, model.getSharePicUrl());
    }
}
