package com.taobao.android.behavix.feature;

import java.util.HashMap;
import java.util.Map;

/**
 * A feature BehaviX computed from the user's behaviour: the scene it came from and its values by
 * name.
 */
public class BehaviXFeature {
    public String fromScene;
    public final Map<String, Object> values = new HashMap<>();
}
