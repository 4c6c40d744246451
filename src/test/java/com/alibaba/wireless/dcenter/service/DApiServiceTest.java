package com.alibaba.wireless.dcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDParamParser;
import com.alibaba.wireless.dcenter.api.anno.DActionAnno;
import com.alibaba.wireless.dcenter.api.anno.DApiAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamParserAnno;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DApiServiceTest {

    public static class MapParser implements IDParamParser {
        @Override
        public Object parse(String key, Object params) {
            return ((Map) params).get(key);
        }
    }

    @DActionAnno(action = "greet")
    public static class GreetProcessor extends DActionProcessor {
        public GreetProcessor(DApiConfig config) {
            super(config);
        }

        @DApiAnno(apiname = "hello")
        @DParamParserAnno(parse = MapParser.class)
        public void hello(@DParamAnno(apiparam = "name") String name, @DParamAnno(apiparam = "times", required = false) int times) {
            DResponse response = new DResponse();
            response.success = true;
            response.data = "{\"greeting\":{\"text\":\"hello " + name + "\",\"times\":" + times + "}}";
            getConfig().callback.onDataArrive(response);
        }
    }

    public static class Page implements IDsyncSubscriber {
        String text;
        long times = -1;
        String errorType;

        @DSyncMethodAnno(target = "greeting")
        public void onGreeting(@DSyncAnno(path = "greeting.text") String text, @DSyncAnno(path = "greeting.times") long times) {
            this.text = text;
            this.times = times;
        }

        @Override
        public void onSyncError(String cmd, String errType, String errMsg, String errInfo) {
            errorType = errType;
        }
    }

    /** Takes the greeting object as a number, which it cannot be. */
    public static class Counter implements IDsyncSubscriber {
        @DSyncMethodAnno(target = "greeting")
        public void onGreeting(@DSyncAnno(path = "greeting") long count) {
        }

        @Override
        public void onSyncError(String cmd, String errType, String errMsg, String errInfo) {
        }
    }

    @Test
    public void aValueOneSubscriberCannotTakeStillReachesTheNext() {
        DApiService service = new DApiService();
        Page page = new Page();
        service.registerDsync(new Counter());
        service.registerDsync(page);
        service.getSync().addData("greet.hello", JSONObject.parseObject("{\"greeting\":{\"text\":\"hi\"}}"));

        service.notifyData("greeting");

        assertEquals("hi", page.text);
    }

    @Test
    public void aCommandRunsItsApiAndSyncsTheDataToSubscribers() {
        DServiceDispatcher.getInstance().registerAPI(GreetProcessor.class);
        DApiService service = new DApiService();
        Page page = new Page();
        service.registerDsync(page);

        Map<String, Object> params = new HashMap<>();
        params.put("name", "mro");
        service.exeCmd(Uri.parse("datax://greet.hello/page"), DServiceDispatcher.getInstance().getApiLibrary(), params);

        assertEquals("hello mro", page.text);
        assertEquals(0, page.times);
        assertNull(page.errorType);
        assertEquals(1, service.getSync().getCacheSize());
    }

    @Test
    public void aMissingRequiredParameterIsReportedAsASyncError() {
        DServiceDispatcher.getInstance().registerAPI(GreetProcessor.class);
        DApiService service = new DApiService();
        Page page = new Page();
        service.registerDsync(page);

        service.exeCmd(Uri.parse("datax://greet.hello/page"), DServiceDispatcher.getInstance().getApiLibrary(), new HashMap<String, Object>());

        assertEquals("InvalidParam", page.errorType);
        assertNull(page.text);
        assertEquals(0, service.getSync().getCacheSize());
    }

    @Test
    public void notifyingOtherTargetsLeavesASubscriberAlone() {
        DApiService service = new DApiService();
        Page page = new Page();
        service.registerDsync(page);
        JSONObject data = JSONObject.parseObject("{\"greeting\":{\"text\":\"hi\",\"times\":2}}");
        service.getSync().addData("greet.hello", data);

        service.notifyData("other");
        assertNull(page.text);
        service.notifyData("greeting");
        assertEquals("hi", page.text);
        assertEquals(2, page.times);
    }
}
