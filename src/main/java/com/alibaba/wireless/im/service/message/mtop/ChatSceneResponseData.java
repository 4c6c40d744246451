package com.alibaba.wireless.im.service.message.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The scene a chat opens in, as the server describes it; kept whole.
 */
public class ChatSceneResponseData extends JSONObject implements IMTOPDataObject {
}
