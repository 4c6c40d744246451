package com.taobao.mira.core.adapter.network;

/**
 * The gateway's answer to a NetRequest: its result code and body.
 */
public class NetResponse {

    private final String retCode;
    private final byte[] bytedata;

    public NetResponse(String retCode, byte[] bytedata) {
        this.retCode = retCode;
        this.bytedata = bytedata;
    }

    public String getRetCode() {
        return retCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }
}
