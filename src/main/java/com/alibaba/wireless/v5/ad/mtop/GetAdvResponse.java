/*
 * Response holder for the ad request, carrying its typed data and a failure check over the return
 * codes.
 */
package com.alibaba.wireless.v5.ad.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAdvResponse extends BaseOutDo {
	private GetAdvResponseData data;

	/**
	 * @return the data
	 */
	@Override
	public GetAdvResponseData getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(GetAdvResponseData data) {
		this.data = data;
	}
	
	public boolean isFail() {
		String[] ret = getRet();
		// Reports failure if any return code contains "FAIL"; a null or empty ret array counts as
		// success.
		if(ret != null && ret.length > 0) {
			for(String r : ret) {
				if(r.contains("FAIL")) {
					return true;
				}
			}
		}
		return false;
	}

}
