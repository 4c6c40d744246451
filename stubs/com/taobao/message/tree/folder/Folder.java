// Stand-in for the conversation tree SDK's folder (com.taobao.message.tree.folder.Folder): a group
// of conversations in the tree, with its settings.
package com.taobao.message.tree.folder;

import java.util.HashMap;
import java.util.Map;

public class Folder {
    private String folderId;
    private Map<String, Object> data = new HashMap<>();

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
