/*
 * Runs another IMTask, logs how many milliseconds it took, and catches anything it throws, so the
 * caller carries on after a failing task.
 */
package com.alibaba.wireless.mx.pretasks;

import com.alibaba.wireless.utils.ResLogger;

public class SafeTask implements IMTask{

	private final IMTask mTask;
	
	public SafeTask(IMTask task){
		mTask = task;
	}
	
	@Override
	public String taskName() {
		return mTask.taskName();
	}

	@Override
	public void run() {
		try{
			long count = System.currentTimeMillis();
			mTask.run();
			count = System.currentTimeMillis() - count;
			ResLogger.v("Task : " + taskName() + " 耗时 : " + count);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

}
