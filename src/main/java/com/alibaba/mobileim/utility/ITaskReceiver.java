package com.alibaba.mobileim.utility;

import android.content.Context;

/**
 * The host's receiver of tasks relayed through TaskReceiverMgr.
 */
public interface ITaskReceiver {

	void onTaskBegin(int taskID, Object data, Runnable runnable);

	void onTaskBegin(Context context, int taskID, Object data, Runnable runnable);

	Object getCustomData(int id, Object... args);
}
