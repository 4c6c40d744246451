/*
 * Response envelope that extends BaseOutDo and narrows getData to return UserIconData.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserIconResponse extends BaseOutDo {

	private UserIconData data;

	@Override
	public UserIconData getData() {
		return data;
	}

	public void setData(UserIconData data) {
		this.data = data;
	}

}
