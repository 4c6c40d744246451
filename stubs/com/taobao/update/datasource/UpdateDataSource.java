// Stand-in for the update SDK's data source (com.taobao.update.datasource). Update info handed in is
// read for the update types it names (the keys of its JSON object); the
// callback is told them. No update is downloaded or applied here.
package com.taobao.update.datasource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateDataSource {

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void addUpdateInfo(String info, String from, AddUpdateCallback callback, String... args) {
        List<String> types = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(info);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                types.add(keys.next());
            }
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.onAdded(types);
        }
    }
}
