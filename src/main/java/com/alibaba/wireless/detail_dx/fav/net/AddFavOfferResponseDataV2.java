/*
 * Payload of the add-favorite response, holding only a public list of tag JSON objects.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavOfferResponseDataV2 implements IMTOPDataObject {

    /**
     * 对象列表
     */
    public List<JSONObject> tagList;
}
