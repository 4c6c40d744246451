/*
 * Holds the fields of a request to the widget-service component API, at version 1.0 with both the
 * ECODE and session flags on. It also holds cid, methodName and params, which all start null.
 * Unlike MtopAcquireCouponInfoRequest, it declares no interface and types params as a String. A
 * caller must therefore pass text, such as a JSONObject turned into a string with toJSONString.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

public class WWVideoChatIdentityRequest {

        private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = true;
        private boolean NEED_SESSION = true;
        private String cid = null;
        private String methodName = null;
        /**
         * params holds text, not a structured object; it must be set along with cid and methodName
         * before use, as all three start null.
         */
        private String params = null;

        public String getAPI_NAME() {
            return API_NAME;
        }

        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
}
