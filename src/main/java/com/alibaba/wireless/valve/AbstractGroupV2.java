/*
 * Describes one experiment group by component, module and a key with a single primitive or String
 * value, and reads that experiment's parameters from a VariationSet. The overloaded constructors
 * differ only in the value type, which is boxed into mGroupValue. Callers supply the VariationSet
 * through setVariation. Until then, or when a key has no variation, every value getter returns the
 * caller's default. Subclasses must state through isBackup whether they are a backup group.
 */
package com.alibaba.wireless.valve;

import androidx.annotation.Nullable;

import com.alibaba.ut.abtest.VariationSet;

/**
 * 分组定义，以实验为维度。
 *
 */
public abstract class AbstractGroupV2 implements IGroup {
    protected String mComponent;
    protected String mModule;
    protected String mGroupKey;
    /**
     * Holds a boxed Integer, Long, Short, Double, Float, String or Boolean, depending on which
     * constructor was used; its string form ends the group id.
     */
    protected Object mGroupValue;
    /**
     * Null until setVariation is called, and reset by passing null.
     */
    protected VariationSet mVariationSet;

    public AbstractGroupV2(String componment, String module, String key, int value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, long value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, short value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, double value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, float value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, String value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    public AbstractGroupV2(String componment, String module, String key, boolean value) {
        mComponent = componment;
        mModule = module;
        mGroupKey = key;
        mGroupValue = value;
    }

    @Override
    public String getGroupId() {
        // Joins the fields with underscores, module first. For example, module "m", component "c",
        // key "k" and value 2 give "m_c_k_2", and a boolean true value gives "m_c_k_true".
        return mModule + "_" + mComponent + "_" + mGroupKey + "_" + mGroupValue;
    }

    public String getGroupKey() {
        return mGroupKey;
    }

    public Object getGroupValue() {
        return mGroupValue;
    }

    protected abstract boolean isBackup();

    @Override
    public void setVariation(VariationSet variationSet) {
        mVariationSet = variationSet;
    }

    @Nullable
    public VariationSet getVariationSet() {
        return mVariationSet;
    }

    public int getValueAsInt(String key, int defaultVal) {
        // The variation is looked up twice, once to test for null and once to read it. A key
        // missing from the set therefore falls back to defaultVal, and defaultVal is also passed
        // on for the variation's own conversion.
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsInt(defaultVal);
        }
        return defaultVal;
    }

    public long getValueAsLong(String key, long defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsLong(defaultVal);
        }
        return defaultVal;
    }

    public short getValueAsShort(String key, short defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsShort(defaultVal);
        }
        return defaultVal;
    }

    public double getValueAsDouble(String key, double defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsDouble(defaultVal);
        }
        return defaultVal;
    }

    public float getValueAsFloat(String key, float defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsFloat(defaultVal);
        }
        return defaultVal;
    }

    public String getValueAsString(String key, String defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsString(defaultVal);
        }
        return defaultVal;
    }

    public boolean getValueAsBoolean(String key, boolean defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValueAsBoolean(defaultVal);
        }
        return defaultVal;
    }

    /**
     * Applies the same fallback as the typed getters but returns the raw value untyped.
     */
    public Object getValue(String key, Object defaultVal) {
        if (mVariationSet != null && mVariationSet.getVariation(key) != null) {
            return mVariationSet.getVariation(key).getValue(defaultVal);
        }
        return defaultVal;
    }
}
