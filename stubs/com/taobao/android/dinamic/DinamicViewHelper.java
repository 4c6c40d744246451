// Stand-in for com.taobao.android.dinamic.DinamicViewHelper (Dinamic renderer, not served): the view
// constructors by template node name. The app replaces entries of viewConstructors by reflection.
package com.taobao.android.dinamic;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DinamicViewHelper {

    private static Map<String, DinamicViewAdvancedConstructor> viewConstructors = new ConcurrentHashMap<>();

    static void registerViewConstructor(String name, DinamicViewAdvancedConstructor constructor) {
        viewConstructors.put(name, constructor);
    }

    public static DinamicViewAdvancedConstructor getViewConstructor(String name) {
        return viewConstructors.get(name);
    }
}
