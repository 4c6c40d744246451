package com.alibaba.wireless.windvane.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A WangWang user's status: 1 logged in, 0 not.
 */
public class WWStatusCheckResult implements IMTOPDataObject {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
