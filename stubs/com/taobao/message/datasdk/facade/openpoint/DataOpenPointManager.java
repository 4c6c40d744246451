// Stand-in for the message SDK's open point registry
// (com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager): keeps the host classes
// registered under each open point name, and the init progress callbacks.
package com.taobao.message.datasdk.facade.openpoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataOpenPointManager {
    private static final DataOpenPointManager sInstance = new DataOpenPointManager();

    private final Map<String, List<Class<? extends IBaseSdkPoint>>> mOpenPoints = new ConcurrentHashMap<>();
    private final List<IInitProgressOpenPoint> mInitProgressOpenPoints = new CopyOnWriteArrayList<>();

    public static DataOpenPointManager getInstance() {
        return sInstance;
    }

    public void registerOpenPoint(String interfaceName, Class<? extends IBaseSdkPoint> point) {
        List<Class<? extends IBaseSdkPoint>> points = mOpenPoints.computeIfAbsent(interfaceName, name -> new CopyOnWriteArrayList<>());
        if (!points.contains(point)) {
            points.add(point);
        }
    }

    public void registerOpenPointList(List<String> pointNames, Class<? extends IBaseSdkPoint> point) {
        for (String name : pointNames) {
            registerOpenPoint(name, point);
        }
    }

    public void registerOpenPointList(List<String> pointNames, List<Class<? extends IBaseSdkPoint>> pointList) {
        for (String name : pointNames) {
            for (Class<? extends IBaseSdkPoint> point : pointList) {
                registerOpenPoint(name, point);
            }
        }
    }

    public void registerInitProgressOpenPoint(IInitProgressOpenPoint point) {
        mInitProgressOpenPoints.add(point);
    }
}
