package com.taobao.mira.core.algorithm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The algorithms the engine knows, by name. */
public class AlgorithmRegister {

    private static final Map<String, IAlgorithmCreator> sCreators = new ConcurrentHashMap<>();

    public static void registerAlgorithm(String name, IAlgorithmCreator creator) {
        sCreators.put(name, creator);
    }

    public static IAlgorithmCreator getAlgorithm(String name) {
        return sCreators.get(name);
    }
}
