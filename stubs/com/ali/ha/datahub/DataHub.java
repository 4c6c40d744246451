// Stand-in for the APM data hub (com.ali.ha.datahub): takes the business data that the app
// publishes for the performance monitor; there is no monitor, so it keeps the last data of each
// kind only.
package com.ali.ha.datahub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataHub {

    private static final DataHub INSTANCE = new DataHub();

    private final Map<String, HashMap<String, String>> published = new ConcurrentHashMap<>();

    public static DataHub getInstance() {
        return INSTANCE;
    }

    public void publish(String kind, HashMap<String, String> data) {
        published.put(kind, data);
    }
}
