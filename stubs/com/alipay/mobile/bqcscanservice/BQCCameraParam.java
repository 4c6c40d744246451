// Stand-in for the camera scan service (com.alipay.mobile.bqcscanservice): camera parameters.
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        DEFAULT
    }
}
