/*
 * Holds the host and guest user ids for a consign-relation creation call, in a mutable bean that
 * implements the MTOP data-object interface. It also carries an API name, VERSION "1.0" and two
 * NEED_ flags that default to true. Every method is a one-field getter or setter.
 */
package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateConsignRelationRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.1688.daixiao.acrmMtopChannelOutterService.createConsignRelation";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both user ids are strings that default to "0" rather than null, so a request built without
	 * setting them reads back "0".
	 */
	private String hostuserid = "0";
	private String guestuserid = "0";

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String apiName) {
		API_NAME = apiName;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String version) {
		VERSION = version;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean needEcode) {
		NEED_ECODE = needEcode;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean needSession) {
		NEED_SESSION = needSession;
	}

	public String getHostuserid() {
		return hostuserid;
	}

	public void setHostuserid(String hostuserid) {
		this.hostuserid = hostuserid;
	}

	public String getGuestuserid() {
		return guestuserid;
	}

	public void setGuestuserid(String guestuserid) {
		this.guestuserid = guestuserid;
	}

}
