// Stand-in for the white-page detector's analysis result (com.taobao.monitor.terminator.impl): why a
// page was left white, in the order the analyzers found it.
package com.taobao.monitor.terminator.impl;

import java.util.ArrayList;
import java.util.List;

public class Reasons {

    private final List<String> reasons = new ArrayList<>();

    public void add(String reason) {
        if (!reasons.contains(reason)) {
            reasons.add(reason);
        }
    }

    public void addAll(Reasons other) {
        if (other != null) {
            for (String reason : other.reasons) {
                add(reason);
            }
        }
    }

    public List<String> list() {
        return reasons;
    }

    @Override
    public String toString() {
        return String.join(";", reasons);
    }
}
