/*
 * Demo driver: startLogTest registers a callback with fixed text on a new LogHelper, stores the
 * LogCenter from getInstance, then starts a timer that sends a test line to it each second. mTimer
 * is static, so each start replaces the reference to any earlier timer.
 */
package com.alibaba.wireless.logcenter;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

import java.util.Timer;
import java.util.TimerTask;

public class LogTest
{
	private LogHelper mLogHelper = null;
	
	private LogCenter mLogCenter = null;
	
	private static Timer mTimer = null;
	
    protected static final String TAG = "LogTest";
	
	public void startLogTest()
	{
		LogHelper.LogCallback callback = new LogHelper.LogCallback() 
		{
			@Override
			public String onLog() 
			{
				// 只返回相关维度的信息, 请不要返回TimeStamp等
				return "LogTest";
			}
		};
		
		// 每个listener 对应一个update
		mLogHelper = LogHelper.create();
		mLogHelper.addLogListener(callback);
		
		// Assigned before the timer starts, as its first run has a delay of 0.
		mLogCenter = LogCenter.getInstance();
		
		startLogTimer();
	}
	
	private void startLogTimer()
	{
        mTimer = new Timer();
        // Runs on the Timer's one background thread, first with no delay and then every 1000 ms
        // until the timer is cancelled.
        mTimer.schedule(new TimerTask() 
        {
            @Override
            public void run()
            {
                if (Global.isDebug())
                {
                	Log.i(TAG, "Thread name: " + Thread.currentThread().getName());
                }
                mLogCenter.aliLog("hello logCenter\n");
            }
        } , 0, 1 * 1000);
	}
}
