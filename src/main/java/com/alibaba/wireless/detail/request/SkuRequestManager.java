/*
 * Debounces network requests. Each addRequest cancels any pending message and schedules the new
 * task 300 ms later on one shared handler, so only the last request made within that window
 * reaches the net service. The handler is built in the private constructor of the eagerly created
 * singleton, so it uses the looper of the thread that initialises the class.
 */
package com.alibaba.wireless.detail.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class SkuRequestManager {

	private static SkuRequestManager instance = new SkuRequestManager();
	private Handler mHandler;
	
	private static class Task{
		NetRequest request;
		NetDataListener netDataListener;
	}
	
	private SkuRequestManager(){
		mHandler = new RequestHandler();
	}
	public static SkuRequestManager getInstance(){
		return instance;
	}
	
	public void addRequest(NetRequest request, NetDataListener netDataListener){
		// Removing pending EXECUTE messages discards the earlier task, so its listener is never
		// called.
		mHandler.removeMessages(RequestHandler.EXECUTE);	
		Task t = new Task();
		t.request = request;
		t.netDataListener = netDataListener;
		
		Message msg = new Message();
		msg.what = RequestHandler.EXECUTE;
		msg.obj = t;
		mHandler.sendMessageDelayed(msg, 300l);
	}
	
	private static class RequestHandler extends Handler{
		static final int EXECUTE = 1;
		private NetService netService;
		RequestHandler(){
			// The net service is looked up once, when the handler is built, and reused for every
			// task.
			netService = ServiceManager.get(NetService.class);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == EXECUTE){
				sendRequest((Task)msg.obj);
			}
		};
		
		private void sendRequest(Task t){
			NetRequest request = t.request;
			NetDataListener netDataListener = t.netDataListener;
			netService.asynConnect(request, netDataListener);
		}
		
	}
}
