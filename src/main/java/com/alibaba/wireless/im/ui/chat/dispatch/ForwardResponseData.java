/*
 * Plain response holder with a boolean module and error code, message and map fields, all public,
 * with no logic.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject{
    public boolean module;
    public int errorCode;
    public String errorMessage;
    public String errorMap;
}
