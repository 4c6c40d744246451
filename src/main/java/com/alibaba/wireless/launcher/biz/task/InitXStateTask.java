/*
 * Startup task that hands the application and the launcher's params map unchanged to XState.init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

import mtopsdk.xstate.XState;

public class InitXStateTask extends TaggedTask {

	public InitXStateTask(String id) {
		super(id);
	}

	@Override
    public void run(Application application, HashMap<String, Object> hashMap) {
		XState.init(application, hashMap);
	}
}
