package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the dispatch group query: result is the groups as a JSON text.
 */
public class DispatchgroupsResponseData implements IMTOPDataObject {
    public String result;
}
