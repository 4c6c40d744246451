/*
 * Error codes for layout-protocol and list-data failures, each pairing a numeric string code with
 * a base message. Enum constants are single shared instances, so appendErrMsg and setArgs change
 * what every caller of that constant sees until they are set again.
 */
package com.alibaba.wireless.cybertron.common;

public enum CTErrorCode {

    CT_ERR_COMPONENT_SIZE("2001", "component list is empty"),
    CT_PROTOCOL_NO_NET("2002", "getLayoutProtocol no net"),
    CT_PROTOCOL_NO_DATA("2003", "getLayoutProtocol no data"),
    CT_PROTOCOL_EMPTY("2004", "getLayoutProtocol success but empty"),
    CT_LIST_DATA_FAIL("2005", "get list component data fail"),
    CT_LIST_DATA_FIELD_EMPTY("2006", "list field empty"),
    CT_PROTOCOL_API_ERROR("2007", "cyberton protocol requestFail");

    private String errorCode;
    private String errorMsg;
    private String appendMsg = "";
    private String args;

    CTErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void appendErrMsg(String appendMsg) {
        this.appendMsg = appendMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        // For example, after appendErrMsg(": timeout"), CT_PROTOCOL_NO_NET returns
        // "getLayoutProtocol no net: timeout".
        return new StringBuilder(errorMsg).append(appendMsg).toString();
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
