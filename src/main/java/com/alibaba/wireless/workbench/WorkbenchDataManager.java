/*
 * Lazily created singleton that turns a JSON array string into a list of content objects, wraps it
 * with a sub data key in an entry-card or login-card object, and serialises that wrapper back to
 * JSON text.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.login.LoginCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;

public class WorkbenchDataManager {

    private static WorkbenchDataManager instance;

    public static WorkbenchDataManager getInstance() {
        if (instance == null) {
            instance = new WorkbenchDataManager();
        }
        return instance;
    }

    /**
     * Returns the serialised entry card; if parsing or serialising throws, the stack trace is
     * printed and null is returned.
     */
    public String getEntryCardPOJO(String content, String subDataKey) {
        EntryCardPOJO entryCardPOJO = new EntryCardPOJO();
        entryCardPOJO.subDataKey = subDataKey;
        try {
            List<WorkbenchCommonSpacexContentPOJO> workbenchCommonSpacexContentPOJO = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
            entryCardPOJO.content = workbenchCommonSpacexContentPOJO;
            String data = JSON.toJSONString(entryCardPOJO);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as getEntryCardPOJO, but the wrapper is a login card.
     */
    public String getLoginCardPOJO(String content, String subDataKey) {
        LoginCardPOJO entryCardPOJO = new LoginCardPOJO();
        entryCardPOJO.subDataKey = subDataKey;
        try {
            List<WorkbenchCommonSpacexContentPOJO> workbenchCommonSpacexContentPOJO = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
            entryCardPOJO.content = workbenchCommonSpacexContentPOJO;
            String data = JSON.toJSONString(entryCardPOJO);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
