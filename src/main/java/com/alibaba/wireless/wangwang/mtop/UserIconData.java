/*
 * Data object holding a success flag and a userIcon string, each with a plain getter and setter;
 * success reads false until it is set.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserIconData implements
		IMTOPDataObject {
	private boolean success;
	private String userIcon;
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

}
