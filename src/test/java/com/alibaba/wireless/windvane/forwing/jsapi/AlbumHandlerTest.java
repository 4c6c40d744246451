package com.alibaba.wireless.windvane.forwing.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's photoPicker call reaches the album handler by its bridge name: the "take a photo /
 * choose from the album" sheet shows, and the row the user taps is answered to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumHandlerTest {

    @Test
    public void photoPickerShowsTheChoiceAndAnswersTheTappedRow() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView webView = new AliWebView(page);
        List<String> answers = new ArrayList<>();

        WVCallMethodContext call = new WVCallMethodContext();
        call.webview = webView;
        call.objectName = "Album";
        call.methodName = "photoPicker";
        call.token = "1";
        call.params = "{}";
        WVJsBridge.getInstance().exCallMethod(webView.getEntryManager(), call, null, answers::add);

        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        View album = ((ViewGroup) sheet.getContentView()).getChildAt(1);
        album.performClick();

        assertEquals(1, answers.size());
        assertEquals("从相册选择", JSON.parseObject(answers.get(0)).getJSONObject("data").getString("type"));
    }
}
