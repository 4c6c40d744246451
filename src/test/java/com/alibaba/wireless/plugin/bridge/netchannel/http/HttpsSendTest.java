package com.alibaba.wireless.plugin.bridge.netchannel.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.plugin.bridge.netchannel.NetCallBack;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A plug-in's signed OpenAPI call answers its callback: a path that is not "/a/b/c", or a call
 * without a token, is refused before anything is sent, and a token with no stored credentials
 * (nobody is signed in here, so none are stored) answers "no install".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpsSendTest {

    @Test
    public void malformedCallsAnswerTheirErrorCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        final List<String> got = new ArrayList<>();
        NetCallBack callBack = new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                got.add("success:" + result);
            }

            @Override
            public void onError(int code, String msg) {
                got.add(code + ":" + msg);
            }
        };

        HttpsSend.sendData2Ocean("/ns/api", null, "tok", callBack);
        HttpsSend.sendData2Ocean("/ns/1/api", null, "", callBack);
        HttpsSend.sendData2Ocean("/ns/1/api", null, "tok", callBack);

        assertEquals("-1:params error", got.get(0));
        assertEquals("-1:params error", got.get(1));
        assertEquals("-1:no install", got.get(2));
    }
}
