// Stand-in for the code recognition engine (com.alipay.mobile.mascanengine) that the camera scan
// service runs on frames; it is only registered by class, and no frames come here.
package com.alipay.mobile.mascanengine;

public class MaEngineService {
}
