// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// how it picks the face actions.
package com.alibaba.security.biometrics.service.model.strategy;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.List;

public interface ActionStrategy {
    List<ABDetectType> getDetectTypes(int actionNum);
}
