package com.taobao.android.behavix.feature;

/**
 * Called with each feature BehaviX computes for a name it was registered for.
 */
public interface FeatureListener {
    void onResult(String featureName, BehaviXFeature feature);
}
