/*
 * Holds two strings, taoFlow and taoSubFlow, stored as given and printed together by toString.
 */
package com.alibaba.wireless.detail_dx.model.sku;

public class TaoNyParam {
    private String taoFlow;
    private String taoSubFlow;

    public void setTaoFlow(String taoFlow) {
        this.taoFlow = taoFlow;
    }

    public String getTaoFlow() {
        return this.taoFlow;
    }

    public void setTaoSubFlow(String taoSubFlow) {
        this.taoSubFlow = taoSubFlow;
    }

    public String getTaoSubFlow() {
        return this.taoSubFlow;
    }

    /**
     * With taoFlow set to "a" and taoSubFlow unset, the result is TaoNyParam{taoFlow =
     * 'a',taoSubFlow = 'null'}.
     */
    @Override
    public String toString() {
        return "TaoNyParam{" +
                "taoFlow = '" + taoFlow + '\'' +
                ",taoSubFlow = '" + taoSubFlow + '\'' +
                "}";
    }
}
