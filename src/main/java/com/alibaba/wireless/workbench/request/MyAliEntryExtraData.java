package com.alibaba.wireless.workbench.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Extra state of the my-page entries: one model per entry key.
 */
public class MyAliEntryExtraData implements IMTOPDataObject {
    private List<MyAliEntryExtraModel> result;

    public List<MyAliEntryExtraModel> getResult() {
        return result;
    }

    public void setResult(List<MyAliEntryExtraModel> result) {
        this.result = result;
    }
}
