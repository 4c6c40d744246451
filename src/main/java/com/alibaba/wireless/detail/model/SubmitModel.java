package com.alibaba.wireless.detail.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What the order-confirm page is handed: the selected SKU lines, each optionally followed by its
 * extra parameters (such as credit installment).
 */
public class SubmitModel implements IMTOPDataObject {

    private final Param param = new Param();

    public Param getParam() {
        return param;
    }

    public static class Param extends ArrayList<Object> {

        public void addExtParam(JSONObject extParam) {
            add(extParam);
        }
    }
}
