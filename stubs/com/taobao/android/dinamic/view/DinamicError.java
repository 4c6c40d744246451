// Stand-in for com.taobao.android.dinamic.view.DinamicError (Dinamic renderer, not served): the errors
// of one engine step, code to description.
package com.taobao.android.dinamic.view;

import java.util.LinkedHashMap;
import java.util.Map;

public class DinamicError {
    private final Map<String, String> errorMap = new LinkedHashMap<>();

    public void addErrorCodeWithInfo(String code, String info) {
        errorMap.put(code, info);
    }

    public boolean isEmpty() {
        return errorMap.isEmpty();
    }

    public Map<String, String> getErrorMap() {
        return errorMap;
    }

    public String getAllErrorDescription() {
        return errorMap.toString();
    }
}
