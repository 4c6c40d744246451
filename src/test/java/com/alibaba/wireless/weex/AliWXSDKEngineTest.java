package com.alibaba.wireless.weex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starting Weex registers the app's components, and a page's attributes reach the registered one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWXSDKEngineTest {

    @Test
    public void iconFontComponentIsRegisteredAndTakesThePageAttributes() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        Class<?> type = WXSDKEngine.getComponentClass("iconfont");

        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent<?> icon = (WXComponent<?>) type
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData("1", "iconfont", "0"));
        java.lang.reflect.Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);
        set.invoke(icon, "name", "\ue600");
        set.invoke(icon, "color", "#ff0000");
        set.invoke(icon, "color", "red");

        TextView view = (TextView) icon.getHostView();
        assertEquals("\ue600", view.getText().toString());
        // only "#" colours are taken
        assertEquals(Color.RED, view.getCurrentTextColor());
    }
}
