/*
 * Adapts the app's image service to the MVVM ImageService interface. The constructor looks up the
 * app service once through ServiceManager, and every method forwards its arguments unchanged to
 * that instance.
 */
package com.alibaba.wireless.mvvm;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.adapter.ImageService;

public class MvvmImageServiceAdapter implements ImageService {
	private com.alibaba.wireless.image.ImageService imageService;

	public MvvmImageServiceAdapter() {
		// The lookup happens once, at construction, so the app image service must already be
		// registered when MvvmBridge.ensureInit creates this adapter. Whatever ServiceManager.get
		// returns here is used by every later call without a check.
		imageService = ServiceManager.get(com.alibaba.wireless.image.ImageService.class);
	}

	@Override
	public void bindImage(ImageView view, String imgUrl) {
		imageService.bindImage(view, imgUrl);
	}

	@Override
	public void bindImage(ImageView view, String imgUrl, int targetWidth, int targetHeight, int placeHolerResId) {
		imageService.bindImage(view, imgUrl, targetWidth, targetHeight, placeHolerResId);
	}

	@Override
	public void bindImage(ImageView view, String imgUrl, int targetWidth, int targetHeight) {
		imageService.bindImage(view, imgUrl, targetWidth, targetHeight);
	}

	@Override
	public byte[] syncDownloadImageData(String imgUrl) {
		return imageService.syncDownloadImageData(imgUrl);
	}

	@Override
	public Bitmap syncDownloadBitmap(String imgUrl) {
		return imageService.syncDownloadBitmap(imgUrl);
	}
}
