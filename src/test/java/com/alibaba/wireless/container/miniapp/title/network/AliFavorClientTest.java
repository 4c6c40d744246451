package com.alibaba.wireless.container.miniapp.title.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.network.CommonListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/** The mini-app title bar's favour clients ask the gateway and tell their listener its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliFavorClientTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void checkAndAddFavourAnswerFromTheGateway() throws Exception {
        LocalGateway.clear();
        LocalGateway.put("mtop.alibaba.wireless.hetu.isCommonFollow", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        LocalGateway.put("mtop.alibaba.wireless.hetu.commonFollow", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}");

        Recorder checked = new Recorder();
        new AliCheckFavorClient(new AliFavorParam("3000000001"), checked).execute();
        assertEquals("ok:true", checked.next());

        Recorder added = new Recorder();
        new AliAddFavorClient(new AliFavorParam("3000000001"), added).execute();
        assertEquals("ok:true", added.next());

        List<MtopRequest> sent = LocalGateway.requests();
        assertEquals("mtop.alibaba.wireless.hetu.commonFollow", sent.get(1).getApiName());
        String followArgs = JSON.parseObject(sent.get(1).getData()).getString("followArgs");
        assertEquals("miniApp", JSON.parseObject(followArgs).getString("followType"));
        assertEquals("3000000001", JSON.parseObject(followArgs).getString("followId"));
        assertTrue(sent.get(1).isNeedSession());
    }

    @Test
    public void withoutTheGatewayRemovingFailsWithTheNetworkError() throws Exception {
        LocalGateway.clear();
        Recorder removed = new Recorder();
        new AliRemoveFavorClient(new AliFavorParam("3000000001"), removed).execute();
        assertTrue(removed.next(), removed.next().startsWith("fail:"));
    }

    private static class Recorder implements CommonListener<Boolean, Boolean> {
        private final BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        private String last;

        @Override
        public void onSuccess(Boolean successData) {
            results.add("ok:" + successData);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg, Boolean failureData) {
            results.add("fail:" + errorCode);
        }

        String next() throws InterruptedException {
            if (last == null) {
                last = results.poll(5, TimeUnit.SECONDS);
            }
            return last;
        }
    }
}
