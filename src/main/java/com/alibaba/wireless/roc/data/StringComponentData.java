package com.alibaba.wireless.roc.data;

/**
 * Component data kept as the JSON text it came in, for components that parse it themselves.
 */
public class StringComponentData implements ComponentData {

    private final String data;

    public StringComponentData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /** The JSON text itself, which components such as BuyerToolsComponent parse. */
    @Override
    public String toString() {
        return data;
    }
}
