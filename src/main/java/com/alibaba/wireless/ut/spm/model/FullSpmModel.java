/*
 * Holds a complete dot-separated spm value with its source, reported under the name preSpm, and
 * derives the site-and-page prefix and whether a view part is present.
 */
package com.alibaba.wireless.ut.spm.model;

import android.text.TextUtils;

import com.alibaba.wireless.ut.spm.SpmDataCenter;

public class FullSpmModel extends BaseSpmModel {
    private String spmValue;
    private String source;

    public FullSpmModel(String spmValue, String source) {
        // Null or empty input falls back to the data center's null spm; setSpm below stores its
        // argument as given, with no such fallback.
        this.spmValue = !TextUtils.isEmpty(spmValue) ? spmValue : SpmDataCenter.getInstance().getSpmNull();
        this.source = source;
    }

    public void setSpm(String spm, String source) {
        this.spmValue = spm;
        this.source = source;
    }

    public String getSiteAndPageSpm() {
        String[] split = spmValue.split("\\.");
        return split[0] + "." + split[1];
    }

    public boolean hasViewSpm() {
        String[] split = spmValue.split("\\.");
        // Example: "a.b.c" has view part "c"; "a.b.0" and "a.b" report none.
        return split.length >= 3 && !"0".equals(split[2]);
    }

    @Override
    public String getSpmValue() {
        return spmValue;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getName() {
        return "preSpm";
    }
}
