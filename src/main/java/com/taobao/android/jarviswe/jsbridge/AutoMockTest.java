package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.util.HashMap;

/**
 * Runs a registered solution once with mock input for the debug page and reports how it ended.
 */
public class AutoMockTest {

    public static class MockTestBean {
        public String taskName;
        public String mmd5;
    }

    public void autoMockRun(final MockTestBean bean, final WVCallBackContext callback) {
        DAI.runComputeByAlias(bean.taskName, new HashMap<String, Object>(), new DAICallback() {
            @Override
            public void onSuccess(Object... result) {
                WVResult wvResult = new WVResult();
                wvResult.addData("taskName", bean.taskName);
                wvResult.addData("mmd5", bean.mmd5);
                callback.success(wvResult);
            }

            @Override
            public void onError(DAIError error) {
                callback.error(String.valueOf(error));
            }
        });
    }
}
