package com.alibaba.wireless.im.service.message.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The buyer's guessed intentions; its "result" is what the chat's intention view offers.
 */
public class SmartIntentionResponseData extends JSONObject implements IMTOPDataObject {

    public Object getResult() {
        return get("result");
    }
}
