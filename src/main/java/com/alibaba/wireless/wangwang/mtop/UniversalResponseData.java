/*
 * Holds one UniversalResult; unlike this package's other data classes, it does not implement
 * IMTOPDataObject.
 */
package com.alibaba.wireless.wangwang.mtop;

/**
 * 万能结果返回类
 */

public class UniversalResponseData{

    UniversalResult result;


    public UniversalResult getResult() {
        return result;
    }

    public void setResult(UniversalResult result) {
        this.result = result;
    }
}
