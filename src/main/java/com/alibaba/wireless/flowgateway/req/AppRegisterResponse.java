/*
 * Response type whose getData hands back the raw content field as its payload.
 */
package com.alibaba.wireless.flowgateway.req;

import mtopsdk.mtop.domain.BaseOutDo;

public class AppRegisterResponse extends BaseOutDo {

    public Object content;

    @Override
    public Object getData() {
        return content;
    }
}
