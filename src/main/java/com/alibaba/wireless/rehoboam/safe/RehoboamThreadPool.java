/*
 * Runs background work through two static executors built once when the class loads: a looper
 * thread that takes delayed tasks and their cancellation, and a thread pool that runs tasks at
 * once and hands back their Future. Delayed tasks run on the schedule thread itself, so a slow one
 * holds up every later delayed task.
 */
package com.alibaba.wireless.rehoboam.safe;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wireless.core.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RehoboamThreadPool {
	private static final String TAG = "RehoboamThreadPool";
	private static HandlerThread scheduleHandlerThread;
	private static Handler scheduleHandler;
	private static ThreadPoolExecutor highExecutor;
	static{
		scheduleHandlerThread = new HandlerThread("RehoboamScheduleThread");
		scheduleHandlerThread.start();
		scheduleHandler = new Handler(scheduleHandlerThread.getLooper());
		// Two core threads stay alive; with an unbounded deque, further tasks wait in the queue
		// while both are busy.
		highExecutor = new ThreadPoolExecutor(2,10,1, TimeUnit.HOURS,
			new LinkedBlockingDeque<Runnable>(),
			new Factory("Rehoboam Worker(H)"));
	}
	
	public static void runTaskDelayed(Runnable r,long time){
		scheduleHandler.postDelayed(r, time);
	}
	public static void removeTask(Runnable r) {
		// Only pending posts of this same Runnable instance are removed; one already running is
		// not stopped.
		scheduleHandler.removeCallbacks(r);
	}
	public static Future<?> runTask(Runnable r){
		return highExecutor.submit(r);
	}

	private static class Factory implements ThreadFactory {
		AtomicInteger seq = new AtomicInteger(0);
		String name;
		Factory(String name) {
			this.name = name;
		}
		
		@Override
		public Thread newThread(Runnable r){
			// The counter starts at 0 and is incremented first, so the first worker is named
			// "Rehoboam Worker(H)1".
			Thread thread = new Thread(r,name+seq.incrementAndGet());
			Log.i(TAG, "thread created! "+thread.getName());
			thread.setPriority(Thread.NORM_PRIORITY);
			return thread;
		}
	}

}
