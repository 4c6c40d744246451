/*
 * Describes the native purchase-model query request: a preset API name, version, ecode flag and
 * session flag, plus an appKey and an etag that both start null, each with a getter and setter.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseModelForNativeRequest implements IMTOPDataObject {
		private String API_NAME = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative";

		private String VERSION = "1.0";
		private boolean NEED_ECODE = true;
		private boolean NEED_SESSION = true;

		private String appKey = null;
		/**
		 * Unlike QueryPurchaseForTaoRequest, this class does not implement AliEtagRequest, so the
		 * etag here is reachable only through this class's own accessors.
		 */
		private String aliETag=null;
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

		public String getAppKey() {
			return appKey;
		}

		public void setAppKey(String appKey) {
			this.appKey = appKey;
		}

		public String getAliETag() {
			return aliETag;
		}

		public void setAliETag(String aliETag) {
			this.aliETag = aliETag;
		}
}
