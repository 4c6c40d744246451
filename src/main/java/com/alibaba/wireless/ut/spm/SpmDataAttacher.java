/*
 * Adds SPM values to a tracking call based on the instruction's "type". "view" asks SpmManager for
 * component values for the target, and any other type asks for the page values of "pageName". For
 * views, a non-empty "spmd" is passed as the D position. Otherwise "position" is parsed and passed
 * as an int.
 */
package com.alibaba.wireless.ut.spm;

import android.text.TextUtils;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.Map;

/**
 * 负责自动给TaobaoLog埋点加上spm值
 *
 */
public class SpmDataAttacher implements IDataAttacher<String> {
    @Override
    public Map<String, String> dataAttach(String target, Map<String, String> instruction,
                                          Map<String, String> extraInfoMap) {
        if ("view".equals(instruction.get("type"))) {
            // 获取控件 spm
            String pageName = instruction.get("pageName");
            String spmd = instruction.get("spmd");
            if (TextUtils.isEmpty(spmd)) {
                int position = -1;
                try {
                    // A missing or non-numeric position throws NumberFormatException, which leaves
                    // position at -1.
                    position = Integer.valueOf(instruction.get("position"));
                } catch (NumberFormatException exception) {
                    // ignore exception
                }
                return SpmManager.getInstance().getSpmViewValues(pageName, target, position);
            } else {
                return SpmManager.getInstance().getSpmViewValues(pageName, target, spmd);
            }

        } else {
            // 获取页面spm
            String pageName = instruction.get("pageName");
            return SpmManager.getInstance().getSpmPageValues(pageName);
        }
    }

    @Override
    public Class getTargetClass() {
        // Targets are Strings, and the target is passed on as the component name.
        return String.class;
    }
}
