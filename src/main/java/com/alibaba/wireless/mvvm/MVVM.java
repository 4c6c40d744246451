/*
 * Holds process-wide MVVM settings: an eagerly created singleton that carries the image service,
 * plus a static Application. Its register methods forward sync handlers to SyncManager.REGISTER,
 * keyed by class, by class plus attribute name, or by event name. MvvmBridge.ensureInit fills in
 * the application and the image service, so both getters return null until that has run.
 */
package com.alibaba.wireless.mvvm;

import android.app.Application;

import com.alibaba.wireless.mvvm.adapter.ImageService;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.binding.SyncManager;

public class MVVM {
	private static MVVM instance = new MVVM();
	/**
	 * This is static, unlike imageService, so getApplication can read it without going through
	 * instance().
	 */
	private static Application application;
	private ImageService imageService;

	private MVVM() {
	}

	public static MVVM instance() {
		return instance;
	}

	public static void setApplication(Application application) {
		MVVM.application = application;
	}

	public void setImageService(ImageService imageService) {
		this.imageService = imageService;
	}

	public static Application getApplication() {
		return application;
	}

	public ImageService getImageService() {
		return imageService;
	}

	public void register(Class clz, IAttributesSync attributesSync) {
		SyncManager.REGISTER.register(clz, attributesSync);
	}

	public void register(Class clz, IAnimateSync clzSync) {
		SyncManager.REGISTER.register(clz, clzSync);
	}

	/**
	 * Attribute-level handlers are attached through on(clz).bind, while class-level animate and
	 * attribute handlers go through register directly.
	 */
	public void register(Class clz, String attrName, ISyncToView sync) {
		SyncManager.REGISTER.on(clz).bind(attrName, sync);
	}

	public void register(Class clz, String attrName, ISyncToModel sync) {
		SyncManager.REGISTER.on(clz).bind(attrName, sync);
	}

	public void register(String event, IEventSync sync) {
		SyncManager.REGISTER.register(event, sync);
	}
}
