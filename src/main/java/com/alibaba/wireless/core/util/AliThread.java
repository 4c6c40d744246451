/*
 * Starts each submitted Runnable on its own new thread, setting a coarse Java priority in submit
 * and then, from inside the new thread, the finer Android thread priority that was requested.
 */
package com.alibaba.wireless.core.util;

import android.os.Process;

public class AliThread {

	public static final int THREAD_PRIORITY_IMPORTANT = -5;
	public static final int THREAD_PRIORITY_HIGHT = -2;
	public static final int THREAD_PRIORITY_DEFAULT = Process.THREAD_PRIORITY_BACKGROUND;
	public static final int THREAD_PRIORITY_LOW = Process.THREAD_PRIORITY_BACKGROUND;

	private static final String THREAD_NAME = "Ali_Thread";

	/**
	 * A value matching none of the constants skips the Java mapping, so the thread keeps the
	 * priority it inherits from the calling thread, but the raw value still reaches
	 * Process.setThreadPriority.
	 */
	public static void submit(Runnable runable, String threadName, int priority) {
		PriorityThread p = new PriorityThread(runable, priority);
		p.setName(threadName);
		// java的优先级集合并没有底层的优先级区间大
		if (priority == THREAD_PRIORITY_IMPORTANT) {
			p.setPriority(Thread.MAX_PRIORITY - 1);
		} else if (priority == THREAD_PRIORITY_HIGHT) {
			p.setPriority(Thread.NORM_PRIORITY + 1);
		} else if (priority == THREAD_PRIORITY_DEFAULT) {
			p.setPriority(Thread.NORM_PRIORITY);
		} else if (priority == THREAD_PRIORITY_LOW) {
			p.setPriority(Thread.NORM_PRIORITY - 1);
		}

		p.start();
	}

	public static void submit(Runnable runable, int priority) {
		submit(runable, THREAD_NAME, priority);
	}

	private static class PriorityThread extends Thread {
		private int mPriority = THREAD_PRIORITY_DEFAULT;
		private Runnable runnable;

		public PriorityThread(Runnable runable, int priority) {
			this.runnable = runable;
			mPriority = priority;
		}

		@Override
		public void run() {
			// This must run here on the new thread, because the one-argument setThreadPriority
			// changes only the thread that calls it.
			Process.setThreadPriority(mPriority);
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
