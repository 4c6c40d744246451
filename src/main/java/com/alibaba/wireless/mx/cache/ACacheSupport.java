/*
 * Base for cache implementations that keeps the context, name, size limit and expiry time given at
 * construction; subclasses set the package-visible inited flag once their storage is ready.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;

public abstract class ACacheSupport implements IMCache{
	final private Context mContext;
	final private String mName;
	final private long mSize;  
	private long mTime;
	boolean inited = false;

	public ACacheSupport(Context context, String name,  long size, long time){
		mContext = context;
		mName = name;		 
		mSize = size;
		mTime = time;
	}

	public String getName(){
		return "1688cache_"+mName;
	}

	public long getSize(){
		return mSize;
	}	 

	public Context getContext(){
		return mContext;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}
}
