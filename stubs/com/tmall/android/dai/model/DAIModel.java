// Stand-in for the on-device compute engine's model (com.tmall.android.dai.model): a model
// registered with the engine, by name and file md5.
package com.tmall.android.dai.model;

public class DAIModel {

    private final String name;
    private final String fileMd5;

    public DAIModel(String name, String fileMd5) {
        this.name = name;
        this.fileMd5 = fileMd5;
    }

    public String getName() {
        return name;
    }

    public String getFileMd5() {
        return fileMd5;
    }
}
