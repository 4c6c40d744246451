/*
 * Holds a single process-wide ITaskReceiver and forwards task starts and custom-data lookups to
 * it; until a non-null receiver is set, beginTask does nothing and getCustomData returns null.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

public class TaskReceiverMgr {
	private static TaskReceiverMgr s_Instance = new TaskReceiverMgr();

	private ITaskReceiver mReceiver;

	public static TaskReceiverMgr getInstance() {
		return s_Instance;
	}

	public void beginTask(int taskID, Object data, Runnable runnable) {
		if (mReceiver != null) {
			mReceiver.onTaskBegin(taskID, data, runnable);
		}
	}

	public void beginTask(Context context, int taskID, Object data, Runnable runnable) {
		if (mReceiver != null) {
			mReceiver.onTaskBegin(context, taskID, data, runnable);
		}
	}

	public void setTaskReceiver(ITaskReceiver receiver) {
		mReceiver = receiver;
	}

	public Object getCustomData(int id, Object...args) {
		if (mReceiver != null) {
			return mReceiver.getCustomData(id, args);
		}
		return null;
	}
}
