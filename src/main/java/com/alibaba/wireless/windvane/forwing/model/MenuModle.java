/*
 * Serializable data holder for one menu entry: an index, an icon as a resource id or icon string,
 * a label, a URL, a trigger event name and a boolean flag. `iconRes` defaults to
 * `Integer.MIN_VALUE` until a resource id is set. `setUrl` rewrites one specific address, sent
 * over http or https, to a fixed https page, and stores every other URL as given.
 */
package com.alibaba.wireless.windvane.forwing.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MenuModle implements Serializable {

	private int index;
	/**
	 * 资源id
	 */
	private int iconRes = Integer.MIN_VALUE;
	private String url;
	/**
	 * 菜单的icon
	 */
	private String icon;
	/**
	 * 菜单文字
	 */
	private String label;
	/**
	 * 触发事件
	 */
	private String triggerevent;
	
	private boolean isProfileDeal;
	
	public MenuModle() {
	}
	
	

	/**
	 * This constructor assigns `url` directly, so the rewrite in `setUrl` does not apply, and
	 * `index` stays 0.
	 */
	public MenuModle(int iconRes, String url, String icon, String label, String triggerevent, boolean isProfileDeal) {
		this.iconRes = iconRes;
		this.url = url;
		this.icon = icon;
		this.label = label;
		this.triggerevent = triggerevent;
		this.isProfileDeal = isProfileDeal;
	}



	/** 获取资源ID*/
	public int getIconRes() {
		return iconRes;
	}

	/** 设置资源ID*/
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	/** 获取图标*/
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTriggerevent() {
		return triggerevent;
	}

	public void setTriggerevent(String triggerevent) {
		this.triggerevent = triggerevent;
	}

	public boolean isProfileDeal() {
		return isProfileDeal;
	}

	public void setProfileDeal(boolean isProfileDeal) {
		this.isProfileDeal = isProfileDeal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// `TextUtils.equals` handles null, so a null URL is stored as null. Only these two exact
		// strings are rewritten; any other query string or path is kept as is.
		if(TextUtils.equals("http://chat.m.shop.example/index.htm?__am_nav_style__=push", url)
			|| TextUtils.equals("https://chat.m.shop.example/index.htm?__am_nav_style__=push", url)){
			this.url = "https://chat.m.shop.example/mainActivity.html";
		}else{
			this.url = url;
		}

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Lists every field, including `iconRes`, which shows `Integer.MIN_VALUE` when unset, for
	 * logging and debugging.
	 */
	@Override
	public String toString() {
		return "MenuModle{" +
				"index=" + index +
				", iconRes=" + iconRes +
				", url='" + url + '\'' +
				", icon='" + icon + '\'' +
				", label='" + label + '\'' +
				", triggerevent='" + triggerevent + '\'' +
				", isProfileDeal=" + isProfileDeal +
				'}';
	}
}
