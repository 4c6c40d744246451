/*
 * Holds the process-wide ordered list of pop-layer data sources behind a lazily created singleton.
 * addDataSource inserts at a position, shifting later sources back, and throws
 * IndexOutOfBoundsException when the index is negative or past the list size; getDataSources
 * returns the list itself, so callers see and can change the live order.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import java.util.ArrayList;
import java.util.List;

public class PopLayerDataSourcManager {

    private List<IPopLayerDataSource> dataSources = new ArrayList<>();

    private PopLayerDataSourcManager () {

    }

    public static PopLayerDataSourcManager getInstance () {
        return PopLayerDataSourcManagerHolder.instance;
    }

    public void addDataSource (int index, IPopLayerDataSource dataSource) {
        dataSources.add (index, dataSource);
    }

    public List<IPopLayerDataSource> getDataSources () {
        return this.dataSources;
    }

    static class PopLayerDataSourcManagerHolder {
        public static PopLayerDataSourcManager instance = new PopLayerDataSourcManager();
    }
}
