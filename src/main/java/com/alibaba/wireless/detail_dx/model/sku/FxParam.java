/*
 * Holds one fxScene string, which OrderParamModel carries as its fxParam.
 */
package com.alibaba.wireless.detail_dx.model.sku;

public class FxParam {
    private String fxScene;

    public String getFxScene() {
        return fxScene;
    }

    public void setFxScene(String fxScene) {
        this.fxScene = fxScene;
    }


}
