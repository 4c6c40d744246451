package com.alibaba.wireless.divine.support.data;

/**
 * One key/value record of a diagnose path. The value may be an IDataGetter that is only read when
 * the path is written.
 */
public class DiagnoseData {

    private String diagnoseKey;
    private Object diagnoseData;

    public DiagnoseData(String diagnoseKey, Object diagnoseData) {
        this.diagnoseKey = diagnoseKey;
        this.diagnoseData = diagnoseData;
    }

    public String getDiagnoseKey() {
        return diagnoseKey;
    }

    public Object getDiagnoseData() {
        return diagnoseData;
    }

    public void setDiagnoseData(Object diagnoseData) {
        this.diagnoseData = diagnoseData;
    }

    public void setDiagnoseKey(String diagnoseKey) {
        this.diagnoseKey = diagnoseKey;
    }
}
