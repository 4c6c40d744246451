/*
 * Hands out a caller-supplied action list in its given order, cut to the requested count. The
 * constructor copies the entries into its own LinkedList, but setDetectTypeList stores the given
 * reference as is.
 */
package com.alibaba.security.biometrics.service.model.strategy;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.LinkedList;
import java.util.List;

/**
 * 定制动作策略，会按照分发列表顺序分发
 *
 */

public class FixActionStrategy implements ActionStrategy {
    public List<ABDetectType> detectTypeList = new LinkedList<>();

    public FixActionStrategy(List<ABDetectType> detectTypeList) {
        this.detectTypeList.addAll(detectTypeList);
    }

    public List<ABDetectType> getDetectTypeList() {
        return detectTypeList;
    }

    public void setDetectTypeList(List<ABDetectType> detectTypeList) {
        this.detectTypeList = detectTypeList;
    }

    @Override
    public List<ABDetectType> getDetectTypes(int actionNum) {
        // 返回全部动作的副本
        if (actionNum >= detectTypeList.size()) {
            List<ABDetectType> detectTypeList = new LinkedList<>(this.detectTypeList);
            return detectTypeList;
        } else {
            // 按照顺序返回
            List<ABDetectType> finalDetectTypeList = new LinkedList<>();
            // Takes the first actionNum entries in order. For example, [BLINK, MOUTH, POS_YAW]
            // with actionNum 2 yields [BLINK, MOUTH], and a negative count yields an empty list.
            for (int i = 0; i < actionNum; i++) {
                finalDetectTypeList.add(getDetectTypeList().get(i));
            }
            return finalDetectTypeList;
        }
    }
}
