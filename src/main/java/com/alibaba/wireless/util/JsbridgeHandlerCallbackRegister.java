/*
 * Keeps a process-wide registry pairing string keys with callbacks in a static set, which register
 * creates on first use and destroy clears and drops. Each entry is a two-key HashMap, and get
 * scans the set under its lock for the first entry whose key matches. Map equality is by content,
 * so registering the same key and callback twice stores one entry. The same key with different
 * callbacks stores several entries, and get returns whichever one iteration reaches first.
 */
package com.alibaba.wireless.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class JsbridgeHandlerCallbackRegister {
	
	private static HashSet<Map<String,Object>> mJsbrigeHandlerCallbacks;
	private static JsbridgeHandlerCallbackRegister mJsbridgeHandlerCallbackRegister;
	private static final String CALLBACKKEY = "cbKey";
	private static final String CALLBACK = "callback";

	private JsbridgeHandlerCallbackRegister(){
	}

	public static JsbridgeHandlerCallbackRegister getInstance(){
		if(mJsbridgeHandlerCallbackRegister == null){
			mJsbridgeHandlerCallbackRegister = new JsbridgeHandlerCallbackRegister();
		}
		return mJsbridgeHandlerCallbackRegister;
	}

	/**
	 * After destroy, get returns null until the next register rebuilds the set.
	 */
	public void destroy(){
		if(mJsbrigeHandlerCallbacks != null){
			synchronized(mJsbrigeHandlerCallbacks){
				mJsbrigeHandlerCallbacks.clear();
				mJsbrigeHandlerCallbacks = null;
			}
		}
	}
	
	/**
	 * 注册一个回调
	 */
	public void register(String handlerCbkey , JsbrigeHandlerCallback callback){
		if(mJsbrigeHandlerCallbacks == null){
			mJsbrigeHandlerCallbacks = new HashSet<Map<String,Object>>();
		}
		synchronized(mJsbrigeHandlerCallbacks){
			Map<String,Object> handler = new HashMap<String,Object>();
			handler.put(CALLBACKKEY, handlerCbkey);
			handler.put(CALLBACK, callback);
			mJsbrigeHandlerCallbacks.add(handler);
		}
	}

	/**
	 *获取一个回调
	 */
	@SuppressWarnings("unchecked")
	public JsbrigeHandlerCallback get(String handlerCbkey){
		JsbrigeHandlerCallback callback = null;
		if(mJsbrigeHandlerCallbacks != null){
			synchronized(mJsbrigeHandlerCallbacks){
				Iterator<Map<String,Object>> iter = mJsbrigeHandlerCallbacks.iterator();
				while (iter.hasNext()) {
					Map<String,Object> map = iter.next();
					String cbkey = (String) map.get(CALLBACKKEY);
					if(cbkey.equals(handlerCbkey)){
						callback = (JsbrigeHandlerCallback) map.get(CALLBACK);
						break;
					}
				}
			}
		}
		return callback;
	}

	public interface JsbrigeHandlerCallback{
		 void onCallback(Map returnValue);
	}
}
