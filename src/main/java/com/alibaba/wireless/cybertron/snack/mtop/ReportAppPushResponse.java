/*
 * Response wrapper that stores a ReportAppPushData and returns it from BaseOutDo's getData
 * override.
 */
package com.alibaba.wireless.cybertron.snack.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReportAppPushResponse extends BaseOutDo {

	private ReportAppPushData data;

	@Override
	public ReportAppPushData getData() {
		return this.data;
	}

	public void setData(ReportAppPushData data) {
		this.data = data;
	}

}
